/*
 * Confirm handler for PlanTerminateActivity. It stores the first list item's enabled flag and
 * selected index in the alarm_setting preferences, schedules termination when a delay is chosen,
 * and closes the screen.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ximalaya.subting.android.view.setting.PlanTerminateActivity;

/**
 * Click listener for the confirm button on the PlanTerminateActivity
 */
public class PlanConfirmClickListener implements View.OnClickListener {

    private final PlanTerminateActivity activity;

    public PlanConfirmClickListener(PlanTerminateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With an empty item list nothing is saved and the screen stays open.
        if (PlanTerminateActivity.getItems(activity).size() > 0) {
            /* Write the current status of the delayed terminate option to the preferences */
            SharedPreferences mPrefs = activity.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = mPrefs.edit();
            prefEditor.putBoolean("is_delay_opend", PlanTerminateActivity.getItems(activity).get(0).isEnabled());
            prefEditor.putInt("delay_minutes_index", PlanTerminateActivity.getItems(activity).get(0).getPosition());
            // commit writes synchronously, so the values are stored before scheduling and finish.
            prefEditor.commit();
            // Index 0 is stored but schedules nothing; a positive index is converted to minutes by
            // AppTools.minutesForOption.
            if (PlanTerminateActivity.getItems(activity).get(0).isEnabled() && PlanTerminateActivity.getItems(activity).get(0).getPosition() > 0) {
                int delayTime = AppTools.minutesForOption(PlanTerminateActivity.getItems(activity).get(0).getPosition());
                PlanTerminateActivity.scheduleTerminateFor(activity, delayTime);
            }
            activity.finish();
        }
    }
}
