/*
 * Click handler that closes the player and reports RESULT_CANCELED to the activity that started it
 * for a result.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayerCancelClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    public PlayerCancelClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish, since the result is taken when the activity
        // finishes.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
