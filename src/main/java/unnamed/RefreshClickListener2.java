package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.OtherActivity;

/**
 * Lets the user open the same popup that message 1 shows.
 */
public class RefreshClickListener2 implements View.OnClickListener {
  
  final OtherActivity activity;
  
  public RefreshClickListener2(OtherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    OtherActivity.showPopup(activity);
  }
}
