/*
 * Handles the positive button of the clear-all confirmation. It starts a ClearSoundsTask, which
 * does the removal off the UI thread and reaches the activity through this listener.
 */
package unnamed;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {

    final MenuItemClickListener menuItemListener;

    ClearConfirmListener(MenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        (new ClearSoundsTask(this)).execute(new Void[0]);
    }

}
