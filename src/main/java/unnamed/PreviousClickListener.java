/*
 * Click handler that moves the player's pager one page before the current index.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;

public class PreviousClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    public PreviousClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PlayerActivity.getViewPager(activity) != null) {
            // On the first page this asks for index -1, which ViewPager clamps to 0, so the pager
            // stays where it is.
            PlayerActivity.getViewPager(activity).setCurrentItem(PlayerActivity.getCurrentIndex(activity) - 1);
        }
    }
}
