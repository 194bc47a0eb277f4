/*
 * Click handler that cycles the player's play mode, but only while the media service reports a
 * play state other than 0. It moves the static PlayerActivity.playMode to the next of three
 * values, swaps the mode icon and title text to match, and saves the value in the "player_setting"
 * preferences under "play_mode". Because playMode is static, the new mode is visible to every
 * PlayerActivity instance in the process, not just this one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayModeToggleListener implements View.OnClickListener {
    final PlayerActivity activity;

    public PlayModeToggleListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The returned service is discarded; only the static playState is checked. In state 0
        // nothing changes and nothing is saved.
        PlayerActivity.getMediaService(activity);
        if (LocalMediaService.playState != 0) {
            // Cycles 0 -> 1 -> 2 -> 0 (order, circle, random); any other value falls back to 0,
            // order.
            switch (PlayerActivity.playMode) {
                case 0:
                    // Each case sets the field, the icon and the title together, so they always
                    // stay in step. Example: mode 1 becomes 2 with the random icon and title.
                    PlayerActivity.playMode = 1;
                    PlayerActivity.getModeIcon(activity).setImageResource(R.drawable.subting_loopplay);
                    PlayerActivity.getTitleText(activity).setText(R.string.loop_play_title);
                    break;
                case 1:
                    PlayerActivity.playMode = 2;
                    PlayerActivity.getModeIcon(activity).setImageResource(R.drawable.subting_randomplay);
                    PlayerActivity.getTitleText(activity).setText(R.string.random_play_title);
                    break;
                case 2:
                    PlayerActivity.playMode = 0;
                    PlayerActivity.getModeIcon(activity).setImageResource(R.drawable.subting_sequenceplay);
                    PlayerActivity.getTitleText(activity).setText(R.string.sequence_play_title);
                    break;
                default:
                    PlayerActivity.playMode = 0;
                    PlayerActivity.getModeIcon(activity).setImageResource(R.drawable.subting_sequenceplay);
                    PlayerActivity.getTitleText(activity).setText(R.string.sequence_play_title);
                    break;
            }
            // The preferences are written only after the switch, so the stored value is always the
            // new mode. An unknown mode is stored as 0.
            SharedPreferences.Editor editor = activity.getSharedPreferences("player_setting", Context.MODE_PRIVATE).edit();
            editor.putInt("play_mode", PlayerActivity.playMode);
            // commit writes synchronously on the click thread; its boolean result is not checked.
            editor.commit();
        }
    }
}
