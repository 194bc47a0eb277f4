package unnamed;

import android.media.MediaPlayer;

import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * A player error goes to the service's retry budget.
 */
public class ErrorListener implements MediaPlayer.OnErrorListener {

	final LocalMediaService service;

	public ErrorListener(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The returned value tells MediaPlayer whether the error was handled. False makes it call
		// its completion listener.
		return LocalMediaService.retryOrGiveUp(service);
	}
}
