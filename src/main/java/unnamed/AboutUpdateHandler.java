/*
 * Handler that turns update messages into UI work on the About activity, keyed on msg.what. Code 0
 * shows the upgrade dialog and 2 updates the progress. Code 3 closes the progress dialog and
 * launches the package installer for ApkStorage.apkFile, while 4 only closes that dialog. Code 163
 * shows a long toast, and any other code is ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ximalaya.subting.android.view.setting.AboutActivity;

        public class AboutUpdateHandler extends Handler {
            private final AboutActivity activity;

            public AboutUpdateHandler(AboutActivity activity) {
                this.activity = activity;
            }

            @Override
            public void handleMessage(Message msg) {
                // msg.obj is cast for every code, so senders must pass a LoadingResult or null;
                // only codes 0 and 2 read it.
                LoadingResult persistResult = (LoadingResult) msg.obj;
                switch (msg.what) {
                    case 0:
                        AboutActivity.showUpgradeDialogOf(activity, persistResult.getApkName(), persistResult.getDownloadUrl());
                        return;
                    case 2:
                        AboutActivity.updateProgressOf(activity, persistResult.getProgress());
                        return;
                    case 3:
                        // Without a progress dialog, code 3 neither dismisses anything nor starts
                        // the install.
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            //下载完成后自动安装apk
                            Uri uri = Uri.fromFile(ApkStorage.apkFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            activity.startActivity(intent);
                        }
                        return;
                    case 4:
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            return;
                        }
                        return;
                    case 163:
                        Toast.makeText(activity.getApplicationContext(), "当前已是最新版本", 1).show();
                        return;
                    default:
                        return;
                }
            }
        }
