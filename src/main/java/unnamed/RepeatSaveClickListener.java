package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ximalaya.subting.android.view.setting.RepeatSettingActivity;

/**
 * Click listener for the save button on the RepeatSettingActivity
 */
public class RepeatSaveClickListener implements View.OnClickListener {

    private final RepeatSettingActivity activity;

    public RepeatSaveClickListener(RepeatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        /*
         * Retrieve the status of the repeat weekly settings. If any setting
         * has changed, flag this.
         */
        SharedPreferences mPrefs = activity.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = mPrefs.edit();
        int oldRepeatValues = mPrefs.getInt("repeat_week_days", 0);
        int newRepeatValues = WeekRepeat.encodeDays(RepeatSettingActivity.getItems(activity));
        // The modified flag is set only on a real change and is never cleared here, so it stays
        // true until reset elsewhere.
        if (newRepeatValues != oldRepeatValues) {
            /*
             * At least one entry has been updated, save the new alarm
             * option settings
             */
            prefEditor.putInt("repeat_week_days", newRepeatValues);
            prefEditor.putBoolean("is_repeat_modified", true);
        }
        prefEditor.commit();

        /* Close this screen  */
        activity.setResult(1);
        // Result 1 is returned on every save, whether or not anything changed.
        activity.finish();
    }
}
