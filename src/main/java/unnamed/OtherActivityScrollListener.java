/*
 * Reacts to list scrolling. It switches an expanded header state using the screen positions of an
 * overlay, the content view and the scroll view, requests the next page when the list's end shows,
 * and pauses image loading while the list moves.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.ximalaya.subting.android.view.OtherActivity;

public class OtherActivityScrollListener implements AbsListView.OnScrollListener {
  
  final OtherActivity activity;
  
  public OtherActivityScrollListener(OtherActivity activity) {
    this.activity = activity;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    if ((OtherActivity.getOverlayView(activity) != null) && (OtherActivity.getContentView(activity) != null)) {
      // Both values being zero means nothing has been measured yet, so the measured heights are
      // copied once. While the visible height stays 0, the check below skips the position logic.
      if ((OtherActivity.getVisibleHeight(activity) == 0) && (OtherActivity.getBottomOffset(activity) == 0)) {
        OtherActivity.setVisibleHeight(activity, OtherActivity.getContentView(activity).getMeasuredHeight());
        OtherActivity.setBottomOffset(activity, OtherActivity.getOverlayView(activity).getMeasuredHeight());
      }
      if (OtherActivity.getVisibleHeight(activity) != 0) {
        int[] listLocation = {0,0};
        // The overlay and content positions go into arrays kept on the activity and reused on each
        // scroll event; index 1 is the y coordinate on screen.
        OtherActivity.getOverlayView(activity).getLocationOnScreen(activity.scrollLocation);
        OtherActivity.getContentView(activity).getLocationOnScreen(activity.scrollOffset);
        OtherActivity.getScrollView(activity).getLocationOnScreen(listLocation);
        // The header is expanded when the overlay's top lies within the visible height below the
        // content view's top. For example, content at y=100 with height 300 and the overlay at
        // y=350 gives 350 <= 400.
        if (activity.scrollLocation[1] <= activity.scrollOffset[1] + OtherActivity.getVisibleHeight(activity)) {
          OtherActivity.setExpanded(activity, true);
          // The header image is set only when the button has none yet.
          if ((OtherActivity.getExpandButton(activity).getDrawable() == null)) {
            OtherActivity.getExpandButton(activity).setImageBitmap(OtherActivity.getHeaderCrop(activity));
          }
        } else {
          // The header collapses only once the overlay reaches the list's top or goes below it;
          // between the two limits the state stays as it was.
          if (activity.scrollLocation[1]  >= listLocation[1]) {
            OtherActivity.setExpanded(activity, false);
          }
        }
      }
    } 
    // Pages are requested only while fewer albums are shown than the total (the row count also
    // holds the header and footer) and no load is running; setLoading prevents duplicate requests.
    if (
        (firstVisibleItem + visibleItemCount == totalItemCount) &&
        !OtherActivity.isLoading(activity) &&
        (OtherActivity.getHomePage(activity) != null) &&
        (OtherActivity.getItems(activity).size() < OtherActivity.getHomePage(activity).getTotalCount())
    ) {
      OtherActivity.getFooterText(activity).setText("加载中...");
      OtherActivity.getFooterProgress(activity).setVisibility(View.VISIBLE);
      OtherActivity.setLoading(activity, true);
      new AlbumPageLoader(activity, null).execute(false);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    
    switch (scrollState) {
      // Image loading is paused while the list flings or follows a finger. When the list goes
      // idle, the loader receives the first and last visible positions.
      case SCROLL_STATE_FLING:
        if (OtherActivity.getAdapter(activity) != null) {
          OtherActivity.getAdapter(activity).imageLoader.pause();
        }
        break;
      case SCROLL_STATE_IDLE:
        if (OtherActivity.getAdapter(activity) != null) {
          OtherActivity.getAdapter(activity).imageLoader.setVisibleRange(
              OtherActivity.getListView(activity).getFirstVisiblePosition(),
              OtherActivity.getListView(activity).getLastVisiblePosition()
          );
        }
        break;
      case SCROLL_STATE_TOUCH_SCROLL:
        if (OtherActivity.getAdapter(activity) != null) {
          OtherActivity.getAdapter(activity).imageLoader.pause();
        }
        break;
      default:
        break;
    }
  }

}
