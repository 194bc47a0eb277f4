/*
 * Bitmap callback for RecommendAdapter's loader: each loaded cover is set straight onto the
 * ImageView it was requested for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class RecommendCoverCallback implements BitmapListener {

	final RecommendAdapter adapter;

	RecommendCoverCallback(RecommendAdapter recommendadapter)
	{
		this.adapter = recommendadapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, ImageView imageview)
	{
		imageview.setImageBitmap(bitmap);
	}
}
