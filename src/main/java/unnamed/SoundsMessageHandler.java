/*
 * Handler that shows the sounds screen's popup window when a message whose what is 1 arrives;
 * other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ximalaya.subting.android.view.SoundsActivity;

public class SoundsMessageHandler extends Handler {
	
	final SoundsActivity activity;
	
	/**
	 * The no-argument Handler constructor binds to the constructing thread's looper, so messages
	 * are handled on that thread.
	 */
	public SoundsMessageHandler(SoundsActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	SoundsActivity.showPopupWindow(activity);
                break;
        }
    }
}
