/*
 * Dialog button handler that starts UpdateService with the apk name and download URL captured at
 * construction, so the service rather than the activity does the download. The button index is
 * ignored, so any button wired to this listener starts the download.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.subting.android.service.UpdateService;
import com.ximalaya.subting.android.view.setting.AboutActivity;

public class AboutApkDownloadClickListener implements DialogInterface.OnClickListener {
    private final AboutActivity activity;
    private final String apkName;
    private final String downloadUrl;

    public AboutApkDownloadClickListener(AboutActivity activity, String apkName, String downloadUrl) {
        this.activity = activity;
        this.apkName = apkName;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("apk_name", this.apkName);
        intent.putExtra("download_url", this.downloadUrl);
        activity.startService(intent);
    }
}
