/*
 * Click handler that starts the media service and opens the player screen only if the activity
 * already reports a service instance.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.view.TingMainActivity;

public class PlayerOpenListener implements View.OnClickListener {
    final TingMainActivity activity;
    public  PlayerOpenListener(TingMainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        TingMainActivity.startMediaService(activity);
        // If no service is available at this point, the click opens nothing.
        if (TingMainActivity.getMediaService(activity) != null) {
            Intent i = new Intent(activity, PlayerActivity.class);
            activity.startActivityForResult(i, 0);
        }
    }
}
