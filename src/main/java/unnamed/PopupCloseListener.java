/*
 * Dismisses the popup window it was built with when its view is tapped; the activity is only held
 * alongside the window.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.AlbumActivity;

public class PopupCloseListener implements View.OnClickListener {

    final AlbumActivity activity;
    final PopupWindow window;

    public PopupCloseListener(AlbumActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
    }
}
