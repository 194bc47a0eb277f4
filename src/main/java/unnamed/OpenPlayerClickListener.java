/*
 * Opens PlayerActivity from the album details screen with request code 0 and no extras; any result
 * returns to AlbumDetailsActivity.onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumDetailsActivity;
import com.ximalaya.subting.android.view.PlayerActivity;

public class OpenPlayerClickListener implements View.OnClickListener {

    final AlbumDetailsActivity activity;

    public OpenPlayerClickListener(AlbumDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PlayerActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
