/*
 * Fetches the next batch of tracks when the album list is scrolled to its last row. The activity's
 * loading flag stops a second LoadTracksTask from starting while one is pending, and the flag is
 * cleared once the batch arrives.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.ximalaya.subting.android.view.AlbumActivity;

public class AlbumScrollListener implements AbsListView.OnScrollListener {

    final AlbumActivity activity;

    public AlbumScrollListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is fetched before the first batch is in, or while a fetch is pending.
        if (AlbumActivity.getTracks(activity).size() == 0 || AlbumActivity.isLoadingFlag(activity)) {
            return;
        }

        // True when the last visible row is the last row, e.g. 12 + 8 == 20.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // A fetch starts only while sortType is below playCount.
            if (AlbumActivity.getAlbumTracks(activity).sortType < AlbumActivity.getAlbumTracks(activity).playCount) {
                AlbumActivity.getLoadingText(activity).setText("加载中...");
                AlbumActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
                AlbumActivity.setLoadingFlag(activity, true);

                // (false, false) asks for the batch after sortType and appends it, rather than
                // reloading from the start.
                new LoadTracksTask(activity, null).execute(false, false);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
