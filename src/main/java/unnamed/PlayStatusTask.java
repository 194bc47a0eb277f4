/*
 * Fetches one track in the background, then marks it as the playing row in the album list, clears
 * the flag on every other row and redraws the adapter. The track id is the Long passed to execute,
 * kept in trackId for the UI-thread step.
 */
package unnamed;

import android.os.AsyncTask;

import com.ximalaya.subting.android.view.AlbumActivity;

public class PlayStatusTask extends AsyncTask {


    long trackId;

    final AlbumActivity activity;

    private PlayStatusTask(AlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler argument is not stored; both constructors keep only the activity.
     */
    public PlayStatusTask(AlbumActivity activity, AlbumHandler handler) {
        this(activity);
    }

    protected Track fetchPlayInfo(Object... params) {

        trackId = (Long) params[0];
        return ApiClient.getTrack(trackId, activity.appId);
    }

    // Marks the track with the fetched id as playing and updates its play count on success
    protected void showPlayInfo(Track info) {

        // With ret 0 the fresh play count is copied too; any other ret still moves the playing
        // mark, so the highlight does not depend on the request succeeding.
        if (info.ret == 0) {
            for (int i = 0; i < AlbumActivity.getTracks(activity).size(); i++) {
                // Rows are matched by trackId, so every row sharing that id is marked playing.
                if (AlbumActivity.getTracks(activity).get(i).trackId == trackId) {
                    AlbumActivity.getTracks(activity).get(i).isPlaying = true;
                    AlbumActivity.getTracks(activity).get(i).playtimes = info.playtimes;

                } else {
                    AlbumActivity.getTracks(activity).get(i).isPlaying = false;
                }
            }
        } else {
            for (int i = 0; i < AlbumActivity.getTracks(activity).size(); i++) {
                if (AlbumActivity.getTracks(activity).get(i).trackId == trackId) {
                    AlbumActivity.getTracks(activity).get(i).isPlaying = true;
                } else {
                    AlbumActivity.getTracks(activity).get(i).isPlaying = false;
                }
            }
        }

        AlbumActivity.getAdapter(activity).notifyDataSetChanged();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchPlayInfo(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        showPlayInfo((Track) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
