/*
 * Opens the play popup on the album screen, the same action AlbumHandler takes for message 6.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;

public class PlayPopupClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    public PlayPopupClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlbumActivity.showPlayPopupOf(activity);
    }
}
