/*
 * Pauses local playback when a call rings or is answered, and resumes it when the call ends. The
 * service's autoPlay flag links the two: it is set only when this listener paused a playing
 * player, and cleared after a successful resume. Playback the user had stopped before the call
 * therefore stays stopped. The media player is read through a static getter, and each branch skips
 * a null player.
 */
package unnamed;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ximalaya.subting.android.service.LocalMediaService;

public class PhoneCallListener extends PhoneStateListener {

    final LocalMediaService service;

    public PhoneCallListener(LocalMediaService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        super.onCallStateChanged(state, incomingNumber);
        switch (state) {

            // 电话铃声响起
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.warn("LocalMediaService", "CALL_STATE_RINGING");
                // An answered incoming call passes through ringing and then off-hook; the off-hook
                // branch finds the player already paused and leaves autoPlay set.
                if (LocalMediaService.getMediaPlayer() != null) {
                    Logger.verbose("LocalMediaService", "=====[-isPlaying]====");
                    if (LocalMediaService.getMediaPlayer().isPlaying()) {
                        service.pause();
                        LocalMediaService.setAutoPlay(service, true);
                    }
                }

                break;

            // 通话中
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Logger.warn("LocalMediaService", "CALL_STATE_OFFHOOK");
                if (LocalMediaService.getMediaPlayer() != null) {
                    Logger.verbose("LocalMediaService", "=====[-isPlaying]====");
                    if (LocalMediaService.getMediaPlayer().isPlaying()) {
                        service.pause();
                        LocalMediaService.setAutoPlay(service, true);
                    }
                }

                break;

            // 电话挂断
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.warn("LocalMediaService", "CALL_STATE_IDLE");
                if (LocalMediaService.getMediaPlayer() != null) {
                    Logger.verbose("LocalMediaService", "=====[-isPlaying]====");
                    // Resumes only if the player is still paused and this listener did the
                    // pausing.
                    if (!LocalMediaService.getMediaPlayer().isPlaying()) {
                        if (LocalMediaService.isAutoPlay(service)) {
                            try {
                                service.play();
                                LocalMediaService.setAutoPlay(service, false);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;
        }

    }

}
