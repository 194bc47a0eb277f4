package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

public class DownloadManager {
    private static Activity currentActivity;
    private static List cachedList = null;

    /**
     * Both loaders store the activity in a static field and wrap the list from DownloadManager2
     * with its size, so that list must not be null.
     */
    public static TrackList insertTrackList(Activity activity, Handler taskHandler) {
        currentActivity = activity;
        TrackList trackList = new TrackList();
        // Reads the unfinished tasks, despite the method's name.
        List list = DownloadManager2.getInstance(activity.getApplicationContext()).getUnfinished(taskHandler);
        trackList.tracks = list;
        trackList.count = list.size();
        return trackList;
    }

    public static TrackList loadDownloadedTracks(Activity activity, Handler taskHandler) {
        currentActivity = activity;
        TrackList trackList = new TrackList();
        List list = DownloadManager2.getInstance(activity.getApplicationContext()).getPending(taskHandler);
        trackList.tracks = list;
        trackList.count = list.size();
        return trackList;
    }

    static void initTrack(Track track, Context context) {
        ApiClient mClient = new ApiClient();
    }

    /**
     * Uses the registry's "ADDRESS" entry when present, otherwise the fixed test host.
     */
    public static String getServerAddress() {
        ObjectRegistry obj = ObjectRegistry.getInstance();
        String serverAddress;
        if (obj.contains("ADDRESS")) {
            serverAddress = (String) obj.get("ADDRESS");
        } else {
            serverAddress = "http://test.podcast-service.example";
        }
        return serverAddress;
    }

    public static String getCdnDomain() {
        String domain;
        ObjectRegistry obj = ObjectRegistry.getInstance();
        // Presence of "ADDRESS" is checked but "DOMAIN" is read, so this returns whatever the
        // registry holds under "DOMAIN", possibly null, whenever "ADDRESS" is set.
        if (obj.contains("ADDRESS")) {
            domain = (String) obj.get("DOMAIN");
        } else {
            domain = "http://files.podcast-cdn.example/";
        }
        return domain;
    }

    /**
     * A null or empty 64k URL is rejected before any task is created; the result of startDownload
     * is returned unchanged.
     */
    public static DownloadResult insertTrack(Track track, Context context) {
        DownloadResult result;
        if (track.getPlayUrl64() == null || track.getPlayUrl64().equalsIgnoreCase("")) {
            result = DownloadResult.INVALID_URL;
        } else {
            DownloadManager2 downloadService = DownloadManager2.getInstance(context);
            SoundDownloadTask task = new SoundDownloadTask(track, null, null, context);
            result = downloadService.startDownload(task);
            Logger.debugIf("download_test", "[downloadRecorder]：insert:" + task.getDownloadStatus() + "！", true);
        }
        return result;
    }

    /**
     * Tracks without a 64k URL are skipped without notice, and the result is SUCCESS even if every
     * track was skipped.
     */
    public static DownloadResult insertTracks(List list, Context context, Handler taskHandler) {
        DownloadManager2 downloadService = DownloadManager2.getInstance(context);
        DownloadResult result;
        if (list == null || list.size() <= 0) {
            result = DownloadResult.EMPTY_LIST;
        } else {
            int count = 0;
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Track track = (Track) iter.next();
                if (track.getPlayUrl64() != null && !track.getPlayUrl64().equalsIgnoreCase("")) {
                    // Sends message what=4 with a 1-based count of the tracks queued so far before
                    // each download starts; for example the third valid track sends arg1=3.
                    Message message = new Message();
                    message.what = 4;
                    ++count;
                    message.arg1 = count;
                    taskHandler.sendMessage(message);
                    initTrack(track, context);
                    SoundDownloadTask task = new SoundDownloadTask(track, null, null, context);
                    downloadService.startDownload(task);
                }
            }
            result = DownloadResult.SUCCESS;
        }
        return result;
    }
}
