/*
 * Tab content factory that returns the same view for every tab, found in the activity by one fixed
 * id, whatever the tab's tag.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.ximalaya.subting.android.view.TingMainActivity;

public class TabContentProvider implements TabHost.TabContentFactory {
    final TingMainActivity activity;
    public TabContentProvider(TingMainActivity mainActivity){
        this.activity=mainActivity;

    }
    @Override
    public View createTabContent(String s) {
        return activity.findViewById(android.R.attr.theme);
    }
}
