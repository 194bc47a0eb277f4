package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button; it just closes the dialog.
 */
class DialogCancelListener2 implements DialogInterface.OnClickListener {

	final DownloadAlbumAdapter adapter;

	DialogCancelListener2(DownloadAlbumAdapter downloadalbumadapter)
	{
		this.adapter = downloadalbumadapter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		if (dialoginterface != null)
		{
			dialoginterface.dismiss();
			dialoginterface.cancel();
		}
	}
}
