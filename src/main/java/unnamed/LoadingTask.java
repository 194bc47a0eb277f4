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

  protected LoginSettings loadUpdateInfo(final Void... nothing) {
    return ApiClient.getVersionInfo(activity.getApplicationContext());
  }
  
  protected void onUpdateLoaded(LoginSettings loginSettings) {
    // Only a non-empty password leads to a message; otherwise the loading thread starts instead.
    if (loginSettings != null && loginSettings.getPassword() != null && !"".equalsIgnoreCase(loginSettings.getPassword())) {
      Message msg = new Message();
      
      // what is 1 when rememberMe is set and 0 otherwise, so the handler can tell the two cases
      // apart.
      if (loginSettings.isRememberMe())
        msg.what = 1;
      else
        msg.what = 0;
      
      msg.obj = new LoadingResult(loginSettings.getPassword(), loginSettings.getUserName(), 0);
      activity.handler.sendMessage(msg);
      
    } else {
      activity.loadingThread = new Thread(activity);
      activity.loadingThread.start();
    }
  }

  @Override
  protected Object doInBackground(Object[] arg0) {
    return loadUpdateInfo();
  }

  @Override
  protected void onPostExecute(Object result) {
    onUpdateLoaded((LoginSettings) result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
