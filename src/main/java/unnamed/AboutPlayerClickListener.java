/*
 * Click handler that opens PlayerActivity from the About screen through startActivityForResult
 * with request code 0, so any result it sets is delivered back to the About activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.PlayerActivity;
import com.ximalaya.subting.android.view.setting.AboutActivity;

/**
 * Opens the PlayerActivity from the About screen.
 */
public class AboutPlayerClickListener implements View.OnClickListener {

    private final AboutActivity activity;

    public AboutPlayerClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent playerIntent = new Intent(activity, PlayerActivity.class);
        activity.startActivityForResult(playerIntent, 0);
    }
}
