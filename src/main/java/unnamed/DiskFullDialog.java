/*
 * A Runnable that, when run, tells the user disk space is low and asks them to free space before
 * continuing the download. It posts a generic notification through the application context and
 * shows an alert on the given activity, whose button gets a ConfirmListener built from this
 * runnable.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.ximalaya.subting.android.TingApplication;

class DiskFullDialog implements Runnable {

    final SoundDownloadTask task;
    final Activity activity;

    DiskFullDialog(final SoundDownloadTask aTask, final Activity aActivity) {

        task = aTask;
        activity = aActivity;
    }

    @Override
    public void run() {

        // If the application instance is null, nothing is shown. Because it shows a dialog, run it
        // on the activity's UI thread.
        final TingApplication app = TingApplication
                .getInstance();

        if (app != null) {

            AppTools.showGenericNotification(
                    app.getApplicationContext(),
                    "示例电台",
                    "温馨提示",
                    "磁盘空间不足, 请释放空间再继续下载");

            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity);

            builder.setTitle("温馨提示")
                    .setMessage("磁盘空间不足, 请释放空间再继续下载")
                    .setPositiveButton("知道了",
                            new ConfirmListener(this));

            final AlertDialog alert = builder.create();
            alert.show();

            return;
        }
    }
}
