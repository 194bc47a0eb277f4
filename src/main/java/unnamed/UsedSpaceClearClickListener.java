/*
 * Click handler for the used-space list. Tapping the download row or the cache row opens a
 * confirmation dialog, but only while that size is above zero. Each dialog gets a clear listener
 * and a cancel listener, which keep a reference back to this object to reach the activity. Tapping
 * the total row at position 0 does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.setting.UsedSpaceSizeAct;

public class UsedSpaceClearClickListener implements AdapterView.OnItemClickListener {
    final UsedSpaceSizeAct activity;

    public UsedSpaceClearClickListener(UsedSpaceSizeAct activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 1:
                if (this.activity.downloadsSize > 0.0F) {
                    (new AlertDialog.Builder(this.activity))
					.setPositiveButton("清空", new DownloadClearListener(this))
					.setNegativeButton("取消", new DownloadCancelListener(this))
					.setTitle("亲，是否需要清除已下载文件?").create().show();
                }
                break;
            case 2:
                if (this.activity.cacheSize > 0.0F) {
                    (new AlertDialog.Builder(this.activity))
					.setPositiveButton("清空", new CacheClearListener(this))
					.setNegativeButton("取消", new CacheCancelListener(this))
					.setTitle("亲，是否需要清除缓存?").create().show();
                }
            default:
        }	
	}

}
