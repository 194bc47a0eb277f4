package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.subting.android.service.UpdateService;
import com.ximalaya.subting.android.view.LoadingActivity;

/**
 * Starts UpdateService with the apk name and URL, then continues loading on a new thread, so the
 * download does not block loading.
 */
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
  public void onClick(DialogInterface dialog, int arg1) {
    Intent localIntent = new Intent(activity, UpdateService.class);
    // These extra keys must match the ones UpdateService reads.
    localIntent.putExtra("apk_name", apkName);
    localIntent.putExtra("download_url", downloadUrl);
    activity.startService(localIntent);
    
    activity.loadingThread = new Thread(activity);
    activity.loadingThread.start();
  }

}
