/*
 * Broadcast receiver for the album screen that forwards only START_PLAY intents to
 * AlbumActivity.dispatchIntent and ignores every other action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.subting.android.view.AlbumActivity;

public class PlayReceiver extends BroadcastReceiver {

    final AlbumActivity activity;

    public PlayReceiver(AlbumActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("START_PLAY")) {
            AlbumActivity.dispatchIntent(activity, intent);
        }

    }

}
