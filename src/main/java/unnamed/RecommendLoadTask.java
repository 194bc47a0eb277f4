/*
 * Pull-to-refresh counterpart of the recommendation loader. It fetches the page that was selected
 * when the refresh began, caches its items, and shows them only if that page is still selected. It
 * always ends the list's refresh state. It reaches the activity through the
 * RecommendRefreshListener that created it, and a nonzero total or an empty item list is reported
 * with a toast instead.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ximalaya.subting.android.view.RecommendActivity;

class RecommendLoadTask extends AsyncTask<Void, Void, TrackGroup> {
	final RecommendRefreshListener listener;
	// The page this refresh loads; the user may pick another tab before it is done.
	final int page;
	
	RecommendLoadTask(RecommendRefreshListener listener){
		this.listener = listener;
		this.page = RecommendActivity.getPage(listener.activity);
	}
	
	protected TrackGroup fetchRecommendations(Void... v){
		return ApiClient.getAd(page);
	}
	
	protected void showRecommendations(TrackGroup feed){
		if(feed.total == 0){
	      if(feed.items.size() > 0){
	    	  // No adapter exists yet if no earlier load has finished, so it is created and
	    	  // attached here.
	    	  if(RecommendActivity.getAdapter(listener.activity) == null){
	    		  RecommendActivity.setAdapter(listener.activity, 
	    				  new RecommendAdapter(listener.activity));
	    		  RecommendActivity.getRecommendList(listener.activity).setAdapter(
	    				  RecommendActivity.getAdapter(listener.activity));
	    	  }
	    	  if(page == RecommendActivity.getPage(listener.activity)){
	    		  RecommendActivity.getAdapter(listener.activity).setItems(feed.items);
	    		  RecommendActivity.getAdapter(listener.activity).notifyDataSetChanged();
	    	  }
	      	
	    	  // Replacing the entry means a refresh changes what a later tab switch shows from the
	    	  // cache.
	    	  if(RecommendActivity.getCache(listener.activity).containsKey(page)){
	    		  RecommendActivity.getCache(listener.activity).remove(page);
	    	  }
		      RecommendActivity.getCache(listener.activity).put(page, feed.items);
	      } else
	    	  Toast.makeText(listener.activity, "没有推荐信息", Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(listener.activity, feed.name, Toast.LENGTH_LONG).show();
		// Runs on every branch, so the refresh indicator stops even when nothing is shown.
		RecommendActivity.getRecommendList(listener.activity).onRefreshComplete();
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
