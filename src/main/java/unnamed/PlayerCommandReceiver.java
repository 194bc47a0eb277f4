/*
 * Broadcast receiver that turns playback broadcasts from the media side into player UI changes. It
 * uses two independent if-chains: one for start, pause and seek, and one for next-track and
 * changed-track. A completion broadcast is checked on its own before both chains.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayerCommandReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    public PlayerCommandReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Handled only while the activity's own play state is 1, so a completion that arrives
        // after a pause (state -1) is ignored.
        if (PlayerActivity.getPlayState(activity) == 1 && "com.example.musicplayerservice.playcompleted".equals(action)) {
            activity.onPlayPaused();
        }
        if ("START_PLAY".equals(action)) {
            activity.onPlayStarted();
        } else if ("PAUSE_PLAY".equals(action)) {
            // Only the button image changes here; the activity's play state is left as it is.
            PlayerActivity.getPlayButton(activity).setBackgroundResource(R.drawable.subting_play);
        } else if ("SEEK_PLAY".equals(action)) {
        }
        if ("PLAY_NEXT".equals(action)) {
            // Advances the pager by one page from the current index; ViewPager clamps the index
            // past the last page.
            PlayerActivity.getViewPager(activity).setCurrentItem(PlayerActivity.getCurrentIndex(activity) + 1);
        } else if ("PLAY_CHANGE_SOUND".equals(action)) {
            // A missing extra falls back to index 0, the first page.
            int currentIndex = intent.getIntExtra("play_index", 0);
            // The service already plays that track: the page follows it without starting it again.
            boolean autoPlay = PlayerActivity.isAutoPlay(activity);
            // The previous autoPlay value is saved and restored right after setCurrentItem, so the
            // forced true lasts for that one call only.
            PlayerActivity.setAutoPlay(activity, true);
            PlayerActivity.getViewPager(activity).setCurrentItem(currentIndex);
            PlayerActivity.setAutoPlay(activity, autoPlay);
        }
    }
}
