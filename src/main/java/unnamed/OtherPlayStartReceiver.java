/*
 * Broadcast receiver for OtherActivity that matches the START_PLAY action. The matching branch is
 * empty, so a received broadcast changes no state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.subting.android.view.OtherActivity;

/**
 * BroadcastReceiver for START_PLAY action in OtherActivity
 */
public class OtherPlayStartReceiver extends BroadcastReceiver {
    final OtherActivity activity;

    public OtherPlayStartReceiver(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than START_PLAY skips the branch as well.
        if (intent.getAction().equals("START_PLAY")) {
            // Intentionally empty
        }
    }
}
