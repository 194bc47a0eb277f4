/*
 * Click handler for the wake-up settings list. Position 1 opens RepeatSettingActivity for a
 * result, with request code 0. Position 2 loads the alarm time into the activity and shows a
 * 24-hour TimePickerDialog, with the activity itself as the callback. Other positions are ignored.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.setting.RepeatSettingActivity;
import com.ximalaya.subting.android.view.setting.WakeUpSettingActivity;

import java.util.Calendar;

public class WakeUpItemClickListener implements AdapterView.OnItemClickListener {
    final WakeUpSettingActivity activity;

    public WakeUpItemClickListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch(position) {
            case 1:
                Intent intent = new Intent();
                intent.setClass(this.activity, RepeatSettingActivity.class);
                this.activity.startActivityForResult(intent, 0);
                break;
            case 2:
                SharedPreferences preferences = this.activity.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
                // The saved time is used only when both the hour and the minute exist. If either
                // one is missing, the picker starts at the current time.
                if(!preferences.contains("alarm_hour") || !preferences.contains("alarm_minute")) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so at 21:05 the picker
                    // opens at hour 21 and minute 5.
                    WakeUpSettingActivity.setHour(this.activity, calendar.get(11));
                    WakeUpSettingActivity.setMinute(this.activity, calendar.get(12));
                } else {
                    WakeUpSettingActivity.setHour(this.activity, preferences.getInt("alarm_hour", 0));
                    WakeUpSettingActivity.setMinute(this.activity, preferences.getInt("alarm_minute", 0));
                }

                // The last argument selects 24-hour mode, and the chosen time comes back through
                // the activity's listener.
                TimePickerDialog dialog = new TimePickerDialog(this.activity, this.activity, WakeUpSettingActivity.getHour(this.activity), WakeUpSettingActivity.getMinute(this.activity), true);
                dialog.show();
        }	
	}

}
