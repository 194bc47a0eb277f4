/*
 * Opens a recommendation by parsing the clicked item's title as a URI and sending an ACTION_VIEW
 * intent for it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.RecommendActivity;

public class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendActivity activity;
    
    public RecommendItemClickListener(RecommendActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the cache for the current page, with the list position shifted down by
        // one, so position 1 opens cached item 0.
        Uri uri = Uri.parse(RecommendActivity.getCache(activity).
        		get(RecommendActivity.getPage(activity)).get(position - 1).title);
        Intent jumpTracks = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(jumpTracks);
    }
}
