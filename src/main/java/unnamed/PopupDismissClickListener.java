/*
 * Closes the popup window given at construction when its view is clicked, acting the same as
 * PopupCloseClickListener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.OtherActivity;

public class PopupDismissClickListener implements View.OnClickListener {
  
  final OtherActivity activity;
  final PopupWindow popupWindow;
  
  public PopupDismissClickListener(OtherActivity activity, PopupWindow popupview) {
    this.activity = activity;
    this.popupWindow = popupview;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
