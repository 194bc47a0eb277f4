/*
 * Records the content view's height as the activity's visible height once layout has sized the
 * view.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.ximalaya.subting.android.view.OtherActivity;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
  
  final OtherActivity activity;

  public LayoutReadyListener(OtherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout() {
    // The listener removes itself first so this runs once, not on every later layout pass.
    OtherActivity.getContentView(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
    OtherActivity.setVisibleHeight(activity, OtherActivity.getContentView(activity).getHeight());
  }
}
