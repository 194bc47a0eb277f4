/*
 * Opens the storage-usage screen when the first row of its list is tapped, expecting a result
 * back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.setting.UsedSpaceSizeAct;

public class UsedSpaceClickListener implements AdapterView.OnItemClickListener{
	final SettingActivity activity;
	
	public UsedSpaceClickListener(SettingActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position == 0){
            Intent intent = new Intent(activity, UsedSpaceSizeAct.class);
            // The platform delivers request code 162 back to SettingActivity's onActivityResult,
            // where it identifies this screen's reply.
            activity.startActivityForResult(intent, 162);
        }
    }
}
