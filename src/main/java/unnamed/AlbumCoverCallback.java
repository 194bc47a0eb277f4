/*
 * Sets each bitmap the image loader delivers straight onto the ImageView it was loaded for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AlbumCoverCallback implements BitmapListener {

	final AlbumListAdapter adapter;

	AlbumCoverCallback(AlbumListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, ImageView imageview)
	{
		imageview.setImageBitmap(bitmap);
	}
}
