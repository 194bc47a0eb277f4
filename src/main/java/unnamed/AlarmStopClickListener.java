package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.setting.AlarmTriggerActivity;

/**
 * This class defines the corresponding click listener to handle clicks on the
 * alarm stop button on screen AlarmTriggerActivity.
 */
public class AlarmStopClickListener implements View.OnClickListener {

    private final AlarmTriggerActivity activity;

    public AlarmStopClickListener(AlarmTriggerActivity activity) {
        this.activity = activity;
    }

    /**
     * Playback is stopped only while it is still playing, but the screen is finished in both
     * cases.
     */
    @Override
    public void onClick(View v) {
        /* Terminate the currently playing alarm sound */
        if (AlarmTriggerActivity.getMediaPlayer(activity).isPlaying())
            AlarmTriggerActivity.getMediaPlayer(activity).stop();
        /* End the AlarmTriggerActivity */
        activity.finish();
    }

}
