package unnamed;

import android.os.Message;

import java.util.TimerTask;

import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Runs every second on the service's timer: while playing it counts the listened seconds and
 * sends the position and the buffered percent to the player screen's handler.
 */
public class ProgressTask extends TimerTask {

	final LocalMediaService service;

	public ProgressTask(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Only state 4 counts; in any other state neither counter moves and nothing is sent.
		if (LocalMediaService.playState != 4) {
			return;
		}
		LocalMediaService.incrementPositionSec(service);
		LocalMediaService.incrementPlayCounter(service);
		PlayerActivity activity = LocalMediaService.getPlayerActivity(service);
		// With no player screen attached the counters still advance.
		if (activity != null) {
			Message progress = activity.handler.obtainMessage(1);
			// Whole seconds: a position of 12500 ms is sent as 12.
			progress.arg1 = service.getPosition() / 1000;
			activity.handler.sendMessage(progress);
			// Message 9 carries the percent in arg2, not arg1.
			Message buffer = activity.handler.obtainMessage(9);
			buffer.arg2 = LocalMediaService.getCachePercent(service);
			activity.handler.sendMessage(buffer);
		}
	}
}
