/*
 * Click handler that opens the player's more popup only when the media service reports a play
 * state other than 0.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;

public class MorePopupClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    public MorePopupClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The returned service is not used; the check below reads the static
        // LocalMediaService.playState. State 0 leaves the click without effect.
        PlayerActivity.getMediaService(activity);
        if (LocalMediaService.playState != 0) {
            PlayerActivity.showMorePopup(activity);
        }
    }
}
