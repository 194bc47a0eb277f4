/*
 * Handles a tab click by selecting the clicked view, clearing secondTab and firstTab, and
 * switching to page 2. A cached page is shown from memory, and an uncached one is fetched by a new
 * RecommendDataTask.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.RecommendActivity;

public class RecommendTabListener2 implements View.OnClickListener{
	final RecommendActivity activity;
    
    public RecommendTabListener2(RecommendActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if(!v.isSelected())
        	v.setSelected(true);
        activity.secondTab.setSelected(false);
        activity.firstTab.setSelected(false);
        RecommendActivity.setPage(activity, 2);
        RecommendActivity.selectTab(activity, RecommendActivity.getPage(activity));
        // Each uncached click starts its own task; a task that finishes after another page is
        // chosen only fills the cache.
        if(!RecommendActivity.getCache(activity).containsKey(RecommendActivity.getPage(activity)))
        	new RecommendDataTask(activity).execute();
        else{
        	RecommendActivity.getAdapter(activity).setItems(RecommendActivity.getCache(activity).
        			get(RecommendActivity.getPage(activity)));
        	RecommendActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
