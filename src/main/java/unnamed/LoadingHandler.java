/*
 * Dispatches loading screen messages on this Handler's thread. Codes 0 and 1 show the new-version
 * and forced-upgrade dialogs with two texts from a LoadingResult, and code 2 updates the progress.
 * Code 3 closes the progress dialog and starts the package installer on ApkStorage.apkFile, and
 * code 4 only closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.subting.android.view.LoadingActivity;

public class LoadingHandler extends Handler {
    final LoadingActivity activity;

    public LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // obj is cast for every code, so it must be a LoadingResult or null; codes 3 and 4 never
        // read it.
        LoadingResult result = (LoadingResult)message.obj;
        switch (message.what)
        {
            case 0:
                LoadingActivity.showNewVersionDialogFor(activity, result.getFirstText(), result.getSecondText());
                break;
            case 1:
                LoadingActivity.showForceUpgradeDialogFor(activity, result.getFirstText(), result.getSecondText());
                break;
            case 2:
                LoadingActivity.onProgressUpdate(activity, result.getProgress());
                break;
            case 3:
                // Without a progress dialog, code 3 does not open the installer either.
                if (activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                    Uri uri = Uri.fromFile(ApkStorage.apkFile);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                }
                break;
            case 4:
                if (activity.progressDialog != null)
                {
                    activity.progressDialog.dismiss();
                }
                break;
        }
    }


}
