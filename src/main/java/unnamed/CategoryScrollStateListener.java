/*
 * Drives image loading from list scrolling. At scroll state 0 (AbsListView's idle) the loader gets
 * the visible row range. During touch scrolling or a fling (1, 2) loading pauses.
 */
package unnamed;

import android.widget.AbsListView;

class CategoryScrollStateListener implements ScrollStateListener
{

    CategoryScrollStateListener(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    final CategoryListAdapter adapter;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch(scrollState)
        {
        default:
            break;

        case 0:
            adapter.imageLoader.setVisibleRange(adapter.listView.getFirstVisiblePosition(), adapter.listView.getLastVisiblePosition());
            break;

        case 1:
        case 2:
            adapter.imageLoader.pause();
            break;
        }
    }

}
