/*
 * A dialog button listener that only dismisses and cancels the dialog; the adapter it keeps is
 * never read here.
 */
package unnamed;

import android.content.DialogInterface;

class AlbumDeleteCancelListener implements DialogInterface.OnClickListener {

	final DownloadAlbumAdapter adapter;

	AlbumDeleteCancelListener(DownloadAlbumAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int i)
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog.cancel();
		}
	}
}
