/*
 * Downloads an upgrade package in the background and reports progress through a status-bar
 * notification. onStartCommand records the extras, prepares the target file, posts the
 * notification at 0% and starts a DownloadRunnable thread that works with a DownloadHandler. That
 * pair reaches the service's fields through the static accessors at the end, and can replace
 * pendingIntent through setPendingIntent. downloadFile and startDownload both stream through copy
 * and differ only in where progress goes. copy calls its Progress only when the server sends a
 * content length.
 */
package com.ximalaya.subting.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ApkStorage;
import unnamed.DownloadHandler;
import unnamed.DownloadRunnable;
import unnamed.LoadingResult;

/**
 * Downloads the upgrade apk named by the "apk_name" and "download_url" extras into ApkStorage,
 * showing the progress in a notification; DownloadHandler offers the install when it is done.
 */
public class UpdateService extends Service {

	private String title;
	private String downloadUrl;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	private Intent downloadIntent;
	private int notificationId = 0x75;

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The intent can be null when the system restarts the service, and then nothing is set up.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			title = intent.getStringExtra("apk_name");
			downloadUrl = intent.getStringExtra("download_url");
			downloadIntent = intent;
			ApkStorage.prepareApkFile(title);
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = 2130837641;
			notification.tickerText = "开始下载";
			notification.when = System.currentTimeMillis();
			// An empty intent serves as the click target until setPendingIntent replaces it;
			// downloadFile reads the field on every update, so the replacement takes effect.
			pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
			notification.setLatestEventInfo(this, title, "0%", pendingIntent);
			notificationManager.notify(notificationId, notification);
			// The fields are all assigned before the thread starts, so the runnable and handler
			// see a ready notification.
			new Thread(new DownloadRunnable(this, new Message(), new DownloadHandler(this))).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Fetches url into path, updating the notification every 5%, and returns the bytes written.
	 */
	public long downloadFile(String url, String path) throws Exception {
		final UpdateService service = this;
		return copy(url, path, new Progress() {
			// Starting at -5 lets 0% pass the first test. After that the text changes only when
			// the percent is at least 5 above the last one shown: 3 shows, 7 is skipped, 9 shows.
			int shown = -5;

			public void onProgress(int percent) {
				if (percent >= shown + 5) {
					shown = percent;
					notification.setLatestEventInfo(service, title, percent + "%", pendingIntent);
					notificationManager.notify(notificationId, notification);
				}
			}
		});
	}

	/**
	 * The forced upgrade's download, on the caller's thread: progress goes to handler as message 2
	 * (whose 100% ends the download there), or the end as message 3 when the size is unknown; a
	 * failure throws.
	 */
	public static void startDownload(final Handler handler, String url, String path) throws Exception {
		// A one-element array, because the anonymous class cannot assign a captured local.
		final int[] last = { 0 };
		copy(url, path, new Progress() {
			public void onProgress(int percent) {
				if (percent != last[0]) {
					last[0] = percent;
					handler.sendMessage(handler.obtainMessage(2, new LoadingResult(null, null, percent)));
				}
			}
		});
		// Message 3 also goes out when a known-size stream ends short of 100%, because last then
		// stays below 100.
		if (last[0] < 100) {
			handler.sendEmptyMessage(3);
		}
	}

	interface Progress {
		void onProgress(int percent);
	}

	/**
	 * Throws IOException for any status other than 200, redirects included. Otherwise returns the
	 * bytes written to path, which replaces any existing file.
	 */
	private static long copy(String url, String path, Progress progress) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			throw new java.io.IOException("HTTP " + conn.getResponseCode());
		}
		// getContentLength is -1 when the size is unknown. The total > 0 test then skips progress
		// and avoids dividing by zero. Example: total 200000 and done 8192 give 819200 / 200000 =
		// 4%.
		long total = conn.getContentLength();
		long done = 0;
		InputStream in = conn.getInputStream();
		// The file is opened only after the status check, so a failed request does not create or
		// truncate it.
		FileOutputStream out = new FileOutputStream(path);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				done += len;
				if (total > 0) {
					progress.onProgress((int) (done * 100 / total));
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		return done;
	}

	/**
	 * Returns the value it assigns, so the caller can chain the call.
	 */
	public static PendingIntent setPendingIntent(UpdateService service, PendingIntent intent) {
		return service.pendingIntent = intent;
	}

	public static PendingIntent getPendingIntent(UpdateService service) {
		return service.pendingIntent;
	}

	public static Notification getNotification(UpdateService service) {
		return service.notification;
	}

	public static String getTitle(UpdateService service) {
		return service.title;
	}

	public static NotificationManager getNotificationManager(UpdateService service) {
		return service.notificationManager;
	}

	public static int getNotificationId(UpdateService service) {
		return service.notificationId;
	}

	public static Intent getDownloadIntent(UpdateService service) {
		return service.downloadIntent;
	}

	public static String getDownloadUrl(UpdateService service) {
		return service.downloadUrl;
	}
}
