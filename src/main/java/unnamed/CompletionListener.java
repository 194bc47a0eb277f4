package unnamed;

import android.media.MediaPlayer;

import java.util.Random;

import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * At the end of a track: tells the screens, then plays the next one that the play mode picks.
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {

	final LocalMediaService service;
	private final Random random = new Random();

	public CompletionListener(LocalMediaService service) {
		this.service = service;
	}

	/**
	 * The track after index in a queue of size tracks: mode 0 (in order) stops after the last one
	 * with -1, mode 1 (circle) goes round to the first, mode 2 picks one at random.
	 */
	public static int nextIndex(int mode, int index, int size, Random random) {
		// An empty queue returns -1. This also avoids % 0 and nextInt(0), which would throw.
		if (size <= 0) {
			return -1;
		}
		switch (mode) {
		case 1:
			// Index 4 of 5 goes round to 0.
			return (index + 1) % size;
		case 2:
			// The same track may be picked again.
			return random.nextInt(size);
		default:
			// Index 4 of 5 returns -1 and playback stops.
			return index + 1 < size ? index + 1 : -1;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The state is set before the broadcast, so receivers see it.
		LocalMediaService.playState = 7;
		LocalMediaService.broadcastSimpleAction(service, "com.example.musicplayerservice.playcompleted");
		PlayQueue queue = LocalMediaService.getPlaylist(service);
		if (LocalMediaService.isAutoNext(service) && queue != null && queue.getTracks() != null) {
			int next = nextIndex(PlayerActivity.playMode, queue.getIndex(), queue.getTracks().size(), random);
			// -1 means nothing more is played and no change is broadcast.
			if (next >= 0) {
				LocalMediaService.playTrackAt(service, next);
				LocalMediaService.broadcastAction(service, "PLAY_CHANGE_SOUND", next);
			}
		}
	}
}
