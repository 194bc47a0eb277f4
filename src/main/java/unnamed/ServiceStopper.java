/*
 * A thread whose run() stops ResourceReleaseService, using the intent from createIntent limited to
 * the application's own package, so the stop call happens off the caller's thread.
 */
package unnamed;

import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.ResourceReleaseService;

public class ServiceStopper extends Thread {

    final TingApplication application;

    public ServiceStopper(final TingApplication app) {

        super();
        this.application = app;
    }

    @Override
    public void run() {

        application.stopService(ResourceReleaseService
                .createIntent().setPackage(application.getPackageName()));
    }
}
