/*
 * Runs the first asynchronous step of a download request. It queries album track data off the UI
 * thread. On success it starts a TrackResultTask for the same track. The parameters are, in order:
 * the application, the album id string, an unused slot and the Track. Result codes are 1 for an
 * I/O failure, 2 for a null response or JSON error, and 3 for a non-null response.
 */
package unnamed;

import android.os.AsyncTask;

import com.ximalaya.subting.android.TingApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

class AlbumQueryTask extends AsyncTask {


	final DownloadRequestManager owner;
	TingApplication app;
	AlbumTracks albumResult = null;
	Track track = null;

	AlbumQueryTask(DownloadRequestManager owner) {
		this.owner = owner;
	}

	/**
	 * params[2] is never read. The album and track ids go both into the name-value pairs and
	 * directly into the request call.
	 */
	protected Integer runInBackground(Object... params) {
		ApiClient client = new ApiClient();

		app = (TingApplication) params[0];
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("albumId",
				(String)params[1]));
		track = (Track)params[3];
		nameValuePairs.add(new BasicNameValuePair("trackId", track.getTrackId()+""));
		int resultType = 1;
		try {
			albumResult = (AlbumTracks)client.request(AlbumTracks.class,
					nameValuePairs, track.albumId, track.trackId, "get");
			if (albumResult == null) {
				resultType = 2;
			} else {
				resultType = 3;
			}
			return resultType;
		} catch (IOException e) {
			e.printStackTrace();
			resultType = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			resultType = 2;
		}
		return resultType;
	}

	/**
	 * Only code 3 moves on to the insert step; codes 1 and 2 end the request with no further
	 * message.
	 */
	protected void handleResult(Integer integerResult) {
		super.onPostExecute(integerResult);
		if (integerResult == 3) {
			
			if (albumResult != null) {

			}
			new TrackResultTask(owner).execute(track, app.getApplicationContext());
		}
	}

	/**
	 * The raw AsyncTask callbacks delegate to the typed methods with casts, so the background
	 * result must be an Integer.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

}
