/*
 * Click handler that leaves the wake-up settings screen for SettingActivity. It passes tab_index 4
 * in the extras, plays a slide transition and finishes the current activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.setting.WakeUpSettingActivity;
import com.ximalaya.subting.android.R;

public class WakeUpSettingsClickListener implements View.OnClickListener {
    final WakeUpSettingActivity activity;

    public WakeUpSettingsClickListener(WakeUpSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
       Intent intent = new Intent(this.activity, SettingActivity.class);
       Bundle bundle = new Bundle();
       bundle.putInt("tab_index", 4);
       intent.putExtras(bundle);
       this.activity.startActivity(intent);
       // overridePendingTransition is called right after startActivity so it applies to that
       // transition. finish then removes this screen from the back stack.
       this.activity.overridePendingTransition(R.anim.sliding_left_in, R.anim.sliding_right_out);       
       this.activity.finish();        
    }

}
