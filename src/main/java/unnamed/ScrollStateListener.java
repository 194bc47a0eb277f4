/*
 * Callback given a list and its new scroll state; AlbumScrollStateListener implements it.
 */
package unnamed;

import android.widget.AbsListView;

public interface ScrollStateListener
{

	public abstract void onScrollStateChanged(AbsListView absListView, int i);

}
