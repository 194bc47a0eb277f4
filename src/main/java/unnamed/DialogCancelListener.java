/*
 * Click handler for the more popup's cancel entry; it only dismisses the activity's morePopup.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;

public class DialogCancelListener implements View.OnClickListener {
    final PlayerActivity activity;

    public DialogCancelListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.morePopup.dismiss();
    }
}
