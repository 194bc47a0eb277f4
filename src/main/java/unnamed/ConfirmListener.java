/*
 * Dismisses whichever dialog delivered the click; the DiskFullDialog kept in the field is never
 * read.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closes the disk-full dialog.
 */
public class ConfirmListener implements DialogInterface.OnClickListener {
    final DiskFullDialog dialog;

    public ConfirmListener(DiskFullDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
