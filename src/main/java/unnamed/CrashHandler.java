/*
 * Handles any uncaught exception. It reports the error to TCAgent and appends a plain-text entry
 * to the exception log file. It then stops LocalMediaService, ends the package's background
 * processes and finishes the app's activities. Last, it hands the exception to the default handler
 * held by TingApplication, if one exists, so the platform's own crash handling still runs.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	final TingApplication app;

	public CrashHandler(TingApplication app) {
		this.app = app;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		String.format(
				"CustomUncaughtExceptionHandler.uncaughtException: Thread %d Message %s",
				t.getId(), e.getMessage());

		TCAgent.onError(this.app.getApplicationContext(), e);

		PrintWriter pw = null;
		try {
			// The cache directory is created before the FileWriter opens the log. Append mode
			// keeps earlier crash entries, and the dashed line separates them.
			AppTools.ensureCacheDir();
			pw = new PrintWriter(new FileWriter(
					AppTools.buildExceptionLogPath(this.app), true));
			// Fields in order: cache path, time, thread id, message, full stack trace.
			pw.print(String
					.format("%s\r\n\r\n%s\r\n\r\nThread: %d\r\n\r\nMessage:\r\n\r\n%s\r\n\r\nStack Trace:\r\n\r\n%s",
							AppTools.buildCachePath(this.app.context),
							new Date(), t.getId(), e.getMessage(),
							Log.getStackTraceString(e)));
			pw.print("\n\n---------------------------------------------------------------------------\n\n");
		} catch (Throwable ignored) {
			// writing the crash log is best effort
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
		this.app.stopService(new Intent(this.app.getApplicationContext(),
				LocalMediaService.class));
		// killBackgroundProcesses exists from API level 8, so older devices use restartPackage.
		if (android.os.Build.VERSION.SDK_INT > 7) {
			((ActivityManager) app
					.getSystemService(Context.ACTIVITY_SERVICE))
					.killBackgroundProcesses(app.getPackageName());
		} else {
			((ActivityManager) app
					.getSystemService(Context.ACTIVITY_SERVICE))
					.restartPackage(app.getPackageName());
		}
		this.app.finishActivities();
		// Forwarding comes last, after cleanup, because the default handler may end the process.
		if (TingApplication.getDefaultExceptionHandler(this.app) != null) {
			TingApplication.getDefaultExceptionHandler(this.app).uncaughtException(t, e);
		}
	}

}
