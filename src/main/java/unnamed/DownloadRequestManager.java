/*
 * Validates a track download request and starts the asynchronous chain. The chain either queries
 * the album first or inserts the track directly. Instances are shared and counted: each
 * getInstance call adds one, and each release subtracts one and drops the instance when the count
 * reaches zero.
 */
package unnamed;

import android.content.Context;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;

public class DownloadRequestManager {
	private volatile static int refCount = 0;
	private static DownloadRequestManager instance;

	public static DownloadRequestManager getInstance() {
		refCount++;
		if (instance == null) {
			instance = new DownloadRequestManager();
		}
		return instance;
	}
	
	/**
	 * Returns 1 when there is no network, 2 when the 64 play URL is null or empty, 3 when the
	 * track id is already stored, and 4 once a task has been started. Each case shows a toast
	 * hidden after 200 ms, and the finally block closes the DAO on every path.
	 */
	public synchronized int requestDownload(final Track track,
			final TingApplication app) {
		int result = 1;
		final Context context = app.getApplicationContext();
		DownloadDao dao = new DownloadDao(context);
		try {
			if (-1 == AppTools
					.getNetworkType(context)) {
				ToastUtil.showToast(context, R.string.text_no_network, 200);
				result = 1;
				return result;
			} else if (track.getPlayUrl64() == null
					|| "".equalsIgnoreCase(track.getPlayUrl64())) {
				ToastUtil.showToast(context, R.string.text_no_play_url, 200);
				result = 2;
				return result;
			} else if (dao
					.existsByTrackId(String.valueOf(track.getTrackId()))) {
				// 已下载过
				ToastUtil.showToast(context, R.string.text_track_downloaded, 200);
				result = 3;
				return result;
			} else {
				ToastUtil.showToast(context, R.string.text_retrieving_play_url,
						200);
				String albumId = String.valueOf(track.albumId);
				// A non-empty album id string goes through AlbumQueryTask, which passes null in
				// its third slot. Otherwise the insert task starts directly.
				if (StringUtils.isNotEmpty(albumId)) {
					new AlbumQueryTask(this).execute(app, albumId,
							null,
							track);
				} else {
					new TrackResultTask(this).execute(track, context);
				}
			}
			result = 4;
			return result;
		} finally {
			dao.close();
		}
	}

	/**
	 * Each getInstance call must be matched by one release, or the instance is dropped early or
	 * kept.
	 */
	public void release() {
		refCount--;
		if (refCount == 0) {
			instance = null;
		}
	}
}
