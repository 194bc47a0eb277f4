/*
 * Callback that receives an AbsListView on scroll.
 */
package unnamed;

import android.widget.AbsListView;

public interface ScrollListener
{
	public abstract void onScroll(AbsListView view);
}
