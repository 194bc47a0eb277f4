/*
 * Shows a placeholder resource in a view, decoding it on the caller's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.concurrent.ConcurrentHashMap;
import com.ximalaya.subting.android.R;

class ResourceBitmapTask {

	final ListViewImageLoader owner;
	
	int resId;
	
	ImageView view;
	
	public ResourceBitmapTask(ListViewImageLoader l, int res, ImageView view) {
		this.owner = l;
		this.view = view;
		this.resId = res;
	}

	public void execute() {
		Bitmap bitmap;
		// A resource other than the default placeholder is decoded once and kept in
		// owner.loadingTasks by id. putIfAbsent keeps the first bitmap stored if two callers race.
		if (resId != owner.loadingResId) {
			if (owner.loadingTasks == null) {
				owner.loadingTasks = new ConcurrentHashMap();
			}
			bitmap = (Bitmap) owner.loadingTasks.get(resId);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(owner.activity.getResources(), resId);
				owner.loadingTasks.putIfAbsent(resId, bitmap);
			}
		} else {
			bitmap = owner.loadingBitmap;
		}
		
		// The same view tags as in the loader thread pick the shape, so placeholders match the
		// final image's circle or frame.
		if (view.getTag(R.id.queue_image_view_circle) != null) {
			bitmap = owner.toCircle(bitmap);
		} else if (view.getTag(R.id.queue_image_bitmap_decorator) != null) {
			bitmap = owner.decorateFrame(bitmap);
		} else if (view.getTag(R.id.queue_image_bitmap_plus_icon) != null) {
			
		} else if (view.getTag(R.id.queue_image_bitmap_shadow) != null) {
			
		}
		
		// The url is null and fromCache false, so the placeholder is displayed but never added to
		// the memory cache.
		owner.activity.runOnUiThread(new DisplayBitmapTask(owner, null, bitmap, view, false));
	}

}
