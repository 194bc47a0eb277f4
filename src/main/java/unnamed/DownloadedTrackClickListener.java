/*
 * Starts playback from the tapped row of an album's downloaded tracks. It builds a PlayQueue from
 * the adapter's items, stores it in ObjectRegistry under "playlist" and opens PlayerActivity for a
 * result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.DownloadSoundsAlbumActivity;
import com.ximalaya.subting.android.view.PlayerActivity;

public class DownloadedTrackClickListener implements AdapterView.OnItemClickListener {
    final DownloadSoundsAlbumActivity activity;

    public DownloadedTrackClickListener(DownloadSoundsAlbumActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        PlayQueue playQueue = new PlayQueue();
        // The position is shifted down by one, so list position 1 starts at track index 0.
        playQueue.setIndex(i - 1);
        playQueue.setMode(1);
        playQueue.setTracks(activity.soundAdapter.items);
        ObjectRegistry.getInstance().put("playlist", playQueue);

        Intent intent = new Intent();
        intent.setClass(activity, PlayerActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
