/*
 * Opens AlbumDetailsActivity, passing the album title and intro from the loaded album data as the
 * "name" and "intro" extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;
import com.ximalaya.subting.android.view.AlbumDetailsActivity;

public class DetailsClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    public DetailsClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a batch of tracks has set the activity's album data.
        if (AlbumActivity.getAlbumTracks(activity) != null) {
            Intent intent = new Intent(activity, AlbumDetailsActivity.class);
            intent.putExtra("name", AlbumActivity.getAlbumTracks(activity).album.title);
            intent.putExtra("intro", AlbumActivity.getAlbumTracks(activity).album.intro);
            activity.startActivityForResult(intent, 0);
        }
    }

}
