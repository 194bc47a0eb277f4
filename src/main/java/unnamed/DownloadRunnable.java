/*
 * Downloads the update APK to ApkStorage.apkFile off the main thread and reports through the given
 * handler: code 3 on success, code 4 on an exception.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ximalaya.subting.android.service.UpdateService;

public class DownloadRunnable implements Runnable {

    final UpdateService service;
    final Message message;
    final Handler handler;

    public DownloadRunnable(UpdateService service, Message message, Handler handler) {
        this.service = service;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            long downloadSize = service.downloadFile(UpdateService.getDownloadUrl(service), ApkStorage.apkFile.toString());
            // A size of zero or less sends no message, so the notification and service are left as
            // they were.
            if (downloadSize > 0L) {
                // The caller's Message object is filled in and sent here, so each DownloadRunnable
                // needs its own Message.
                message.what = 3;
                handler.sendMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            message.what = 4;
            handler.sendMessage(message);
        }

    }

}
