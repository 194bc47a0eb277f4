/*
 * Handles the negative button of the download menu dialog built by DownloadMenuClickListener; it
 * closes the dialog without acting on any menu item.
 */
package unnamed;

import android.content.DialogInterface;

class CancelMenuListener implements DialogInterface.OnClickListener {
    final DownloadMenuClickListener menuClickListener;

    CancelMenuListener(DownloadMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
            dialogInterface.cancel();
        }
    }
}
