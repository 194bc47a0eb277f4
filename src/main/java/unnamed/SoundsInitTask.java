package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.subting.android.view.SoundsActivity;

/**
 * 初始化专辑/声音列表
 */
class SoundsInitTask extends AsyncTask<Void, Void, ListResult> {

    /**
     * Listener that started this task; the activity whose list is filled is reached through it.
     */
    final SoundsRefreshListener owner;

    SoundsInitTask(SoundsRefreshListener loadMoreListener) {
        this.owner=loadMoreListener;
    }


    /**
     * Runs on a worker thread and only fetches data; no views are touched here.
     */
    protected ListResult loadInBackground(Void...voids) {
        //初始化时默认加载第1页内容
        return ApiClient.getPage(1,owner.activity.appId);
    }

    /**
     * Runs on the UI thread. A ret of 0 is treated as success; any other value skips the
     * list update but still ends the pull-to-refresh.
     */
    protected void showResult(ListResult listResult){

        if(listResult.ret==0){
            // An empty page leaves the current list and footer as they are; the pull-to-refresh
            // still ends.
            if(listResult.list.size()==0){
                SoundsActivity.getListView(owner.activity).onRefreshComplete();
                return;
            }
            //第一次初始化时 创建专辑列表
            if(SoundsActivity.getAdapter(owner.activity)==null){
                SoundsActivity.setAnchors(owner.activity,listResult.getList());
                CategoryListAdapter adapter=new CategoryListAdapter(owner.activity,SoundsActivity.getAnchors(owner.activity),  SoundsActivity.getListView(owner.activity));

                SoundsActivity.setAdapter(owner.activity, adapter);
                SoundsActivity.getListView(owner.activity).setAdapter(SoundsActivity.getAdapter(owner.activity));
            }
            else{
                SoundsActivity.getAnchors(owner.activity).clear();
                SoundsActivity.getAnchors(owner.activity).addAll(listResult.getList());
            }
            SoundsActivity.setAnchorInfo(owner.activity,listResult);
            SoundsActivity.getAnchorInfo(owner.activity).setList(SoundsActivity.getAnchors(owner.activity));
            //判断 「加载更多」按钮是否显示
            if(SoundsActivity.getAnchors(owner.activity).size()<listResult.totalCount){
                //将footer设置为显示
                SoundsActivity.getFooterView(owner.activity).setVisibility(View.VISIBLE);
                //设置footer文本
                SoundsActivity.getFooterText(owner.activity).setText("更多");
                //隐藏滚动条
                SoundsActivity.getFooterProgress(owner.activity).setVisibility(View.INVISIBLE);
            }else{
                //隐藏footer视图
                SoundsActivity.getFooterView(owner.activity).setVisibility(View.INVISIBLE);
            }
            SoundsActivity.getAdapter(owner.activity).notifyDataSetChanged();
        }
        // Always ends the pull-to-refresh animation.
        SoundsActivity.getListView(owner.activity).onRefreshComplete();
    }

    @Override
    protected ListResult doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(ListResult result) {
        showResult(result);
    }

}
