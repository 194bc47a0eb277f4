/*
 * Removes every download listed on the current tab of the download screen, then empties the
 * screen. The task reaches the activity through the chain confirmListener to menuItemListener to
 * menuListener to activity. onPreExecute shows a progress dialog on the UI thread. doInBackground
 * reloads both the unfinished and the completed lists into the activity's soundList and taskList,
 * then removes the list that belongs to the selected tab. onPostExecute closes the dialog, clears
 * both adapters and both lists, and refreshes.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.subting.android.view.DownloadSoundsActivity;

import java.util.Iterator;

class ClearSoundsTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Created in onPreExecute, then cancelled and set back to null in handleClearResult; it is
     * null before and after the task runs.
     */
    ProgressDialog progressDialog;
    final ClearConfirmListener confirmListener;

    ClearSoundsTask(ClearConfirmListener confirmListener) {
        super();
        this.confirmListener = confirmListener;
        progressDialog = null;
    }

    /**
     * Runs on the background thread. Both lists are reloaded and stored on the activity before
     * either is cleared, and which one is cleared depends only on the tab type read at that
     * moment.
     */
    protected Boolean clearAllSounds(Void... param) {
        confirmListener.menuItemListener.menuListener.activity.soundList = DownloadManager.loadUnfinishedTracks(confirmListener.menuItemListener.menuListener.activity, DownloadSoundsActivity.getHandler(confirmListener.menuItemListener.menuListener.activity)).tracks;
        DownloadDao downloadDao = new DownloadDao(confirmListener.menuItemListener.menuListener.activity);
        confirmListener.menuItemListener.menuListener.activity.taskList = downloadDao.getCompletedTasks();

        // On the album tab only completed tasks are removed there.
        if (DownloadSoundsActivity.getDownloadType(confirmListener.menuItemListener.menuListener.activity) == DownloadSoundsActivity.ALBUM_DOWNLOAD_TAB_SELECTED) {
            if (confirmListener.menuItemListener.menuListener.activity.taskList != null && confirmListener.menuItemListener.menuListener.activity.taskList.size() > 0) {
                for (Iterator<Track> iterator = confirmListener.menuItemListener.menuListener.activity.taskList.iterator(); iterator.hasNext();) {
                    Track track = iterator.next();
                    // Each element is cast to SoundDownloadTask, so the list must hold only that
                    // subtype; a plain Track here would throw ClassCastException.
                    DownloadTaskManager.getInstance(confirmListener.menuItemListener.menuListener.activity.getApplicationContext()).removeTrack((SoundDownloadTask)track);
                    // Each removed trackId is reported to the activity one at a time, inside the
                    // loop.
                    confirmListener.menuItemListener.menuListener.activity.onProgressChanged(track.trackId);
                }

            }
        }

        // On the track tab only the in-progress list is removed.
        if (DownloadSoundsActivity.getDownloadType(confirmListener.menuItemListener.menuListener.activity) == DownloadSoundsActivity.SOUND_DOWNLOAD_TAB_SELECTED)
            if (confirmListener.menuItemListener.menuListener.activity.soundList != null && confirmListener.menuItemListener.menuListener.activity.soundList.size() > 0) {
                for (Iterator<Track> iterator = confirmListener.menuItemListener.menuListener.activity.soundList.iterator(); iterator.hasNext();) {
                    Track track = iterator.next();
                    DownloadTaskManager.getInstance(confirmListener.menuItemListener.menuListener.activity.getApplicationContext()).removeTrack((SoundDownloadTask)track);
                    confirmListener.menuItemListener.menuListener.activity.onProgressChanged(track.trackId);
                }

            }
        // The result is always true, so onPostExecute always runs the reset branch.
        return Boolean.valueOf(true);
    }

    /**
     * Runs on the UI thread through onPostExecute. It closes the progress dialog, then drops the
     * data held by both adapters and notifies them so the list shows no rows. After that it clears
     * the activity's two lists, hides emptyView and calls refreshList.
     */
    protected void handleClearResult(Boolean result) {
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if(result)
        {
            if (confirmListener.menuItemListener.menuListener.activity.downloadSoundAdapter != null) {
                confirmListener.menuItemListener.menuListener.activity.downloadSoundAdapter.items = null;
                confirmListener.menuItemListener.menuListener.activity.downloadSoundAdapter.notifyDataSetChanged();
            }
            if (confirmListener.menuItemListener.menuListener.activity.downloadTaskAdapter != null) {
                confirmListener.menuItemListener.menuListener.activity.downloadTaskAdapter.albumKeys = null;
                confirmListener.menuItemListener.menuListener.activity.downloadTaskAdapter.albumMap = null;
                confirmListener.menuItemListener.menuListener.activity.downloadTaskAdapter.notifyDataSetChanged();
            }
            confirmListener.menuItemListener.menuListener.activity.taskList = null;
            confirmListener.menuItemListener.menuListener.activity.soundList = null;
            confirmListener.menuItemListener.menuListener.activity.emptyView.setVisibility(View.GONE);
            confirmListener.menuItemListener.menuListener.activity.refreshList();

        }

    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        return clearAllSounds(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleClearResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is built on the activity at the end of the chain and is shown on the UI
        // thread before doInBackground starts.
        progressDialog = new ProgressDialog(confirmListener.menuItemListener.menuListener.activity);
        progressDialog.show();
    }
}
