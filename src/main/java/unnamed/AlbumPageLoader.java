/*
 * Background task that fetches one page of a user's album list and merges it into the list shown
 * by OtherActivity. doInBackground hands its arguments to loadPage, which picks the page number.
 * onPostExecute hands the response to applyPageResult, which clears the loading flag, stores the
 * response as the activity's home page, appends its albums, saves, and sets the "more" footer. The
 * refreshing flag is written on the background thread and read again on the UI thread. Each
 * execution therefore needs a fresh instance.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ximalaya.subting.android.view.OtherActivity;

/**
 * Android AsyncTask for loading paginated album content
 */
public class AlbumPageLoader extends AsyncTask {
    /**
     * Taken from the first execute argument; true means reload from page 1 and replace the current
     * items rather than append to them.
     */
    boolean refreshing;
    final OtherActivity activity;

    private AlbumPageLoader(OtherActivity activity) {
        this.activity = activity;
    }

    public AlbumPageLoader(OtherActivity activity, OtherActivityHandler handler) {
        this(activity);
    }

    protected UserResponse loadPage(Object... params) {
        // The first argument must be a Boolean. A missing or differently typed argument throws
        // here, before any request is made.
        refreshing = (Boolean) params[0];
        
        if (OtherActivity.getItems(activity).size() == 0 || refreshing) {
            // Load first page
            return ApiClient.getAnnouncerPage("" + OtherActivity.getUserId(activity), 1, activity.appId, activity.pageType);
        } else {
            // Load next page
            int nextPage = OtherActivity.getHomePage(activity).pageId + 1;
            // The next page is one past the stored page, so a home page with pageId 3 requests
            // page 4.
            return ApiClient.getAnnouncerPage("" + OtherActivity.getUserId(activity), nextPage, activity.appId, activity.pageType);
        }
    }

    protected void applyPageResult(UserResponse result) {
        if (OtherActivity.isLoading(activity)) {
            // This branch runs only when loading is true, so the negation always writes false.
            OtherActivity.setLoading(activity, !OtherActivity.isLoading(activity));
        }
        
        // A ret of 0 is treated as success; any other value only shows the server's msg.
        if (result.ret == 0) {
            if (OtherActivity.getAdapter(activity) != null) {
                OtherActivity.setHomePage(activity, result);
                
                // Evaluated before addAll, so the empty-list case is true exactly for the first
                // page.
                if (OtherActivity.getItems(activity).size() == 0 || refreshing) {
                    OtherActivity.refreshHeaderImage(activity);
                    OtherActivity.updateUserInfoView(activity);
                }
                
                // An empty answer while no album is shown yet means the user has none.
                if (result.list.size() == 0 && OtherActivity.getItems(activity).size() == 0) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, "该用户还没有专辑", 1).show();
                } else {
                    if (refreshing) {
                        OtherActivity.getItems(activity).clear();
                    }
                    
                    OtherActivity.getItems(activity).addAll(result.list);
                    OtherActivity.getAdapter(activity).notifyDataSetChanged();
                    
                    OtherActivity.getHomePage(activity).list = OtherActivity.getItems(activity);
                    OtherActivity.saveHomePage(activity);
                    
                    // Example: maxPageId 5 and pageId 2 makes the footer visible (0) with its
                    // progress hidden (4) and the text set. When the two are equal, the footer is
                    // hidden.
                    if (OtherActivity.getHomePage(activity).maxPageId > OtherActivity.getHomePage(activity).pageId) {
                        // More pages available
                        OtherActivity.getFooterView(activity).setVisibility(0);
                        OtherActivity.getFooterProgress(activity).setVisibility(4);
                        OtherActivity.getFooterText(activity).setText("更多");
                    } else {
                        // No more pages
                        OtherActivity.getFooterView(activity).setVisibility(4);
                    }
                }
            }
        } else {
            Toast.makeText(activity, result.msg, 1).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadPage(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyPageResult((UserResponse) result);
    }
}
