package unnamed;

import android.media.MediaPlayer;

import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * After a seek the service takes the new position, and the player's bar is usable again.
 */
public class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final LocalMediaService service;

	public SeekCompleteListener(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Only a seek that set the flag is handled; clearing it means a later seek must set it
		// again.
		if (LocalMediaService.getSeekFlag(service)) {
			LocalMediaService.setSeekFlag(service, false);
			// Milliseconds to whole seconds, e.g. 90500 becomes 90.
			LocalMediaService.setPositionSec(service, service.getPosition() / 1000);
			PlayerActivity activity = LocalMediaService.getPlayerActivity(service);
			if (activity != null) {
				activity.onPlayStarted();
			}
		}
	}
}
