/*
 * Click handler that opens a fixed download web page with an ACTION_VIEW intent started from the
 * activity, then dismisses the popup it belongs to.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.SoundsActivity;

public class SoundsDownloadSiteClickListener implements View.OnClickListener{
    final SoundsActivity activity;
    final PopupWindow window;

    public  SoundsDownloadSiteClickListener(SoundsActivity activity,PopupWindow window){
        this.activity=activity;
        this.window=window;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.audio-app.example/download"));
        activity.startActivity(intent);
        window.dismiss();
    }
}
