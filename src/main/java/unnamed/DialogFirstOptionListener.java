/*
 * Click handler for the more popup's first option: it closes the popup and starts the share task
 * with argument 0.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;

public class DialogFirstOptionListener implements View.OnClickListener {
    final PlayerActivity activity;

    public DialogFirstOptionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
        // The popup is dismissed before the task starts. The second-option handler differs only in
        // passing 1.
        new WeChatShareTask(activity).execute(0);
    }
}
