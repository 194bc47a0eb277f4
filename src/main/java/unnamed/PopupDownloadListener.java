/*
 * Popup button that opens the app's download web page in whatever app handles view intents, then
 * dismisses the popup.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.AlbumActivity;

public class PopupDownloadListener implements View.OnClickListener {

    final AlbumActivity activity;
    final PopupWindow window;

    public PopupDownloadListener(AlbumActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        // The intent is started before the dismiss; if no app can handle it, startActivity throws
        // and the popup stays open.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.audio-app.example/download")));
        window.dismiss();
    }
}
