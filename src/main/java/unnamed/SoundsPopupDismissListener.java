/*
 * Click handler that closes the popup window passed to its constructor; nothing else happens on
 * click.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.SoundsActivity;

/**
 *  关闭弹出窗口
 */
public class SoundsPopupDismissListener implements View.OnClickListener{
    final SoundsActivity activity;
    final PopupWindow window;
    public SoundsPopupDismissListener(SoundsActivity activity,PopupWindow window){
        this.activity=activity;
        this.window=window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
