/*
 * Applies messages to the download screen on this Handler's thread: it refreshes the list, updates
 * the status of a single track, and hides the loading view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ximalaya.subting.android.view.DownloadSoundsActivity;

public class DownloadSoundsHandler extends Handler {
    final DownloadSoundsActivity activity;

    public DownloadSoundsHandler(DownloadSoundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Message codes: 0 refreshes the list, 3 carries a DownloadMessage in obj, 5 hides
        // the loading view; any other code is ignored.
        switch (message.what) {
            case 0:
                // Expects downloadSoundAdapter to be set already; LoadDownloadsTask creates it
                // when the track tab loads.
                activity.downloadSoundAdapter.notifyDataSetChanged();
                return;
            case 3:
                // For code 3, obj must hold a DownloadMessage, and its percent, trackId, action
                // and title are passed on unchanged.
                DownloadMessage statusMessage = (DownloadMessage)message.obj;
                activity.onDownloadStatusChanged(statusMessage.getPercent(), statusMessage.getTrackId(), statusMessage.getAction(), statusMessage.getTitle());
                return;
            case 5:
                if (activity.loadingView != null) {
                    activity.loadingView.setVisibility(View.INVISIBLE);
                }
                return;
            default:
                return;
        }
    }


}
