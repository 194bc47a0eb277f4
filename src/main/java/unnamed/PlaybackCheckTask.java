/*
 * Runs a check off the UI thread and passes its integer result to the UI thread. Only a result of
 * 3 makes the main activity handle a play event for the stored item.
 */
package unnamed;

import android.os.AsyncTask;

import com.ximalaya.subting.android.view.TingMainActivity;

/**
 * 后台任务，结果为3时通知主界面播放事件
 */
public class PlaybackCheckTask extends AsyncTask<String, Void, Integer> {
    /**
     * Passed to onPlayEvent, so it must be set before the task finishes.
     */
    DefaultModel item;
    final TingMainActivity activity;
    public PlaybackCheckTask(TingMainActivity activity){
        super();
        this.activity=activity;
    }

    /**
     * Does the background-thread work; its return value is what showResult tests against 3.
     */
    protected Integer loadInBackground(String...params) {
        return 0;
    }

    protected void showResult(Integer result){
        super.onPostExecute(result);
        if(result==3){
            activity.onPlayEvent(item);
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

}
