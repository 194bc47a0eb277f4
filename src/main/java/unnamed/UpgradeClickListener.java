/*
 * Handles the upgrade button of a loading screen dialog. It shows the download dialog, then starts
 * a thread named "upgradeThread" that runs an UpdateRunnable built with this listener, so
 * firstText and secondText stay available to it.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.LoadingActivity;

public class UpgradeClickListener implements DialogInterface.OnClickListener {
    final LoadingActivity activity;
    final String firstText;
    final String secondText;

    public UpgradeClickListener(LoadingActivity activity, String firstText, String secondText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        LoadingActivity.showDownloadDialog(activity);
        (new Thread(new UpdateRunnable(this), "upgradeThread")).start();
    }
}
