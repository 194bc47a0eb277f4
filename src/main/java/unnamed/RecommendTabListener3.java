/*
 * Switches the recommendation list to page 3 when its tab is clicked, marking the clicked view
 * selected. Items already cached for page 3 are shown without a fetch. Otherwise a
 * RecommendDataTask loads them and updates the list only if page 3 is still selected when it ends.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.RecommendActivity;

public class RecommendTabListener3 implements View.OnClickListener{
	final RecommendActivity activity;
    
    public RecommendTabListener3(RecommendActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if(!v.isSelected())
        	v.setSelected(true);
        // This listener is secondTab's (RecommendActivity.initViews): it clears the other two.
        activity.thirdTab.setSelected(false);
        activity.firstTab.setSelected(false);
        RecommendActivity.setPage(activity, 3);
        RecommendActivity.selectTab(activity, RecommendActivity.getPage(activity));
        if(!RecommendActivity.getCache(activity).containsKey(RecommendActivity.getPage(activity)))
        	new RecommendDataTask(activity).execute();
        else{
        	// Cached lists are reused as they are, so reselecting a page shows what its last load
        	// or refresh stored.
        	RecommendActivity.getAdapter(activity).setItems(RecommendActivity.getCache(activity).
        			get(RecommendActivity.getPage(activity)));
        	RecommendActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }
}
