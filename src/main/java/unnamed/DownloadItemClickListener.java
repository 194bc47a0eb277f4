/*
 * Handles a tap on a row of the download screen's list, and what it does depends on the current
 * tab. On the album tab it looks up the tapped album's tracks and stores them and the album key in
 * ObjectRegistry under "albumList" and "mapkey". It then calls the list view listener's
 * onAddClicked. On the track tab it acts on the tapped download by its status code: it pauses,
 * resumes from pause, resumes from failed, or checks the play URL.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ximalaya.subting.android.view.DownloadSoundsActivity;

import java.util.List;

public class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadSoundsActivity activity;

    public DownloadItemClickListener(DownloadSoundsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // On the album tab the position indexes albumKeys, whose value keys albumMap.
        if (DownloadSoundsActivity.getDownloadType(activity) == DownloadSoundsActivity.ALBUM_DOWNLOAD_TAB_SELECTED) {
            TrackList trackList = new TrackList();
            // The row position is used directly as an index, so albumKeys must be in the same
            // order as the adapter's rows.
            String s = (String)activity.downloadTaskAdapter.albumKeys.get(i);
            trackList.tracks = (List)activity.downloadTaskAdapter.albumMap.get(s);
            // An album with no map entry or an empty track list registers nothing and triggers no
            // further action.
            if (trackList.tracks != null && trackList.tracks.size() > 0) {
                ObjectRegistry objectregistry = ObjectRegistry.getInstance();
                objectregistry.put("albumList", trackList);
                objectregistry.put("mapkey", s);
                // Without a listener the registry entries are still written, but nothing here
                // reacts to them.
                if (DownloadSoundsActivity.getListView(activity).getListener() != null)
                {
                    DownloadSoundsActivity.getListView(activity).getListener().onAddClicked();
                }
            }
        } else
        if (DownloadSoundsActivity.getDownloadType(activity) == DownloadSoundsActivity.SOUND_DOWNLOAD_TAB_SELECTED)
        {
            // The row position indexes soundList directly, and the element must be a
            // SoundDownloadTask.
            SoundDownloadTask track = (SoundDownloadTask)activity.soundList.get(i);
            // A status outside 1 to 4 matches no branch, so the tap does nothing.
            if (track.getDownloadStatus() == 4)
            {
                Logger.debugIf("download_test", (new StringBuilder()).append(i).append("===").append(track.getTitle()).append(", ").append(track.getDownloadStatus()).append(", ").append(track.getDownloadPercent()).toString(), true);

                // For status 4 the track is only logged. A toast appears only when getPlayUrl64
                // returns null or an empty string, and nothing is played from here.
                if (track.getPlayUrl64() == null || "".equalsIgnoreCase(track.getPlayUrl64()))
                    Toast.makeText(activity, "\u65E0\u6548\u7684\u58F0\u97F3\u94FE\u63A5\uFF01", Toast.LENGTH_LONG).show();
            }
            else
            if (track.getDownloadStatus() == 1)
            {
                Logger.debugIf("dl_download", "[DOWNLOADING]--ItemClick--Action:pause", true);
                DownloadTaskManager.getInstance(activity).pauseTrack(track);
            }
            else
            if (track.getDownloadStatus() == 2)
            {
                Logger.debugIf("dl_download", "[DOWNLOADING]--ItemClick--Action:resume from pause", true);
                DownloadTaskManager.getInstance(activity).resumeFromPause(track);
            }
            else
            if (track.getDownloadStatus() == 3)
            {
                Logger.debugIf("dl_download", "[DOWNLOADING]--ItemClick--Action:resume from failed", true);
                DownloadTaskManager.getInstance(activity).resumeFromFailed(track);
            }
        }
    }

}
