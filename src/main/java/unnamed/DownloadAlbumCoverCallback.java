/*
 * Listener given to the album adapter's image loader; each loaded cover bitmap is set directly on
 * its ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class DownloadAlbumCoverCallback implements BitmapListener {

	final DownloadAlbumAdapter adapter;

	DownloadAlbumCoverCallback(DownloadAlbumAdapter downloadalbumadapter)
	{
		this.adapter = downloadalbumadapter;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, ImageView imageview)
	{
		imageview.setImageBitmap(bitmap);
	}
}
