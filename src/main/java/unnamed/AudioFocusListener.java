/*
 * Pauses on a lasting loss of audio focus, pauses and resumes on a short loss, and turns the
 * volume down while another app ducks.
 */
package unnamed;

import android.media.AudioManager;

import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Follows audio focus: pauses on a loss, pauses until regained on a short loss, and plays quietly
 * while another app may duck.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final LocalMediaService service;

	public AudioFocusListener(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS:
			service.pause();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Pauses only in playState 4, the same state ControlReceiver treats as the one to
			// pause.
			if (LocalMediaService.playState == 4) {
				service.pause();
				// The flag marks this pause as caused by focus, so only this kind of pause resumes
				// on AUDIOFOCUS_GAIN; a pause from a lasting loss does not.
				LocalMediaService.setPauseRequested(service, true);
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			if (LocalMediaService.getMediaPlayer() != null) {
				LocalMediaService.getMediaPlayer().setVolume(0.2f, 0.2f);
				// The muted flag lets GAIN restore full volume only after a duck.
				LocalMediaService.setMuted(service, true);
			}
			break;
		case AudioManager.AUDIOFOCUS_GAIN:
			if (LocalMediaService.isMuted(service) && LocalMediaService.getMediaPlayer() != null) {
				LocalMediaService.getMediaPlayer().setVolume(1.0f, 1.0f);
				LocalMediaService.setMuted(service, false);
			}
			if (LocalMediaService.isPauseRequested(service)) {
				LocalMediaService.setPauseRequested(service, false);
				service.play();
			}
			break;
		default:
			break;
		}
	}
}
