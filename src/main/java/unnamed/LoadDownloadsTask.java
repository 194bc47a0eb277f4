/*
 * Loads the list for the download screen's current tab off the UI thread and installs it in the
 * list view. doInBackground reads completed tasks from DownloadDao for the album tab, or
 * unfinished tracks from DownloadManager otherwise. onPostExecute stores the tracks on the
 * activity, creates the matching adapter once and attaches it; when there is no list, it shows
 * that tab's empty icon instead. The tab type is read separately in each phase.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.DownloadSoundsActivity;

public class LoadDownloadsTask extends AsyncTask<Void, Void, TrackList> {
    final DownloadSoundsActivity activity;

    public LoadDownloadsTask(DownloadSoundsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected TrackList doInBackground(Void[] params) {
        return loadDownloads(params);
    }

    @Override
    protected void onPostExecute(TrackList result) {
        showDownloads(result);
    }

    /**
     * Runs on the background thread. It returns null only on the album tab when the DAO yields
     * null; otherwise it returns whatever DownloadManager returns.
     */
    protected TrackList loadDownloads(Void... params) {
        // The album tab shows completed downloads, otherwise the track tab
        if (DownloadSoundsActivity.getDownloadType(activity) == DownloadSoundsActivity.ALBUM_DOWNLOAD_TAB_SELECTED) {

            DownloadDao downloadDao = new DownloadDao(activity);

            TrackList trackList = new TrackList();
            trackList.tracks = downloadDao.getCompletedTasks();
            downloadDao.close();
            // A null list from the DAO becomes a null result, which showDownloads treats as empty,
            // so it shows the album empty icon.
            if (trackList.tracks == null)
                trackList = null;
            return trackList;
        }
        else {
            return DownloadManager.loadUnfinishedTracks(activity, DownloadSoundsActivity.getHandler(activity));
        }
    }

    /**
     * Runs on the UI thread. When trackList is non-null, its tracks must be non-null too, or
     * size() throws.
     */
    protected void showDownloads(TrackList trackList) {
        if (trackList != null) {
            // A non-null but empty list skips both branches: the empty icon and the list stay as
            // they were, and only rootLayout is hidden.
            if (trackList.tracks.size() > 0) {
                activity.emptyIcon.setVisibility(View.INVISIBLE);
                if (DownloadSoundsActivity.getDownloadType(activity) == DownloadSoundsActivity.ALBUM_DOWNLOAD_TAB_SELECTED) {
                    activity.emptyView.setVisibility(View.VISIBLE);

                    activity.taskList = trackList.tracks;
                    if (activity.downloadTaskAdapter == null) {
                        activity.downloadTaskAdapter = new DownloadAlbumAdapter(activity);
                    }
                    // The album tab clears DownloadTaskManager's handler and the track tab sets
                    // the screen's handler, so the manager holds that handler only while the track
                    // tab is shown.
                    DownloadTaskManager.getInstance(activity).handler = null;
                    activity.downloadTaskAdapter.setTracks(activity.taskList);
                    DownloadSoundsActivity.getListView(activity).setAdapter(activity.downloadTaskAdapter);
                    activity.downloadTaskAdapter.notifyDataSetChanged();
                }
                else if (DownloadSoundsActivity.getDownloadType(activity) == DownloadSoundsActivity.SOUND_DOWNLOAD_TAB_SELECTED) {
                    activity.soundList = trackList.tracks;
                    if (activity.soundList.size() == 0) {
                        activity.emptyView.setVisibility(View.INVISIBLE);
                    }
                    else {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    if (activity.downloadSoundAdapter == null) {
                        activity.downloadSoundAdapter = new DownloadAdapter(activity);
                    }
                    DownloadTaskManager.getInstance(activity).handler = DownloadSoundsActivity.getHandler(activity);
                    activity.downloadSoundAdapter.setItems(activity.soundList, true);
                    DownloadSoundsActivity.getListView(activity).setAdapter(activity.downloadSoundAdapter);
                    activity.downloadSoundAdapter.notifyDataSetChanged();

                }
            }
        }
        else {

            if (DownloadSoundsActivity.getDownloadType(activity) == DownloadSoundsActivity.ALBUM_DOWNLOAD_TAB_SELECTED) {
                activity.emptyIcon.setVisibility(View.VISIBLE);
                activity.emptyIcon.setImageResource(R.drawable.album_big_empty);
            }
            else {
                activity.emptyIcon.setVisibility(View.VISIBLE);
                activity.emptyIcon.setImageResource(R.drawable.track_big_empty);
            }
        }
        // rootLayout is hidden on every path, including empty and null results.
        activity.rootLayout.setVisibility(View.GONE);
        super.onPostExecute(trackList);
    }
}
