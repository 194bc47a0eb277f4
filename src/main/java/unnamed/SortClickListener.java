/*
 * Flips the activity's isFirstLoad setting, which picks the ascending or descending header. It
 * then reloads the tracks from the start with refresh and forceFirst both set.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;

public class SortClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    public SortClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AlbumActivity.isFirstLoad(activity)) {
            AlbumActivity.setFirstLoad(activity, false);
        } else {
            AlbumActivity.setFirstLoad(activity, true);
        }

        // (true, true) clears the shown list before the new first batch is added.
        new LoadTracksTask(activity, null).execute(true, true);
    }

}
