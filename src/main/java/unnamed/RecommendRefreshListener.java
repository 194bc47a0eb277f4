/*
 * Starts a RecommendLoadTask on each pull-to-refresh; the task reads the activity from this
 * listener.
 */
package unnamed;

import com.ximalaya.subting.android.view.RecommendActivity;

public class RecommendRefreshListener implements OnRefreshListener{
	final RecommendActivity activity;
	
	public RecommendRefreshListener(RecommendActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onRefresh() {
      new RecommendLoadTask(this).execute();
    }
}
