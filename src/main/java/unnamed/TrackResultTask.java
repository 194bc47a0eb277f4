/*
 * Runs the insert step of a download request. In the background it passes the track and context to
 * DownloadManager.insertTrack. On the UI thread it shows the result's name as a toast unless the
 * result is SUCCESS. The parameters are, in order: Track, then Context.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

class TrackResultTask extends AsyncTask {


	final DownloadRequestManager owner;
	Context context;

	TrackResultTask(DownloadRequestManager owner) {
		this.owner = owner;
	}

	protected DownloadResult runInBackground(Object... params) {
		// Saved so handleResult, on the UI thread, has a context for the toast.
		context = (Context) params[1];
		return DownloadManager.insertTrack((Track) params[0], (Context) params[1]);
	}

	protected void handleResult(DownloadResult result) {
		super.onPostExecute(result);
		if (result != DownloadResult.SUCCESS) {
			ToastUtil.showToast(context, result.getName(), 200);
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((DownloadResult) result);
	}

}
