/*
 * Lists the downloaded tracks of one album, taken in onCreate from ObjectRegistry under
 * "albumList"; that entry is removed so it is read once. The header shows the track count, and the
 * title comes from the first track. A START_PLAY receiver is registered in onResume and
 * unregistered in onDestroy. Activity results and a static wrapper lead to updatePlayingState,
 * which marks the playing track. Selecting a track puts the adapter's items back under "albumList"
 * before handing the track to the list view's listener.
 */
package com.ximalaya.subting.android.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.subting.android.view.myview.BaseListView;

import java.util.Iterator;
import java.util.List;

import unnamed.DownloadedTrackClickListener;
import unnamed.DownloadAdapter;
import unnamed.ObjectRegistry;
import unnamed.PlayStartReceiver;
import unnamed.Track;
import unnamed.TrackList;
import com.ximalaya.subting.android.R;

public class DownloadSoundsAlbumActivity extends BaseActivity {

    TextView countView;

    BaseListView listView;

    public DownloadAdapter soundAdapter;

    List tracks;

    TrackList albumHolder;

    private boolean receiverRegistered = false;

    String albumTitle;

    protected BroadcastReceiver playReceiver = new PlayStartReceiver(this);

    /**
     * Marks the track whose id matches the intent's trackId extra as playing and clears every
     * other; a missing extra reads as 0. Example: ids 10 and 11 with extra 11 leave only the
     * second playing. The adapter is notified after each track.
     */
    private void updatePlayingState(Intent data) {
        long playingTrackId = data.getLongExtra("trackId", 0L);
        Iterator it = tracks.iterator();
        while (it.hasNext()) {
            Track t = (Track) it.next();
            if (playingTrackId == t.trackId) { // Playing
                t.isPlaying = true;
            } else {
                t.isPlaying = false;
            }
            soundAdapter.notifyDataSetChanged();
        }
    }

    public static void updatePlayingState(DownloadSoundsAlbumActivity activity, Intent data) {
        activity.updatePlayingState(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 is applied as a play update.
        if (requestCode == 0 && resultCode == 1) {
            updatePlayingState(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_ablumsound);
        // loadAlbumData must run first, because initListView reads tracks and albumTitle.
        loadAlbumData();
        initListView();
    }

    @Override
    protected void onDestroy() {
        if (this.playReceiver != null && this.receiverRegistered) {
            unregisterReceiver(this.playReceiver);
            // Nulling the receiver keeps registerPlayReceiver from registering it again.
            this.playReceiver = null;
            this.receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registers on the first resume only; the flag keeps onDestroy to a single unregister.
        registerPlayReceiver();
        super.onResume();
    }

    private void initListView() {
        titleView = (TextView) findViewById(R.id.local_header_title);
        titleView.setText(albumTitle);

        // header
        LayoutInflater inflater = LayoutInflater.from(this);
        View convertView = inflater.inflate(R.layout.local_header_item, null);
        this.countView = ((TextView) convertView
                .findViewById(R.id.album_sound_count));
        countView.setText(tracks.size() + "条声音");

        this.listView = ((BaseListView) findViewById(R.id.down_album_list));
        // The header is added before setAdapter, as ListView requires on older platform versions.
        this.listView.addHeaderView(convertView);

        this.soundAdapter = new DownloadAdapter(this);
        this.listView.setAdapter(this.soundAdapter);
        this.soundAdapter.setItems(tracks, false);
        this.soundAdapter.notifyDataSetChanged();
        this.listView.setOnItemClickListener(new DownloadedTrackClickListener(this));
    }

    /**
     * Requires a TrackList with at least one track under "albumList". The entry is removed after
     * reading, so the activity consumes it once.
     */
    private void loadAlbumData() {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        albumHolder = (TrackList) registry.get("albumList");
        tracks = albumHolder.tracks;
        albumTitle = ((Track) tracks.get(0)).albumTitle;
        registry.remove("albumList");
    }

    private void registerPlayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("START_PLAY");
        if (this.playReceiver != null && !receiverRegistered) {
            registerReceiver(playReceiver, filter);
            receiverRegistered = true;
        }

    }

    public void onTrackSelected(Track track) {
        countView.setText(tracks.size() + "条声音");
        ObjectRegistry registry = ObjectRegistry.getInstance();
        // Stores the adapter's current items under "albumList", the key loadAlbumData consumes,
        // before delegating the click.
        registry.put("albumList", soundAdapter.items);
        this.listView.getListener().onItemClicked(track);
    }

}
