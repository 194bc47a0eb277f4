/*
 * Prefetches the first part of the two tracks after the playlist's current index while the shared
 * DownloadTask is not stopped. A track is skipped if it has no playUrl32 or if its ".index" file,
 * named from AppTools.md5Text of that URL, already exists in the incomplete directory. Otherwise
 * it opens an AudioFile, runs a SegmentDownloader for part 0 and writes any resulting buffer as
 * chunk 0. An I/O failure sets task.stopped and ends the prefetch.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class PrefetchTask implements Runnable {

	final DownloadTask task;

	PrefetchTask(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		int offset = 0;
		while (!task.stopped) {
			// offset 0 and 1 target currentIndex + 1 and + 2; currentIndex is reread on each pass.
			if (offset >= 2) {
				break;
			}
			final Track nextTrack = task.playlist.getTrack(task.currentIndex + 1 + offset);
			offset += 1;
			if (nextTrack != null) {
				final String playUrl32 = nextTrack.playUrl32;
				if (playUrl32 != null) {
					final String indexFileName = AppConstants.incompleteDir + "/" + AppTools.md5Text(playUrl32) + ".index";
					File ifile = new File(indexFileName);
					if (!ifile.exists()) {
						try {
							AudioFile file = AudioFile.open(AppConstants.incompleteDir, playUrl32);
							// Only part 0 is fetched, and a file reporting no parts is skipped.
							for (int i = 0; i < 1; i++) {
								if (i >= file.getFileInfo().getPartCount()) {
									break;
								}
								final SegmentDownloader seg = new SegmentDownloader(file, i);
								seg.download();
								if (file.getBuffer() != null) {
									file.writeChunk(i, file.getBuffer().array(), 0, file.getBuffer().array().length);
									// The buffer is cleared after writing so the same bytes are
									// not written twice.
									file.setBuffer(null);
								}
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							task.stopped = true;
							break;
						} catch (IOException e) {
							e.printStackTrace();
							task.stopped = true;
							break;
						}
					}
				}
			}
		}
	}
}
