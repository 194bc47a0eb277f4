/*
 * Starts a new SoundsInitTask on each pull-to-refresh, passing this listener, which holds the
 * activity.
 */
package unnamed;

import com.ximalaya.subting.android.view.SoundsActivity;

public class SoundsRefreshListener implements OnRefreshListener{
	final SoundsActivity activity;
	
	public SoundsRefreshListener(SoundsActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onRefresh() {
      new SoundsInitTask(this).execute();
    }
}
