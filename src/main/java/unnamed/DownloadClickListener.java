/*
 * Click handler that queues the track on the current player page for download through the shared
 * download request manager.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.view.PlayerActivity;

public class DownloadClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    public DownloadClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PlayerActivity.getPlayList(activity) != null) {
            // The track is looked up at the activity's current index in the play list, so the
            // download always follows the visible page.
            Track track = (Track) PlayerActivity.getPlayList(activity).get(PlayerActivity.getCurrentIndex(activity));
            if (track != null) {
                DownloadRequestManager requestManager = DownloadRequestManager.getInstance();
                requestManager.requestDownload(track, (TingApplication) activity.getApplication());
                // The manager instance is obtained, used for one request and then released within
                // this single click.
                requestManager.release();
            }
        }
    }
}
