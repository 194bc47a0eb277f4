/*
 * Dialog button handler that closes the wake-up settings activity by finishing it. It does this
 * for any button index and does not touch the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.setting.WakeUpSettingActivity;

public class WakeUpCancelListener implements DialogInterface.OnClickListener {
    final WakeUpSettingActivity activity;

    public WakeUpCancelListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
	}

}
