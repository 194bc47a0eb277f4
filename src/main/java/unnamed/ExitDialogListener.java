/*
 * Dialog button handler that finishes the AlarmTriggerActivity on any button press and does no
 * other work.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.setting.AlarmTriggerActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    private final AlarmTriggerActivity activity;

    public ExitDialogListener(AlarmTriggerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.finish();
    }
}
