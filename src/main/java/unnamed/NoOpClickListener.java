/*
 * Click listener whose onClick does nothing, so a view using it takes taps without any effect.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;

public class NoOpClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    public NoOpClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

}
