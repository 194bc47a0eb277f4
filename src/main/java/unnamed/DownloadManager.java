/*
 * Links the UI to DownloadTaskManager. The two loaders wrap its unfinished or pending task lists
 * in a TrackList, and the insert methods turn each Track that has a 64k play URL into a
 * SoundDownloadTask and start it. The server and CDN address getters read overrides from
 * ObjectRegistry and fall back to fixed defaults. currentActivity is static state shared by every
 * caller, and each loader call overwrites it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

public class DownloadManager {
    /**
     * Holds the activity passed to the most recent loader call; every call replaces it.
     */
    private static Activity currentActivity;
    private static List cachedList = null;

    /**
     * Both loaders store the activity in a static field and wrap the list from DownloadTaskManager
     * with its size, so that list must not be null.
     */
    public static TrackList loadUnfinishedTracks(Activity activity, Handler taskHandler) {
        currentActivity = activity;
        TrackList trackList = new TrackList();
        List list = DownloadTaskManager.getInstance(activity.getApplicationContext()).getUnfinished(taskHandler);
        trackList.tracks = list;
        trackList.count = list.size();
        return trackList;
    }

    public static TrackList loadPendingTracks(Activity activity, Handler taskHandler) {
        currentActivity = activity;
        TrackList trackList = new TrackList();
        List list = DownloadTaskManager.getInstance(activity.getApplicationContext()).getPending(taskHandler);
        trackList.tracks = list;
        trackList.count = list.size();
        return trackList;
    }

    static void initTrack(Track track, Context context) {
        ApiClient mClient = new ApiClient();
    }

    public static String getServerAddress() {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        String serverAddress;
        if (registry.contains("ADDRESS")) {
            serverAddress = (String) registry.get("ADDRESS");
        } else {
            serverAddress = "http://test.podcast-service.example";
        }
        return serverAddress;
    }

    /**
     * The DOMAIN entry is read only when ADDRESS is present in the registry; without ADDRESS the
     * fixed CDN default is returned.
     */
    public static String getCdnDomain() {
        String domain;
        ObjectRegistry registry = ObjectRegistry.getInstance();
        if (registry.contains("ADDRESS")) {
            domain = (String) registry.get("DOMAIN");
        } else {
            domain = "http://files.podcast-cdn.example/";
        }
        return domain;
    }

    /**
     * A null or empty 64k URL returns INVALID_URL without queueing anything. Otherwise the result
     * is whatever startDownload reports for the new task.
     */
    public static DownloadResult insertTrack(Track track, Context context) {
        DownloadResult result;
        if (track.getPlayUrl64() == null || track.getPlayUrl64().equalsIgnoreCase("")) {
            result = DownloadResult.INVALID_URL;
        } else {
            DownloadTaskManager downloadService = DownloadTaskManager.getInstance(context);
            SoundDownloadTask task = new SoundDownloadTask(track, null, null, context);
            result = downloadService.startDownload(task);
            Logger.debugIf("download_test", "[downloadRecorder]：insert:" + task.getDownloadStatus() + "！", true);
        }
        return result;
    }

    /**
     * Returns EMPTY_LIST for a null or empty list, and SUCCESS otherwise, whatever each
     * startDownload returns. Tracks without a 64k URL are skipped and not counted. taskHandler
     * must be non-null once any track is queued.
     */
    public static DownloadResult insertTracks(List list, Context context, Handler taskHandler) {
        DownloadTaskManager downloadService = DownloadTaskManager.getInstance(context);
        DownloadResult result;
        if (list == null || list.size() <= 0) {
            result = DownloadResult.EMPTY_LIST;
        } else {
            int count = 0;
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Track track = (Track) iter.next();
                if (track.getPlayUrl64() != null && !track.getPlayUrl64().equalsIgnoreCase("")) {
                    // A new Message is made for each track because a sent Message belongs to the
                    // Handler's queue and must not be reused. Message 4 carries a running count in
                    // arg1: for three tracks where the second has no URL, arg1 is 1 and then 2.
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
