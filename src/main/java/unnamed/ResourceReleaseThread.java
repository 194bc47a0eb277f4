/*
 * A thread whose run starts the resource-release service, with the intent limited to the
 * application's own package.
 */
package unnamed;

import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.ResourceReleaseService;

//释放资源
public class ResourceReleaseThread
  extends Thread
{ final TingApplication app;
  
  public ResourceReleaseThread(TingApplication app)
  { 
	  super();
	  
    this.app = app;
  }
  
  @Override
  public void run()
  {
    // Call start() so that this runs off the caller's thread.
    this.app.context.startService(ResourceReleaseService.createIntent().setPackage(app.getPackageName()));
  }
}
