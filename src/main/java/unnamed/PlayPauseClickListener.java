/*
 * Click handler for the play/pause button that acts on the media service according to its static
 * play state. It acts only when a play list exists and the activity is ready. States 3 and 5
 * resume playback, state 4 pauses, and state 8 shows loading and asks the service to recover.
 * States 0 and 6 start the last track in the list. Any other state leaves the click without
 * effect.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;

public class PlayPauseClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    public PlayPauseClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PlayerActivity.getPlayList(activity) != null) {
            if (PlayerActivity.isReady(activity)) {
                // States 0 and 6 skip the service calls and go to the branch that starts a track
                // from the list.
                if (LocalMediaService.playState != 0 && LocalMediaService.playState != 6) {
                    if (LocalMediaService.playState == 3 || LocalMediaService.playState == 5) {
                        PlayerActivity.getMediaService(activity).play();
                        // The activity's own play state is set to 1 after play and to -1 after
                        // pause. PlayerCommandReceiver compares this value with 1 when playback
                        // completes.
                        PlayerActivity.setPlayState(activity, 1);
                        PlayerActivity.getPlayButton(activity).setBackgroundResource(R.drawable.subting_pause);
                    } else if (LocalMediaService.playState == 4) {
                        PlayerActivity.getMediaService(activity).pause();
                        PlayerActivity.setPlayState(activity, -1);
                        PlayerActivity.getPlayButton(activity).setBackgroundResource(R.drawable.subting_play);
                    } else if (LocalMediaService.playState == 8) {
                        activity.showLoading();
                        PlayerActivity.getMediaService(activity).resumeFromError();
                    }
                } else {
                    // Starts the last entry: a list of 5 tracks plays index 4. An empty list would
                    // pass -1.
                    PlayerActivity.playTrack(activity, PlayerActivity.getPlayList(activity).size() - 1);
                }
            }
        }
    }
}
