/*
 * Back-button handler for the About screen: it starts SettingActivity, overrides the pending
 * transition with two fixed resource ids, then finishes the About activity so it is not left
 * underneath the settings screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.setting.AboutActivity;

/**
 * Back button click listener for the About setting screen.
 */
public class AboutSettingClickListener implements View.OnClickListener {

    private final AboutActivity activity;

    public AboutSettingClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(2130968585, 2130968586);
        activity.finish();
    }
}
