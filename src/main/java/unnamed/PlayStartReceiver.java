/*
 * Is registered by DownloadSoundsAlbumActivity and, for intents with action START_PLAY, passes the
 * activity and the intent to its static updatePlayingState.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.subting.android.view.DownloadSoundsAlbumActivity;

public class PlayStartReceiver extends BroadcastReceiver {
    final DownloadSoundsAlbumActivity activity;

    public PlayStartReceiver(DownloadSoundsAlbumActivity activity) {
        super();
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Calling equals on getAction() means an intent with no action throws
        // NullPointerException.
        if(intent.getAction().equals("START_PLAY"))
        {
            DownloadSoundsAlbumActivity.updatePlayingState(activity, intent);
        }
    }
}
