/*
 * Click handler for the more popup's second option: it closes the popup and starts the share task
 * with argument 1.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;

public class DialogSecondOptionListener implements View.OnClickListener {
    final PlayerActivity activity;

    public DialogSecondOptionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        new WeChatShareTask(activity).execute(1);
    }
}
