package unnamed;

import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Caches the start of the tracks after the current one, off the player's thread.
 */
public class PrefetchThread extends Thread {

	final LocalMediaService service;

	public PrefetchThread(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void run() {
		DownloadTask task = new DownloadTask();
		task.playlist = LocalMediaService.getPlaylist(service);
		// The prefetch starts from the playlist's current index, read once when the thread runs.
		task.currentIndex = task.playlist.getIndex();
		new PrefetchTask(task).run();
	}
}
