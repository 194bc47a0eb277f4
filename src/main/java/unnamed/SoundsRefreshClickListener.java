/*
 * Shows the sounds screen's popup window on a click, the same action SoundsMessageHandler takes
 * for message 1.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.SoundsActivity;

public class SoundsRefreshClickListener implements View.OnClickListener {
	final SoundsActivity activity;
	
	public SoundsRefreshClickListener(SoundsActivity activity){
		this.activity = activity;
	}
	
	 @Override
	 public void onClick(View view) {
		 SoundsActivity.showPopupWindow(activity);
	 }
	}
