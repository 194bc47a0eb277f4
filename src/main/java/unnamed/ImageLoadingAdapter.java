/*
 * Base list adapter that owns a ListViewImageLoader; releaseResources releases it and nulls the
 * field, so call it last.
 */
package unnamed;

import android.app.Activity;
import android.widget.BaseAdapter;

public abstract class ImageLoadingAdapter extends BaseAdapter {
	public ListViewImageLoader imageLoader;

	public ImageLoadingAdapter(Activity activity) {
		this.imageLoader = new ListViewImageLoader(activity);
	}
	public void releaseResources() {
		imageLoader.release();
		imageLoader = null;
	}
}
