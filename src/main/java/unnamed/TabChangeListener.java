/*
 * Tab change handler that stores the newly selected tab's id on the main activity and then has the
 * activity show that tab's fragment.
 */
package unnamed;

import android.widget.TabHost;

import com.ximalaya.subting.android.view.TingMainActivity;

public class TabChangeListener implements TabHost.OnTabChangeListener {
    final TingMainActivity activity;
    public TabChangeListener(TingMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onTabChanged(String s) {
        TingMainActivity.setCurrentTabName(activity,s) ;
        TingMainActivity.showTabFragment(activity);
    }
}
