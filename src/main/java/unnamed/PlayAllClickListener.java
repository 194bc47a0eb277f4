/*
 * Plays the album from its first track. It fills the activity's play queue with AppTools.copyList
 * of the loaded tracks, index 0 and mode 8, publishes the queue in ObjectRegistry under
 * "playlist", and opens PlayerActivity with request code 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;
import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayAllClickListener implements View.OnClickListener {


    final AlbumActivity activity;

    public PlayAllClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no tracks loaded the tap does nothing.
        if (AlbumActivity.getTracks(activity).size() > 0) {
            AlbumActivity.getPlayQueue(activity).setIndex(0);
            AlbumActivity.getPlayQueue(activity).setTracks(AppTools.copyList(AlbumActivity.getTracks(activity)));
            AlbumActivity.getPlayQueue(activity).setMode(8);

            // The queue reaches the player through the registry key "playlist", not through intent
            // extras.
            ObjectRegistry.getInstance().put("playlist", AlbumActivity.getPlayQueue(activity));
            Intent intent = new Intent();
            intent.setClass(activity, PlayerActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }

}
