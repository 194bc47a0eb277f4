/*
 * Seek bar listener for the player that works on a 0–10000 progress scale. While the user drags,
 * the dragging flag is set and the bar's value is shown as a time. On release, the service seeks
 * to that fraction, the activity is marked not ready and the bar stops taking touches.
 */
package unnamed;

import android.widget.SeekBar;

import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.view.myview.MySeekBar;

public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    public PlayerSeekListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time; progress set by PlayerProgressHandler is ignored here.
        if (fromUser) {
            float dragValue = (float) progress;
            // Progress in ten-thousandths times duration gives milliseconds, then seconds.
            // Example: 2500 with a duration of 120000 gives 30.
            int duration = (int) (((dragValue / 10000.0f) * LocalMediaService.queryDuration()) / 1000.0f);
            PlayerActivity.updateMoveTime(activity, (float) duration);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        PlayerActivity.setDragging(activity, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.showLoading();
        float progress = (float) seekBar.getProgress();
        // The raw progress is passed unchanged, since the bar and the service both use
        // ten-thousandths.
        PlayerActivity.getMediaService(activity).seekToTenThousandths(seekBar.getProgress());
        // Ready is cleared first and touchable is then read from it, so the bar is disabled once
        // the seek is sent.
        PlayerActivity.setReady(activity, false);
        ((MySeekBar) seekBar).setTouchable(PlayerActivity.isReady(activity));
        // Cleared last, so PlayerProgressHandler resumes moving the bar only after the seek
        // request is made.
        PlayerActivity.setDragging(activity, false);
    }
}
