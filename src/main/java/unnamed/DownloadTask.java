package unnamed;

/**
 * State of one proxy or prefetch job: which queue it works on, and whether it must stop.
 */
public class DownloadTask {

	/**
	 * Volatile, so a stop set on one thread is seen by the worker thread.
	 */
	volatile boolean stopped = false;
	PlayQueue playlist;
	int currentIndex;

	public void release() {
		stopped = true;
	}
}
