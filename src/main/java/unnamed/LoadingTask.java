package unnamed;

import android.os.AsyncTask;
import android.os.Message;

import com.ximalaya.subting.android.view.LoadingActivity;

/**
 * Fetches version info off the UI thread, then either posts the result to the activity's handler
 * or starts the loading thread.
 */
public class LoadingTask extends AsyncTask {

  final LoadingActivity activity;

  public LoadingTask(LoadingActivity activity) {
    super();
    this.activity = activity;
  }

  protected VersionInfo loadUpdateInfo(final Void... nothing) {
    return ApiClient.getVersionInfo(activity.getApplicationContext());
  }
  
  protected void onUpdateLoaded(VersionInfo versionInfo) {
    // Only a non-empty version leads to a message; otherwise the loading thread starts instead.
    if (versionInfo != null && versionInfo.getVersion() != null && !"".equalsIgnoreCase(versionInfo.getVersion())) {
      Message msg = new Message();
      
      // what is 1 when forceUpdate is set and 0 otherwise, so the handler can tell the two cases
      // apart.
      if (versionInfo.isForceUpdate())
        msg.what = 1;
      else
        msg.what = 0;
      
      msg.obj = new LoadingResult(versionInfo.getVersion(), versionInfo.getDownloadUrl(), 0);
      activity.handler.sendMessage(msg);
      
    } else {
      activity.loadingThread = new Thread(activity);
      activity.loadingThread.start();
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadUpdateInfo();
  }

  @Override
  protected void onPostExecute(Object result) {
    onUpdateLoaded((VersionInfo) result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
