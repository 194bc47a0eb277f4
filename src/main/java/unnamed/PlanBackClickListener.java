/*
 * Back-button handler for PlanTerminateActivity: it returns to SettingActivity, overrides the
 * pending transition with two fixed resource ids, and finishes the plan screen without saving any
 * choice.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.setting.PlanTerminateActivity;

/**
 * Click listener for the back button on the PlanTerminateActivity
 */
public class PlanBackClickListener implements View.OnClickListener {

    private final PlanTerminateActivity activity;

    public PlanBackClickListener(PlanTerminateActivity activity) {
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
