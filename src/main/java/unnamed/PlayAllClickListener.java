package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;
import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayAllClickListener implements View.OnClickListener {


    final AlbumActivity activity;

    public PlayAllClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AlbumActivity.getTrackList(activity).size() > 0) {
            AlbumActivity.getPlaylist(activity).setIndex(0);
            AlbumActivity.getPlaylist(activity).setItems(AppTools.copyList(AlbumActivity.getTrackList(activity)));
            AlbumActivity.getPlaylist(activity).setPlayMode(8);

            ObjectRegistry.getInstance().put("playlist", AlbumActivity.getPlaylist(activity));
            Intent intent = new Intent();
            intent.setClass(activity, PlayerActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }

}
