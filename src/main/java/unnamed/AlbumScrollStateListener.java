/*
 * Drives an AlbumTrackAdapter's image loader from the list's scroll state. Touch scrolling and
 * flinging pause the loader, and coming to rest gives it the range of positions now on screen.
 */
package unnamed;

import android.widget.AbsListView;

class AlbumScrollStateListener implements ScrollStateListener {
        final AlbumTrackAdapter adapter;
        AlbumScrollStateListener(AlbumTrackAdapter adapter){
            this.adapter=adapter;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
			/*
			 * AbsListView.OnScrollListener.SCROLL_STATE_IDLE 闲置状态
			 * AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 触摸滚动
			 * AbsListView.OnScrollListener.SCROLL_STATE_FLING 猛力划动。
			 */
            switch (scrollState) {
                // The first and last visible positions are read from the adapter's listView at the
                // moment scrolling stops, so the range matches where the list came to rest.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                    //更新异步加载的起始&结束的序号
                    adapter.imageLoader.setVisibleRange(adapter.listView.getFirstVisiblePosition(), adapter.listView.getLastVisiblePosition());
                    break;
                }
                // Touch and fling are handled the same way; any other state falls to default and
                // changes nothing.
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                    adapter.imageLoader.pause();
                    break;
                }
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                    adapter.imageLoader.pause();
                    break;
                }
                default:
                    break;
            }
        }
}
