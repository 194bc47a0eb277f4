/*
 * Gathers an album's full track list for download. If all commentCount tracks are already loaded
 * it reuses them; otherwise it asks ApiClient for the download list. On the UI thread it replaces
 * a partial shown list, then schedules message 3 to queue the tracks, or reports failure and
 * closes the progress dialog.
 */
package unnamed;

import android.os.AsyncTask;

import com.ximalaya.subting.android.view.AlbumActivity;

import java.util.List;

public class LoadPlaylistTask extends AsyncTask<Void, Void, List> {

    final AlbumActivity activity;

    LoadPlaylistTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Track> doInBackground(Void... params) {
        List<Track> tracks = null;

        // The loaded tracks are reused only when the list covers commentCount, e.g. 45 of 45; with
        // 20 of 45 the list comes from the network.
        if (AlbumActivity.getAlbumTracks(activity) != null && AlbumActivity.getTracks(activity).size() >= AlbumActivity.getAlbumTracks(activity).commentCount) {
            tracks = AlbumActivity.getAlbumTracks(activity).tracks;
        } else {
            tracks = ApiClient.getAlbumDownloadTracks(AlbumActivity.getAlbumTracks(activity).updatedAt, AlbumActivity.getAlbumTracks(activity).album.title, activity.appId);
        }

        return tracks;
    }

    @Override
    protected void onPostExecute(List list) {
        super.onPostExecute(list);

        if (list.size() > 0) {
            // The shown list is replaced only when it was partial, and message 1 then redraws the
            // footer and adapter.
            if (AlbumActivity.getAlbumTracks(activity) == null || AlbumActivity.getTracks(activity).size() < AlbumActivity.getAlbumTracks(activity).commentCount) {
                AlbumActivity.getAlbumTracks(activity).tracks = list;
                AlbumActivity.getTracks(activity).clear();
                AlbumActivity.getTracks(activity).addAll(AlbumActivity.getAlbumTracks(activity).tracks);

                AlbumActivity.getHandler(activity).sendEmptyMessage(1);
            }

            // Message 3 is posted 50 ms later, so when message 1 is also sent, 1 is handled first.
            AlbumActivity.getHandler(activity).sendEmptyMessageDelayed(3, 50L);
        } else {
            // An empty list counts as a failure: toast code 0 is sent and the dialog is closed.
            AlbumActivity.getHandler(activity).sendEmptyMessage(0);
            AlbumActivity.getProgressDialog(activity).dismiss();
        }

    }
}
