/*
 * Loads one page of recommendations in the background and shows them in the activity's list. The
 * page is fixed when the task is created; on completion the items are cached under that page but
 * shown only if that page is still selected. A total of 0 marks a usable reply, and any other
 * total is shown as a toast of the feed's name. The loading layout is hidden on every outcome.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.subting.android.view.RecommendActivity;

public class RecommendDataTask  extends AsyncTask<Void, Void, TrackGroup> {
	final RecommendActivity activity;
	// The page this task loads; the user may pick another tab before it is done.
	final int page;
	
	public RecommendDataTask(RecommendActivity activity){
		this.activity = activity;
		this.page = RecommendActivity.getPage(activity);
	}
	protected TrackGroup fetchRecommendations(Void... v){
		// Called from doInBackground, so this fetch runs on the worker thread.
		return ApiClient.getAd(page);
	}
	
	protected void showRecommendations(TrackGroup feed){
		if(feed.total == 0){
	      if(feed.items.size() > 0){
	    	  // The adapter is made on first use and attached to the list at once.
	    	  if(RecommendActivity.getAdapter(activity) == null){
	    		  RecommendActivity.setAdapter(activity, 
	    				  new RecommendAdapter(activity));
	    		  RecommendActivity.getRecommendList(activity).setAdapter(RecommendActivity.getAdapter(activity));
	    	  }
	    	  // Example: the task starts for page 1 and the user picks page 2 before it ends; page
	    	  // 1's items are cached but the list keeps page 2's content.
	    	  if(page == RecommendActivity.getPage(activity)){
	    		  RecommendActivity.getAdapter(activity).setItems(feed.items);
	    		  RecommendActivity.getAdapter(activity).notifyDataSetChanged();
	    	  }
	    	
		      // Removing then putting leaves one entry per page, holding the newest items.
		      if(RecommendActivity.getCache(activity).containsKey(page)){
		    	  RecommendActivity.getCache(activity).remove(page);
		      }
		      RecommendActivity.getCache(activity).put(page, 
		    		  feed.items);
	      } else
	    	  Toast.makeText(activity, "没有推荐信息", Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(activity, feed.name, Toast.LENGTH_LONG).show();
		RecommendActivity.getLoadingLayout(activity).setVisibility(View.GONE);
		super.onPostExecute(feed);
	}

@Override
protected TrackGroup doInBackground(Void... v) {
	return fetchRecommendations(v);
}

@Override
protected void onPostExecute(TrackGroup feed) {
	showRecommendations(feed);
}
}
