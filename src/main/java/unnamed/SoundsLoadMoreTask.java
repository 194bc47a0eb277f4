/*
 * Fetches one page of the album list off the UI thread and merges it into the list state kept on
 * the sounds activity. The caller passes one Boolean: true reloads page 1 and replaces the list,
 * and false appends the page after the last saved one. On the UI thread the result updates the
 * anchors list, the adapter, the footer and the saved result used to pick the next page, and
 * persists the anchor list. Errors only show a toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.subting.android.view.SoundsActivity;

/**
 * 异步加载更多专辑
 */
public class SoundsLoadMoreTask extends AsyncTask<Object, Void, ListResult>{


    final SoundsActivity activity;
    /**
     * Set from the caller's argument on the background thread and read later in showResult.
     */
    boolean refresh;

    public SoundsLoadMoreTask(SoundsActivity activity){
        this.activity=activity;
    }

    protected ListResult loadInBackground(Object...objects) {
         // The first argument must be a Boolean; a missing or null one fails here.
         refresh=(Boolean) objects[0];
        //refresh为false且适配器不为空，说明不是刷新，而是加载更多
        if (SoundsActivity.getAdapter(activity)!=null && !refresh) {
            // Next page number is the pageId of the last saved result plus one.
            return ApiClient.getPage(SoundsActivity.getAnchorInfo(activity).pageId+1,activity.appId);
        }else{//否则，说明是刷新
            return ApiClient.getPage(1,activity.appId);
        }
    }

    protected void showResult(ListResult listResult){
            // Any non-zero ret is shown as an error toast using msg.
            if(listResult.ret==0){
                // An empty page returns before the list, adapter or saved result change, so the
                // next load asks for the same page number again.
                if(listResult.list.size()==0){
                    // Nothing more to load: the loading state and its footer end here.
                    SoundsActivity.setLoading(activity,false);
                    SoundsActivity.getFooterView(activity).setVisibility(View.INVISIBLE);
                    return;
                }
                //如果是刷新
                if(refresh && SoundsActivity.getAnchors(activity)!=null){
                    // Only a refresh of an existing list empties it, so that page 1 replaces the
                    // list rather than being appended. Every other case ends the loading state.
                    SoundsActivity.getAnchors(activity).clear();
                }else{
                    //如果是「更多」，则将loading变量设置为false，可以接着加载
                    SoundsActivity.setLoading(activity,false);
                }
                // The first result creates the adapter around that result's own list. Later
                // results are appended to the existing list, and the adapter is told to redraw.
                if(SoundsActivity.getAdapter(activity)==null){
                    SoundsActivity.setAnchors(activity,listResult.getList());
                    SoundsActivity.setAdapter(activity,new CategoryListAdapter(activity,SoundsActivity.getAnchors(activity),SoundsActivity.getListView(activity)));
                    SoundsActivity.getListView(activity).setAdapter(SoundsActivity.getAdapter(activity));
                }else{
                    SoundsActivity.getAnchors(activity).addAll(listResult.getList());
                    SoundsActivity.getAdapter(activity).notifyDataSetChanged();
                }
                //判断 「加载更多」按钮是否显示
                if(SoundsActivity.getAnchors(activity).size()<listResult.totalCount){
                    //将footer设置为显示
                    SoundsActivity.getFooterView(activity).setVisibility(View.VISIBLE);
                    //设置footer文本
                    SoundsActivity.getFooterText(activity).setText("更多");
                    //隐藏滚动条
                    SoundsActivity.getFooterProgress(activity).setVisibility(View.INVISIBLE);
                }else{
                    //隐藏footer视图
                    SoundsActivity.getFooterView(activity).setVisibility(View.INVISIBLE);
                }
                //保存本次结果
                SoundsActivity.setAnchorInfo(activity,listResult);
                // The saved result keeps this page's pageId and totalCount but points at the whole
                // accumulated list. The next load-more and the scroll check both read it.
                SoundsActivity.getAnchorInfo(activity).setList(SoundsActivity.getAnchors(activity));
                // Kept for the next start as soon as it shows, not only when the screen pauses.
                SoundsActivity.saveAnchorList(activity);
            }else{
                // An error shows the server message and leaves the list, footer and saved result
                // unchanged.
                Toast.makeText(activity, listResult.msg, Toast.LENGTH_LONG).show();
            }
            // Runs after a non-empty page or an error, but not after the empty-page return above.
            SoundsActivity.getTitleLayout(activity).setVisibility(View.GONE);
    }

    @Override
    protected ListResult doInBackground(Object... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(ListResult result) {
        showResult(result);
    }

}
