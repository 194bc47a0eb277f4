/*
 * Starts downloading a whole album once the network is up and the album has tracks. It shows a
 * progress dialog and runs LoadPlaylistTask, which collects the tracks and posts message 3 to
 * AlbumHandler. That starts LoadTitleTask, which finally dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.AlbumActivity;

public class DownloadAlbumClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    public DownloadAlbumClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppTools.getInstance().isNetworkConnected(AlbumActivity.getContext(activity))) {
            // Without loaded album data the tap is silently ignored.
            if (AlbumActivity.getAlbumTracks(activity) != null && AlbumActivity.getAlbumTracks(activity).album != null) {
                if (AlbumActivity.getAlbumTracks(activity).album.tracks > 0) {
                    // The dialog is stored on the activity because the later tasks and the handler
                    // update and dismiss it.
                    AlbumActivity.setProgressDialog(activity, AppTools.createProgressDialog(activity, 0, true, true));
                    AlbumActivity.getProgressDialog(activity).setMessage(activity.getResources().getString(R.string.query_playlist_download));
                    AlbumActivity.getProgressDialog(activity).show();

                    new LoadPlaylistTask(activity).execute(new Void[0]);
                } else {
                    Toast.makeText(AlbumActivity.getContext(activity), "该专辑还没有声音可下载", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(AlbumActivity.getContext(activity), "网络未连接", Toast.LENGTH_LONG).show();
        }

    }

}
