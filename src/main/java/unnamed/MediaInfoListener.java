/*
 * Maps the media player's buffering info events onto the player screen: buffering start shows its
 * loading state, buffering end calls its play-started path, and other events are passed over.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Shows the player's spinner while the stream buffers and hides it when playback goes on.
 */
public class MediaInfoListener implements MediaPlayer.OnInfoListener {

	final LocalMediaService service;

	public MediaInfoListener(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		PlayerActivity activity = LocalMediaService.getPlayerActivity(service);
		if (activity != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				activity.showLoading();
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				activity.onPlayStarted();
			}
		}
		// Returning false tells the player the event was not handled here.
		return false;
	}
}
