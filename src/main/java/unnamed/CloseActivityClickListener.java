/*
 * Closes the activity on click after setting result code 0, which Android defines as
 * RESULT_CANCELED for a caller of startActivityForResult.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.OtherActivity;

public class CloseActivityClickListener implements View.OnClickListener {
  
  final OtherActivity activity;
  
  public CloseActivityClickListener(OtherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.setResult(0);
    activity.finish();
  }

}
