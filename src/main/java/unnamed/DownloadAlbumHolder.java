/*
 * Caches the views of one album row; created once per inflated row and stored in its tag so
 * DownloadAlbumAdapter.getView can reuse it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.myview.RoundedImageView;

class DownloadAlbumHolder {

	TextView nameView;
	TextView titleView;
	TextView trackCountView;
	RoundedImageView cover;
	ImageView badge;
	final DownloadAlbumAdapter adapter;

	DownloadAlbumHolder(DownloadAlbumAdapter downloadalbumadapter)
	{
		this.adapter = downloadalbumadapter;
	}
}
