package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.ximalaya.subting.android.view.SoundsActivity;

/**
 *  关闭弹出窗口
 */
public class PopupCancelListener implements View.OnClickListener{
    final SoundsActivity activity;
    final PopupWindow window;

    public PopupCancelListener(SoundsActivity activity,PopupWindow pwindow){
        this.activity=activity;
        this.window=pwindow;
    }
    /**
     * Same as SoundsPopupDismissListener: it only closes the popup and ignores the activity.
     */
    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
