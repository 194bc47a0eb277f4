/*
 * Opens an OtherFragment for the tapped CategoryItem's categoryId and name, using
 * AppTabAFragment's child fragment manager. Null rows open nothing, except that the last row calls
 * onScroll on a SoundsScrollListener built for the activity registered as SoundsActivity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.SoundsActivity;
import com.ximalaya.subting.android.view.fragment.OtherFragment;
import com.ximalaya.subting.android.view.fragment.tab.AppTabAFragment;
import com.ximalaya.subting.android.view.myview.PullToRefreshListView;

public class TabAOtherItemClickListener implements AdapterView.OnItemClickListener
{


    public TabAOtherItemClickListener(AppTabAFragment fragment, PullToRefreshListView pullListView) {
        this.fragment = fragment;
        listView = pullListView;
    }

    final AppTabAFragment fragment;
    final PullToRefreshListView listView;

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Taps are ignored while the list has no adapter.
        if(listView.getAdapter() != null)
        {
            // Positions go straight to getItem, so the cast requires the adapter to return
            // CategoryItem or null at each position.
            CategoryItem cateroryItem = (CategoryItem)listView.getAdapter().getItem(position);
            // A row without an anchor is the header or the footer; the footer loads the next page,
            // as reaching it does.
            if (cateroryItem == null) {
                // The last row is at getCount() - 1; for example, with 21 rows only position 20
                // triggers loading.
                if (position == listView.getCount() - 1) {
                    new SoundsScrollListener((SoundsActivity) fragment.localActivityManager.getActivity("SoundsActivity")).onScroll(listView);
                }
                return;
            }
            OtherFragment frag = new OtherFragment(cateroryItem.categoryId, cateroryItem.name);
            // This listener uses getChildFragmentManager, whereas the album click listeners pass
            // getChildManager.
            frag.setChildManager(fragment.getChildFragmentManager());
            fragment.addFragment(frag);
        }
    }
}
