package unnamed;

/**
 * Called when the user pulls a PullToRefreshListView to refresh it.
 */
public interface OnRefreshListener {

	void onRefresh();
}
