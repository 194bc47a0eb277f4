/*
 * Handles clicks on the album's track list. List positions 0 and 1 come before the tracks, so
 * track i sits at position i + 2, and anything past the last track starts loading more. With 3
 * tracks, positions 2 to 4 play tracks 0 to 2, position 5 loads more, and positions 0 and 1 do
 * nothing. A track without a playUrl32 only shows a toast. Otherwise the album's play queue is
 * filled and passed to PlayerActivity through ObjectRegistry.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ximalaya.subting.android.view.AlbumActivity;
import com.ximalaya.subting.android.view.PlayerActivity;

public class AlbumTrackClickListener implements AdapterView.OnItemClickListener {

    final AlbumActivity activity;

    public AlbumTrackClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position <= AlbumActivity.getTracks(activity).size() + 1) {
            if (position > 1) {
                if (AlbumActivity.getTracks(activity).get(position - 2).playUrl32 == null) {
                    Toast toast = Toast.makeText(activity, "无效的声音链接！", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    AlbumActivity.getPlayQueue(activity).setIndex(position - 2);
                    AlbumActivity.getPlayQueue(activity).setTracks(AppTools.copyList(AlbumActivity.getTracks(activity)));
                    AlbumActivity.getPlayQueue(activity).setMode(8);

                    // PlayerActivity gets the queue from the registry under "playlist" rather than
                    // from an intent extra.
                    ObjectRegistry.getInstance().put("playlist", AlbumActivity.getPlayQueue(activity));
                    Intent intent = new Intent();
                    intent.setClass(activity, PlayerActivity.class);
                    activity.startActivityForResult(intent, 1);
                }

            }

        } else {
            // The loading flag is set before the task starts, so repeated clicks do not start a
            // second LoadTracksTask while one is running.
            if (!AlbumActivity.isLoadingFlag(activity)) {
                AlbumActivity.getLoadingText(activity).setText("加载中...");
                AlbumActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
                AlbumActivity.setLoadingFlag(activity, true);

                new LoadTracksTask(activity, null).execute(false, false);
            }
        }
    }

}
