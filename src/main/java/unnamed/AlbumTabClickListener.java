/*
 * Switches the download screen to its album tab when the left tab is tapped. It records the album
 * tab type on the activity, flips the selection and text colours of both tab buttons, and then
 * rebuilds the list.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.DownloadSoundsActivity;

public class AlbumTabClickListener implements View.OnClickListener {
    final DownloadSoundsActivity activity;

    public AlbumTabClickListener(DownloadSoundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already selected does nothing, so none of the steps below are
        // repeated.
        if (!view.isSelected()) {
            activity.emptyView.setVisibility(View.VISIBLE);
            DownloadSoundsActivity.setDownloadType(activity, DownloadSoundsActivity.ALBUM_DOWNLOAD_TAB_SELECTED);
            activity.tabRightButton.setSelected(false);
            view.setSelected(true);
            activity.tabLeftButton.setTextColor(activity.getResources().getColor(R.color.dl_tab_selected_color));
            activity.tabRightButton.setTextColor(activity.getResources().getColor(R.color.dl_tab_normal_color));
            activity.refreshList();
        }
    }
}
