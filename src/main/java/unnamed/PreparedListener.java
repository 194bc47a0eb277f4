package unnamed;

import android.media.MediaPlayer;

import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Once a source is prepared: seeks to a saved start position, starts playing, prefetches the next
 * tracks, and reports the listening to the server off the main thread.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

	final LocalMediaService service;

	public PreparedListener(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// State 3 is set before playback starts; ProgressTask counts only while the state is 4.
		LocalMediaService.playState = 3;
		LocalMediaService.setDuration(mp.getDuration());
		// A start position of zero or less plays from the beginning with no seek.
		if (LocalMediaService.getStartPosition(service) > 0) {
			mp.seekTo(LocalMediaService.getStartPosition(service));
		}
		// What was listened to before this track is reported, then counting starts again.
		final int lastTrackId = LocalMediaService.getLastTrackId(service);
		final float listened = LocalMediaService.getPlayCounter(service);
		LocalMediaService.setPlayCounter(service, 0);
		LocalMediaService.refreshCurrentTrackId(service);
		LocalMediaService.startPlayback(service);
		LocalMediaService.startPrefetch(service);
		// Read here before the worker starts, so the report carries the values as they were at
		// prepare time.
		final float position = LocalMediaService.getSavedPositionSec(service);
		final int trackId = LocalMediaService.getCurrentTrackId(service);
		// The report is a network call, so it runs on its own thread and not in this callback.
		new Thread() {
			public void run() {
				LocalMediaService.loadListenInfo(service);
				HistoryItem result = ApiClient.reportPlayed(lastTrackId, listened, position, trackId, service.appId,
						LocalMediaService.getLastRk(service), LocalMediaService.getUuid(service));
				// Only a result of type 0 is stored; any other type is dropped.
				if (result.type == 0) {
					LocalMediaService.saveListenInfo(service, result);
				}
			}
		}.start();
	}
}
