/*
 * Loads one batch of album tracks off the UI thread and merges it into the album screen. The two
 * Boolean execute arguments set refresh and forceFirst. A follow-up load passes sortType + 1 as
 * the second ApiClient argument; a first load or refresh passes 1, with album id 0 if no album
 * data exists yet. On the UI thread, a result with pageNumber 0 becomes the activity's album data
 * and is saved, and its tracks are appended, or replace the list on a refresh.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.AlbumActivity;

public class LoadTracksTask extends AsyncTask {

    /**
     * Set from the execute arguments during the background step and read later in showTracks.
     */
    boolean refresh;
    boolean forceFirst;

    final AlbumActivity activity;

    private LoadTracksTask(AlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * The handler argument is not stored; both constructors keep only the activity.
     */
    public LoadTracksTask(AlbumActivity activity, AlbumHandler handler) {
        this(activity);
    }

    protected AlbumTracks fetchTracks(Object... params) {

        refresh = (Boolean) params[0];
        forceFirst = (Boolean) params[1];
        // Follow-up load: isFirstLoad chooses whether activity.type or the fixed value 1 is passed
        // as the last argument.
        if (AlbumActivity.getTracks(activity).size() != 0 && !refresh) {
            if (AlbumActivity.isFirstLoad(activity)) {
                return ApiClient.getAlbumTracks(AlbumActivity.getAlbumTracks(activity).album.albumId, AlbumActivity.getAlbumTracks(activity).sortType + 1, AlbumActivity.isFirstLoad(activity), activity.appId, activity.type);
            } else {
                return ApiClient.getAlbumTracks(AlbumActivity.getAlbumTracks(activity).album.albumId, AlbumActivity.getAlbumTracks(activity).sortType + 1, AlbumActivity.isFirstLoad(activity), activity.appId, 1);
            }

        } else {
            // First load or refresh: the second argument is 1, and forceFirst (set by the sort
            // button) also forces the last argument to 1.
            if (AlbumActivity.getAlbumTracks(activity) != null) {
                if (forceFirst) {
                    return ApiClient.getAlbumTracks(AlbumActivity.getAlbumTracks(activity).album.albumId, 1, AlbumActivity.isFirstLoad(activity), activity.appId, 1);
                } else {
                    return ApiClient.getAlbumTracks(AlbumActivity.getAlbumTracks(activity).album.albumId, 1, AlbumActivity.isFirstLoad(activity), activity.appId, activity.type);
                }

            } else {
                // With no album data yet, album id 0 is sent.
                return ApiClient.getAlbumTracks(0L, 1, AlbumActivity.isFirstLoad(activity), activity.appId, activity.type);
            }

        }
    }

    protected void showTracks(AlbumTracks tracks) {
        if (tracks != null) {
            // pageNumber 0 is treated as success; any other value shows tracks.title as a toast.
            if (tracks.pageNumber == 0) {
                // The result replaces the activity's album data, so commentCount, sortType and
                // playCount now come from the latest response.
                AlbumActivity.setAlbumTracks(activity, tracks);
                // Kept for the next start as soon as it shows, not only when the screen pauses.
                AlbumActivity.saveAlbumTracks(activity);
                if (tracks.commentCount == 0) {
                    AlbumActivity.getCountView(activity).setVisibility(View.VISIBLE);
                } else {
                    // On a refresh the old rows are dropped first, and the header shows the
                    // descending or ascending label according to isFirstLoad.
                    if (refresh) {
                        AlbumActivity.getTracks(activity).clear();

                        if (AlbumActivity.isFirstLoad(activity)) {
                            AlbumActivity.getHeaderIcon(activity).setImageResource(R.drawable.sort_desc);
                            AlbumActivity.getHeaderLabel(activity).setText(activity.getString(R.string.sort_desc));
                        } else {
                            AlbumActivity.getHeaderIcon(activity).setImageResource(R.drawable.sort_asc);
                            AlbumActivity.getHeaderLabel(activity).setText(activity.getString(R.string.sort_asc));
                        }
                    }

                    AlbumActivity.getTracks(activity).addAll(tracks.tracks);

                    // Same footer rule as AlbumHandler message 1: with 20 of 45 loaded, "更多" stays
                    // and the loading flag clears so a scroll can fetch again; with 45 of 45 the
                    // footer is hidden.
                    if (AlbumActivity.getTracks(activity).size() < AlbumActivity.getAlbumTracks(activity).commentCount) {
                        AlbumActivity.getFooter(activity).setVisibility(View.VISIBLE);
                        AlbumActivity.getLoadingText(activity).setText("更多");
                        AlbumActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
                        AlbumActivity.setLoadingFlag(activity, false);
                    } else {
                        AlbumActivity.getFooter(activity).setVisibility(View.GONE);
                    }

                    AlbumActivity.getAdapter(activity).notifyDataSetChanged();
                }

                // When sortType is 1 the header is refreshed, as in AlbumHandler message 1.
                if (AlbumActivity.getAlbumTracks(activity).sortType == 1) {
                    AlbumActivity.refreshHeaderOf(activity);
                }

            } else {
                Toast.makeText(AlbumActivity.getContext(activity), tracks.title, Toast.LENGTH_LONG).show();
            }
        } else {
            // A null result from fetchTracks is reported as a network failure.
            Toast.makeText(AlbumActivity.getContext(activity), "检查网络是否连接，网络请求失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchTracks(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showTracks((AlbumTracks) result);
    }

}
