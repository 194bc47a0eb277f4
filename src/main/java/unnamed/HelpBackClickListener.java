/*
 * Back-button handler for HelpActivity: it starts SettingActivity, overrides the pending
 * transition with two fixed resource ids, and finishes the help screen so it is not left
 * underneath settings.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.setting.HelpActivity;

/**
 * Back button click listener for the HelpActivity
 */
public class HelpBackClickListener implements View.OnClickListener {

    private final HelpActivity activity;

    public HelpBackClickListener(HelpActivity activity) {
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
