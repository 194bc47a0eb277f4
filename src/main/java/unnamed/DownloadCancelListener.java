/*
 * Negative button handler for the download-clearing confirmation dialog. It only cancels the
 * dialog, deleting no file and leaving download tasks alone.
 */
package unnamed;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	final UsedSpaceClearClickListener parent;

	DownloadCancelListener(UsedSpaceClearClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
