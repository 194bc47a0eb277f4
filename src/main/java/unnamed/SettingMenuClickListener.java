/*
 * Opens a settings sub-screen for a tapped menu row: row 0 leads to WakeUpSettingActivity and row
 * 1 to PlanTerminateActivity. Taps on any other row do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.setting.PlanTerminateActivity;
import com.ximalaya.subting.android.view.setting.WakeUpSettingActivity;

public class SettingMenuClickListener implements AdapterView.OnItemClickListener{
	final SettingActivity activity;
	
	public SettingMenuClickListener(SettingActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by adapter position, so reordering the list's items changes which
        // screen each row opens.
        if(position == 0){
            Intent intent = new Intent(activity, WakeUpSettingActivity.class);
            activity.startActivity(intent);
        }else if(position == 1){
            Intent intent = new Intent(activity, PlanTerminateActivity.class);
            activity.startActivity(intent);
        }
    }
}
