/*
 * Dismisses the popup window passed to the constructor when the attached view is clicked, leaving
 * the activity as it is.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.OtherActivity;

public class PopupCloseClickListener implements View.OnClickListener {
  
  final OtherActivity activity;
  final PopupWindow popupWindow;
  
  public PopupCloseClickListener(OtherActivity activity, PopupWindow popupview) {
    this.activity = activity;
    this.popupWindow = popupview;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
