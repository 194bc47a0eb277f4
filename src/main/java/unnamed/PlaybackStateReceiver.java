/*
 * Broadcast receiver that switches the main activity's animated view between its animation and its
 * still cover as playback starts, pauses or completes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.subting.android.view.TingMainActivity;

/**
 * 处理与播放状态相关的事件
 */
public class PlaybackStateReceiver extends BroadcastReceiver {
    final TingMainActivity activity;
    public PlaybackStateReceiver(TingMainActivity activity){
        super();
        this.activity=activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The comparisons below put the constant first, so a null action matches nothing; any
        // other action is ignored.
        String action = intent.getAction();
        //如果播放
        if("START_PLAY".equals(action)){
            TingMainActivity.getGifView(activity).showAnimation();
        }else  if("PAUSE_PLAY".equals(action)
                || "com.example.musicplayerservice.playcompleted".equals(action)){
            TingMainActivity.getGifView(activity).showCover();
        }
    }
}
