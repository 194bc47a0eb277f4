/*
 * Inserts the given track list into the download queue off the UI thread through
 * DownloadManager.insertTracks, which also receives the album handler. Afterwards it titles the
 * progress dialog with the result's name and dismisses it.
 */
package unnamed;

import android.os.AsyncTask;

import com.ximalaya.subting.android.view.AlbumActivity;

import java.util.List;

public class LoadTitleTask extends AsyncTask<List, Void, DownloadResult> {

    final AlbumActivity activity;

    LoadTitleTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DownloadResult doInBackground(List... params) {
        // Only the first List argument is used.
        return DownloadManager.insertTracks(params[0], AlbumActivity.getContext(activity), AlbumActivity.getHandler(activity));
    }

    @Override
    protected void onPostExecute(DownloadResult downloadResult) {
        super.onPostExecute(downloadResult);
        AlbumActivity.getProgressDialog(activity).setTitle(downloadResult.getName());
        AlbumActivity.getProgressDialog(activity).dismiss();
    }
}
