/*
 * Opens the app's download web page through an ACTION_VIEW intent, leaving the choice of viewer to
 * the system, then dismisses the popup that held the button.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.OtherActivity;

public class DownloadSiteClickListener implements View.OnClickListener {

  final OtherActivity activity;
  final PopupWindow popupWindow;
  
  public DownloadSiteClickListener(OtherActivity activity, PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    activity.startActivity(
        new Intent( Intent.ACTION_VIEW,
            Uri.parse( "http://www.audio-app.example/download")));
    
    popupWindow.dismiss();
  }
}
