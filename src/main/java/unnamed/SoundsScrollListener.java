/*
 * Scroll callback that loads the next page of albums. It acts only when no load is running and
 * fewer albums are shown than the saved total. With 20 of 45 shown and nothing loading, it sets
 * the footer to its loading state, sets the loading flag and starts a load-more task; at 45 of 45
 * it does nothing. The flag is set before execute, so repeated scroll events during a load start
 * no second task.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.ximalaya.subting.android.view.SoundsActivity;

/**
 *  处理专辑列表滑动事件
 */
public class SoundsScrollListener  implements ScrollListener{
    final SoundsActivity activity;

    public SoundsScrollListener(SoundsActivity soundsActivity){
        this.activity=soundsActivity;
    }
    /**
     * 处理滑动事件的方法
     *
     * @param mlistview
     *            当前的ListView实例
     */
    @Override
    public void onScroll(AbsListView mlistview)
    {
        //如果目前不是在加载状态，则可以进行加载
        if (!SoundsActivity.isLoading(activity) && SoundsActivity.getAnchors(activity).size()<SoundsActivity.getAnchorInfo(activity).totalCount){
            //将footer的文本改变为「加载中」
            SoundsActivity.getFooterText(activity).setText("加载中...");
            //显示加载的滚动条
            SoundsActivity.getFooterProgress(activity).setVisibility(View.VISIBLE);
            //改变loading变量
            SoundsActivity.setLoading(activity,true);
            //通知线程加载数据
            new SoundsLoadMoreTask(activity).execute(false);
        }
    }
}
