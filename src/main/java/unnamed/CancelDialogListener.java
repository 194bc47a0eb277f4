/*
 * Dialog button handler that finishes the AlarmTriggerActivity whichever button is pressed; it
 * does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.setting.AlarmTriggerActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    private final AlarmTriggerActivity activity;

    public CancelDialogListener(AlarmTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
