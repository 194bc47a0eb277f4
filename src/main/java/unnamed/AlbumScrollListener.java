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
        if (AlbumActivity.getTrackList(activity).size() == 0 || AlbumActivity.isLoading(activity)) {
            return;
        }

        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (AlbumActivity.getAlbumTracks(activity).sortType < AlbumActivity.getAlbumTracks(activity).playCount) {
                AlbumActivity.getLoadMoreText(activity).setText("加载中...");
                AlbumActivity.getLoadMoreProgress(activity).setVisibility(View.VISIBLE);
                AlbumActivity.setLoading(activity, true);

                new LoadTracksTask(activity, null).execute(false, false);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
