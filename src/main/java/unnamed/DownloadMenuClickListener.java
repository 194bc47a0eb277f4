/*
 * Opens the download screen's menu as a list dialog titled with the app name. Item taps go to
 * MenuItemClickListener and the negative button to CancelMenuListener; both keep this listener to
 * reach the activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.DownloadSoundsActivity;

public class DownloadMenuClickListener implements View.OnClickListener {
    final DownloadSoundsActivity activity;

    public DownloadMenuClickListener(DownloadSoundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        (new AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.app_name)).setNegativeButton("\u53D6\u6D88", new CancelMenuListener(this)).setItems(DownloadSoundsActivity.getMenuItems(activity), new MenuItemClickListener(this)).create().show();
    }


}
