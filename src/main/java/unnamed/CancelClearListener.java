/*
 * Handles the negative button of the clear-all confirmation dialog by only closing that dialog, so
 * no download is touched.
 */
package unnamed;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuItemListener;

    CancelClearListener(MenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The null check lets this run safely when no dialog is passed in.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
            dialogInterface.cancel();
        }
    }
}
