/*
 * Dialog button handler that only dismisses the dialog. The stored AboutActivity is never used,
 * and the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.setting.AboutActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    private final AboutActivity activity;

    public DismissDialogListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
