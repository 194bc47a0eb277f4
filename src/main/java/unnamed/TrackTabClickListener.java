/*
 * Switches the download screen to its track tab. It records the track tab type, hides emptyView,
 * flips the selection and colours of both tab buttons, and calls refreshList. It then starts a
 * LoadDownloadsTask, which reads the type just set and loads unfinished tracks.
 */
package unnamed;

import android.view.View;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.DownloadSoundsActivity;

public class TrackTabClickListener implements View.OnClickListener {
    final DownloadSoundsActivity activity;

    public TrackTabClickListener(DownloadSoundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already selected does nothing.
        if (!view.isSelected()) {
            DownloadSoundsActivity.setDownloadType(activity, DownloadSoundsActivity.SOUND_DOWNLOAD_TAB_SELECTED);
            activity.emptyView.setVisibility(View.GONE);
            activity.tabLeftButton.setSelected(false);
            view.setSelected(true);
            activity.refreshList();
            activity.tabLeftButton.setTextColor(activity.getResources().getColor(R.color.dl_tab_normal_color));
            activity.tabRightButton.setTextColor(activity.getResources().getColor(R.color.dl_tab_selected_color));
            (new LoadDownloadsTask(activity)).execute(new Void[0]);
        }
    }
}
