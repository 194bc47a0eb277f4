/*
 * Click handler that moves the player's pager one page past the current index.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;

public class NextClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    public NextClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PlayerActivity.getViewPager(activity) != null) {
            // ViewPager clamps the index to its page range, so on the last page this request stays
            // on that page.
            PlayerActivity.getViewPager(activity).setCurrentItem(PlayerActivity.getCurrentIndex(activity) + 1);
        }
    }
}
