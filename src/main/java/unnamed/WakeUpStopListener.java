/*
 * Dialog button handler that stops the activity's player if it is playing and then finishes the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.setting.WakeUpSettingActivity;

public class WakeUpStopListener implements DialogInterface.OnClickListener {
    final WakeUpSettingActivity activity;

    public WakeUpStopListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // stop is called only on a player that is playing, and the activity closes in either case.
        if(WakeUpSettingActivity.getPlayer(this.activity).isPlaying()) {
            WakeUpSettingActivity.getPlayer(this.activity).stop();
        }

        this.activity.finish();
	}

}
