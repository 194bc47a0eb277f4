/*
 * Main-thread handler that applies playback messages to the player screen, chosen by msg.what.
 * Message 1 carries the play position in arg1 and moves the seek bar unless the user is dragging
 * it. Messages 2 and 9 carry the buffer percent in arg2; only 9 also draws it as the bar's
 * secondary progress. Message 44323 carries a page index in arg1 and starts the large cover load
 * for that page, but only if it is still the current page.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayerProgressHandler extends Handler {
    final PlayerActivity activity;

    public PlayerProgressHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                float positionSec = (float) msg.arg1;
                // Skipped while the user drags the bar, so the thumb is not pulled away from the
                // user's finger.
                if (PlayerActivity.getPlayList(activity) != null && !PlayerActivity.isDragging(activity)) {
                    // Maps the position onto the 0–10000 scale that PlayerSeekListener also uses.
                    // Example: arg1 30 and duration 120000 give 1000 × 30 / 120000 × 10000 = 2500,
                    // a quarter of the bar.
                    PlayerActivity.setProgressValue(activity, 1000.0f * positionSec / LocalMediaService.queryDuration() * 10000.0f);
                    Logger.debugIf("playtime", new StringBuilder().append("PlayerActivity====").append(positionSec).toString(), true);
                    PlayerActivity.updateMoveTime(activity, (float) msg.arg1);
                    if (PlayerActivity.getSeekBar(activity) != null) {
                        PlayerActivity.getSeekBar(activity).setProgress((int) PlayerActivity.getProgressValue(activity));
                        break;
                    }
                }
                break;
            }
            case 2:
                int newPercent = msg.arg2;
                // Message 2 stores the percent only; the seek bar is not redrawn.
                PlayerActivity.setBufferPercent(activity, newPercent);
                break;
            case 9:
                int percent = msg.arg2;
                PlayerActivity.setBufferPercent(activity, percent);
                // Percent is scaled by 100 onto the same 0–10000 scale; for example 37 becomes
                // 3700.
                PlayerActivity.getSeekBar(activity).setSecondaryProgress(PlayerActivity.getBufferPercent(activity) * 100);
                break;
            case 44323:
                int fetchIndex = msg.arg1;
                // A request for a page that is no longer current is dropped, so a late message
                // cannot load the wrong cover.
                if (PlayerActivity.getCurrentIndex(activity) == fetchIndex) {
                    View itemView = PlayerActivity.findItemView(activity, PlayerActivity.getCurrentIndex(activity));
                    ImageView coverImage = (ImageView) itemView.findViewById(R.id.player_page_cover_image);
                    if (coverImage != null) {
                        coverImage.measure(PlayerActivity.getScreenWidth(activity), PlayerActivity.getScreenWidth(activity));
                    }
                    Track track = (Track) PlayerActivity.getPlayList(activity).get(PlayerActivity.getCurrentIndex(activity));
                    if (StringUtils.isNotEmpty(track.getCoverLarge()) && PlayerActivity.getImageLoader(activity) != null) {
                        // The URL tag and both flags are set before displayImage.
                        // player_currentitem_tag is the tag LargeCoverImageSetter checks to decide
                        // whether a bitmap is scaled.
                        coverImage.setTag(track.getCoverLarge());
                        coverImage.setTag(R.id.tag_autoloaded, true);
                        coverImage.setTag(R.id.player_currentitem_tag, true);
                        PlayerActivity.getImageLoader(activity).displayImage(track.getCoverLarge(), coverImage, PlayerActivity.getCurrentIndex(activity));
                        break;
                    }
                }
                break;
        }
    }
}
