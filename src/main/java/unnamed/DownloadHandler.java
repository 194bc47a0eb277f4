/*
 * Receives the outcome of the update download on the thread it was created on. Code 3, sent by
 * DownloadRunnable after bytes were written, turns the service's notification into a
 * tap-to-install prompt for the saved APK. Code 4 shows a failure text. Every code, unknown ones
 * included, ends by stopping the download service.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.subting.android.service.UpdateService;

public class DownloadHandler extends Handler {

    final UpdateService service;

    public DownloadHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 3:
                // The view intent points at the downloaded file with the package-archive MIME
                // type, so the system installer opens it.
                Uri uri = Uri.fromFile(ApkStorage.apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");

                UpdateService.setPendingIntent(service, PendingIntent.getActivity(service, 0, intent, 0));
                // The notification is re-posted under the same id, so it replaces the earlier
                // notification instead of adding one.
                UpdateService.getNotification(service).setLatestEventInfo(service, UpdateService.getTitle(service), "下载成功，点击安装", UpdateService.getPendingIntent(service));

                UpdateService.getNotificationManager(service).notify(UpdateService.getNotificationId(service), UpdateService.getNotification(service));
                service.stopService(UpdateService.getDownloadIntent(service));

                break;
            case 4:
                // Keeps the pending intent already stored on the service, so tapping the failure
                // notice does whatever that intent was set to do.
                UpdateService.getNotification(service).setLatestEventInfo(service, UpdateService.getTitle(service), "下载失败", UpdateService.getPendingIntent(service));
                UpdateService.getNotificationManager(service).notify(UpdateService.getNotificationId(service), UpdateService.getNotification(service));
                service.stopService(UpdateService.getDownloadIntent(service));
                break;
            default:
                service.stopService(UpdateService.getDownloadIntent(service));
                break;
        }
    }

}
