/*
 * Cancel button on the album details screen: it reports RESULT_CANCELED to the caller and closes
 * the screen.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumDetailsActivity;

public class DetailsCancelListener implements View.OnClickListener {

    final AlbumDetailsActivity activity;

    public DetailsCancelListener(AlbumDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish() so the calling activity receives it in
        // onActivityResult.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
