/*
 * Answers a dialog button by closing the dialog and starting the activity's loading work again.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.LoadingActivity;

public class RetryLoadingClickListener implements DialogInterface.OnClickListener {
  
  final LoadingActivity activity;
  
  public RetryLoadingClickListener(LoadingActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    
    // A new Thread is needed because a thread that has run cannot be started twice.
    activity.loadingThread = new Thread(activity);
    activity.loadingThread.start();
  }
}
