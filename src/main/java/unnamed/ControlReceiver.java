/*
 * Receives headset and notification-button broadcasts and turns them into pause, toggle or
 * next-track calls on the service.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Headset unplug pauses; the notification's buttons toggle play/pause and skip to the next track.
 */
public class ControlReceiver extends BroadcastReceiver {

	final LocalMediaService service;

	public ControlReceiver(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.intent.action.HEADSET_PLUG".equals(action)) {
			// state defaults to 1, so a broadcast without the extra is not taken as an unplug; the
			// service pauses only while in playState 4.
			if (intent.getIntExtra("state", 1) == 0 && LocalMediaService.playState == 4) {
				service.pause();
			}
		} else if ("DO_PAUSE_PLAY".equals(action)) {
			if (LocalMediaService.playState == 4) {
				service.pause();
			} else {
				service.play();
			}
		} else if ("DO_PLAYNEXT".equals(action)) {
			LocalMediaService.playNext(service);
			// Screens learn of the new track through PLAY_CHANGE_SOUND with the queue's index;
			// without a playlist nothing is broadcast.
			if (LocalMediaService.getPlaylist(service) != null) {
				LocalMediaService.broadcastAction(service, "PLAY_CHANGE_SOUND", LocalMediaService.getPlaylist(service).getIndex());
			}
		}
	}
}
