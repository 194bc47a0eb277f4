package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.OtherActivity;

/**
 * Opens the download page in an external viewer, then closes the popup.
 */
public class DownloadSiteClickListener implements View.OnClickListener {

  final OtherActivity activity;
  final PopupWindow popupWindow;
  
  public DownloadSiteClickListener(OtherActivity activity, PopupWindow popupview) {
    this.activity = activity;
    this.popupWindow = popupview;
  }

  @Override
  public void onClick(View arg0) {
    activity.startActivity(
        new Intent( "android.intent.action.VIEW",
            Uri.parse( "http://www.audio-app.example/download")));
    
    popupWindow.dismiss();
  }
}
