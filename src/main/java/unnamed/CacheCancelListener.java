/*
 * Negative button handler for the cache-clearing confirmation dialog. It only cancels the dialog
 * and leaves every file in place.
 */
package unnamed;

import android.content.DialogInterface;

class CacheCancelListener implements DialogInterface.OnClickListener {
	final UsedSpaceClearClickListener parent;

	CacheCancelListener(UsedSpaceClearClickListener parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
