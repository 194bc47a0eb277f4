/*
 * Maps taps in the help-and-about list to screens: row 0 opens HelpActivity and row 1 opens
 * AboutActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.setting.AboutActivity;
import com.ximalaya.subting.android.view.setting.HelpActivity;

public class SettingHelpAboutListener implements AdapterView.OnItemClickListener{
	final SettingActivity activity;
	
	public SettingHelpAboutListener(SettingActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Any other row position matches no case, so the intent is built but nothing is started.
        switch (position){
        case 0:
            intent.setClass(activity, HelpActivity.class);
            // Only the help screen gets the flag extra, with the value 0.
            intent.putExtra("flag", 0);
            activity.startActivity(intent);
            break;
        case 1:
            intent.setClass(activity, AboutActivity.class);
            activity.startActivity(intent);
            break;
        }
    }
}
