package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets each loaded cover bitmap straight onto the view it was requested for.
 */
class AlbumCoverCallback implements BitmapListener {

	final AlbumListAdapter2 adapter;

	AlbumCoverCallback(AlbumListAdapter2 albumlistadapter2)
	{
		this.adapter = albumlistadapter2;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, ImageView imageview)
	{
		imageview.setImageBitmap(bitmap);
	}
}
