/*
 * Handles a tab click by marking the clicked view selected, clearing secondTab and thirdTab, and
 * switching the activity to page 1. Cached items for the page are shown at once; otherwise a
 * RecommendDataTask loads them.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.RecommendActivity;

public class RecommendTabListener1 implements View.OnClickListener{
	final RecommendActivity activity;
    
    public RecommendTabListener1(RecommendActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if(!v.isSelected())
        	v.setSelected(true);
        activity.secondTab.setSelected(false);
        activity.thirdTab.setSelected(false);
        RecommendActivity.setPage(activity, 1);
        RecommendActivity.selectTab(activity, RecommendActivity.getPage(activity));
        if(!RecommendActivity.getCache(activity).containsKey(RecommendActivity.getPage(activity)))
        	new RecommendDataTask(activity).execute();
        else{
        	// In the shown tasks a page is cached only after the adapter exists, so a cache hit
        	// finds it already set.
        	RecommendActivity.getAdapter(activity).setItems(RecommendActivity.getCache(activity).
        			get(RecommendActivity.getPage(activity)));
        	RecommendActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
