/*
 * Turns message codes from the album loaders into changes on the album screen, on the thread whose
 * Looper it was created on. Code 0 shows a network-failure toast and 1 redraws the track list and
 * footer after the tracks change. Code 4 shows a download-queue count, 3 starts queuing the loaded
 * tracks for download, and 6 opens the play popup. LoadPlaylistTask posts 0, 1 and 3,
 * LoadTitleTask passes this handler on to DownloadManager.insertTracks, and unknown codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.AlbumActivity;

import java.util.List;

public class AlbumHandler extends Handler {

    final AlbumActivity activity;

    public AlbumHandler(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(AlbumActivity.getContext(activity), "检查网络是否连接，网络请求失败", Toast.LENGTH_LONG).show();
                break;
            case 1:
                // A commentCount of zero shows the empty-album view.
                if (AlbumActivity.getAlbumTracks(activity).commentCount == 0) {
                    AlbumActivity.getCountView(activity).setVisibility(View.VISIBLE);
                }

                AlbumActivity.getAdapter(activity).notifyDataSetChanged();

                // While fewer tracks than commentCount are loaded (e.g. 20 of 45), the footer
                // shows "更多" and the loading flag is cleared so a scroll can fetch again; 45 of 45
                // hides the footer.
                if (AlbumActivity.getTracks(activity).size() < AlbumActivity.getAlbumTracks(activity).commentCount) {
                    AlbumActivity.getFooter(activity).setVisibility(View.VISIBLE);
                    AlbumActivity.getLoadingText(activity).setText("更多");
                    AlbumActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
                    AlbumActivity.setLoadingFlag(activity, false);
                } else {
                    AlbumActivity.getFooter(activity).setVisibility(View.GONE);
                }

                if (AlbumActivity.getAlbumTracks(activity).sortType == 1) {
                    AlbumActivity.refreshHeaderOf(activity);
                }

                break;
            case 4:
                // arg1 is the running count, shown against commentCount, e.g. 12 / 45.
                String msgStr = "正在加入下载队列: " + msg.arg1 + " / " + AlbumActivity.getAlbumTracks(activity).commentCount + "...";
                AlbumActivity.getProgressDialog(activity).setMessage(msgStr);
                break;
            case 3:
                AlbumActivity.getProgressDialog(activity).setMessage(activity.getResources().getString(R.string.query_title_download));
                // LoadTitleTask reads this single List, built by AppTools.copyList from the shown
                // tracks, as params[0].
                new LoadTitleTask(activity).execute(new List[]{AppTools.copyList(AlbumActivity.getTracks(activity))});
                break;
            case 6:
                AlbumActivity.showPlayPopupOf(activity);
                break;
            default:
                break;
        }
    }

}
