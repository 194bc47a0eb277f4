/*
 * Acts on the chosen item of the download menu by comparing its label with three literals. One
 * label opens a confirmation dialog whose positive button starts ClearSoundsTask, one pauses all
 * downloads, and one resumes all incomplete ones through DownloadTaskManager. Any other label does
 * nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.DownloadSoundsActivity;

class MenuItemClickListener implements DialogInterface.OnClickListener {
    final DownloadMenuClickListener menuListener;

    MenuItemClickListener(DownloadMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selected) {
        // selected indexes the cached array, so that array must list the same labels, in the same
        // order, as the array getMenuItems gave the dialog.
        String items[] = DownloadSoundsActivity.getCachedMenuItems(menuListener.activity);
        if (items[selected].equals("一键清空"))
            (new android.app.AlertDialog.Builder(menuListener.activity)).setTitle(menuListener.activity.getApplicationContext().getString(R.string.app_name)).setMessage("是否确定清空所有声音?").setNegativeButton("\u53D6\u6D88", new CancelClearListener(this)).setPositiveButton("\u786E\u5B9A", new ClearConfirmListener(this)).create().show();
        else
        if (items[selected].equals("全部暂停"))
            DownloadTaskManager.getInstance(menuListener.activity.getApplicationContext()).pauseAll();
        else
        if (items[selected].equals("全部继续"))
            DownloadTaskManager.getInstance(menuListener.activity.getApplicationContext()).resumeAllIncomplete();
    }

}
