/*
 * Prepares the APK file named by the listener's first text, then starts the download from its
 * second text into ApkStorage.apkFile. Any exception is printed and reported to the activity's
 * handler as message 4.
 */
package unnamed;

import com.ximalaya.subting.android.service.UpdateService;

class UpdateRunnable implements Runnable {

	final UpgradeClickListener params;

	UpdateRunnable(UpgradeClickListener params) {
		this.params = params;
	}

	@Override
	public void run() {
		try {
			ApkStorage.prepareApkFile(params.firstText);
			UpdateService.startDownload(params.activity.handler, params.secondText, ApkStorage.apkFile.toString());
		} catch (Exception e) {
			e.printStackTrace();
			params.activity.handler.sendEmptyMessage(4);
		}
	}
}
