/*
 * Closes the settings screen with RESULT_CANCELED, so an activity that started it for a result
 * receives a cancel code.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.ximalaya.subting.android.view.SettingActivity;

public class SettingCloseListener implements View.OnClickListener {
	final SettingActivity activity;
	
	public SettingCloseListener(SettingActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onClick(View view) {
    	activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
