/*
 * Handles the dialog button that accepts an update. It passes the APK name and download URL to
 * UpdateService, then resumes loading by running the activity on a new thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.subting.android.service.UpdateService;
import com.ximalaya.subting.android.view.LoadingActivity;

public class ApkDownloadClickListener implements DialogInterface.OnClickListener {
  
  final LoadingActivity activity;
  final String apkName;
  final String downloadUrl;

  public ApkDownloadClickListener(LoadingActivity activity, String firstText, String secondText) {
    this.activity = activity;
    this.apkName = firstText;
    this.downloadUrl = secondText;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(activity, UpdateService.class);
    intent.putExtra("apk_name", apkName);
    intent.putExtra("download_url", downloadUrl);
    activity.startService(intent);
    
    // A new Thread is built on every click because a started Thread cannot be started again; the
    // activity itself is the Runnable.
    activity.loadingThread = new Thread(activity);
    activity.loadingThread.start();
  }

}
