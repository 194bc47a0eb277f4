package unnamed;

import android.media.MediaPlayer;

import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Records how much of the stream is buffered and shows it on the player's seek bar.
 */
public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final LocalMediaService service;

	public BufferingListener(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percent is kept both statically and on the service.
		LocalMediaService.setBufferPercent(percent);
		LocalMediaService.setCachePercent(service, percent);
		PlayerActivity activity = LocalMediaService.getPlayerActivity(service);
		// With no player screen open, the value is only stored.
		if (activity != null) {
			activity.setBufferDuration(percent);
		}
	}
}
