/*
 * Shows the activity's popup when the attached view is clicked; message 1 in the handler does the
 * same.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.OtherActivity;

public class OtherPopupClickListener implements View.OnClickListener {
  
  final OtherActivity activity;
  
  public OtherPopupClickListener(OtherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    OtherActivity.showPopup(activity);
  }
}
