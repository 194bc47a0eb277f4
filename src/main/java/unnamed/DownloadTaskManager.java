/*
 * Keeps the in-memory list of download tasks, saves each one through DownloadDao, and runs them
 * one at a time on a single-thread executor. getInstance(Context) builds the singleton; its init()
 * creates the executor and loads saved tasks from the database. dbLock guards the existence check
 * and insert in startDownload, the load, and list removal. Pausing and stopping only clear flags
 * or cancel futures, while resuming sets status 0, saves the task and submits it again. notifyUI
 * posts progress as DownloadMessage objects to the handler stored by getUnfinished or getPending.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadTaskManager {

    /**
     * Static and replaced each time init() runs. Every submit goes to it, so downloads run one
     * after another on its single named thread.
     */
    private static volatile ExecutorService executor;

    private static final Object dbLock = new Object();

    private static volatile DownloadTaskManager instance = null;

    private static final Object instanceLock = new Object();

    /**
     * Set only through refresh by getUnfinished or getPending; while it is null, notifyUI sends
     * nothing.
     */
    public Handler handler;

    private Context context = null;

    /**
     * A raw list holding SoundDownloadTask elements, loaded by init and appended to by
     * startDownload; getUnfinished and getPending cast its elements to Track.
     */
    public List tasks;

    public DownloadTaskManager(final Context aContext) {

        context = aContext;

        tasks = new ArrayList();
    }

    /**
     * Returns null until getInstance(Context) has created the manager.
     */
    public static DownloadTaskManager getInstance() {

        return instance;
    }

    /**
     * Double-checked creation. The directories are made before the manager exists, and init() runs
     * before any other caller can see the instance: it is published only once init() is done.
     */
    public static DownloadTaskManager getInstance(final Context aContext) {

        if (instance == null) {

            synchronized (instanceLock) {

                if (instance == null) {

                    AppTools.ensureAllDirectories();
                    final DownloadTaskManager manager = new DownloadTaskManager(aContext);
                    manager.init();
                    instance = manager;
                }
            }
        }

        return instance;
    }

    /**
     * Every message uses what 3. A task that already has status 4, or whose downloaded count
     * equals its file size, is forced to status 4 and reported with action 4 and only its track
     * id. Any other task is reported with the given action plus percent, track id and title.
     * Example: 5000 of 5000 bytes sends action 4 even when the call passes action 0.
     */
    public static void notifyUI(final int action,
                                final SoundDownloadTask task) {

        if (instance != null) {

            if (instance.handler != null) {

                // Copied to a local variable so that the null check and the send use the same
                // reference.
                final Handler handler = getInstance().handler;

                if (handler != null) {

                    Logger.debugIf("dl_download", "[Action: informUI]--" + action
                            + ", " + task.getTitle(), true);
                    // status 4 means the download is finished
                    if (4 == task.getDownloadStatus()
                            || task.getDownloaded() == task.getFileSize()) {

                        final DownloadMessage dms = new DownloadMessage();
                        final Message msg = new Message();

                        task.setDownloadStatus(4);

                        dms.setTrackId(task.getTrackId());
                        dms.setAction(4);
                        msg.what = 3;
                        msg.obj = dms;
                        handler.sendMessage(msg);
                    } else {

                        final DownloadMessage dms = new DownloadMessage();

                        dms.setPercent(task.getDownloadPercent());
                        dms.setTrackId(task.getTrackId());
                        dms.setAction(action);
                        dms.setTitle(task.getTitle());

                        final Message msg = new Message();

                        msg.what = 3;
                        msg.obj = dms;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Stores aHandler as the handler that notifyUI posts to.
     */
    private void refresh(final Handler aHandler, final TaskItem aItem) {

        handler = aHandler;

        for (final SoundDownloadTask task : (List<SoundDownloadTask>) this.tasks) {
        }
    }

    /**
     * Returns true at once for a path that contains the download directory. A URL containing
     * "http" needs a file named by md5Text of the URL in the download directory, plus a status-4
     * task whose getPlayUrl64 matches ignoring case. Anything else, including null, gives false.
     * The call may create the manager through getInstance(aContext).
     */
    public static boolean isDownloaded(final String aUrlMedia, final Context aContext) {

        if (aUrlMedia != null) {

            if (aUrlMedia.contains(AppConstants.downloadDir)) {

                return true;
            } else {

                if (aUrlMedia.contains("http")) {

                    final String fixName = AppTools
                            .md5Text(aUrlMedia);
                    final File f = new File(
                            AppConstants.downloadDir
                                    + fixName);

                    if (f.exists()) {

                        final DownloadTaskManager dm = DownloadTaskManager.getInstance(aContext);

                        if (dm != null) {

                            if (dm.isPlayUrlDownloaded(aUrlMedia)) {

                                return true;
                            } else {

                                return false;
                            }
                        } else {

                            return false;
                        }
                    } else {

                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Deletes the database row for the track id and the file at download dir plus fileName, then
     * zeroes the task's download id and downloaded count.
     */
    private void deleteTrack(final SoundDownloadTask base) {

        final DownloadDao dao = new DownloadDao(context);

        dao.deleteByTrackId(String.valueOf(base.getTrackId()));
        dao.close();

        final String path = base.getDownloadDir()
                + base.fileName;

        AppTools.deleteFile(path);
        base.set_download_id(0);
        base.setDownloaded(0);
    }

    /**
     * A linear scan that matches on track id only. i counts the elements passed, so at the break
     * it holds the match's index; for example, a match on the third element gives 2.
     */
    private TaskLookup findTaskState(final SoundDownloadTask aTask) {

        boolean exist = false;
        int i = 0;

        for (final SoundDownloadTask t : (List<SoundDownloadTask>) tasks) {

            if (t.getTrackId() == aTask.getTrackId()) {

                exist = true;
                break;
            }
            ++i;
        }

        if (exist) {

            return new TaskLookup(this, true, i);
        } else {

            return new TaskLookup(this, false, -1);
        }
    }

    /**
     * Checks for the record first without the lock, then again inside dbLock, so concurrent calls
     * for one track insert only one row. Returns SUCCESS when the record already exists,
     * NONE_NETWORK when no positive size can be found, and SAVE_FAILED when the dao returns a
     * negative id. On success the id goes to the task and its sounds-info reference, and the task
     * is listed with status 0, reported to the UI, updated in the database and submitted. finally
     * closes the dao on every path.
     */
    public DownloadResult startDownload(final SoundDownloadTask aTask) {

        DownloadDao dao = new DownloadDao(context);
        DownloadResult result = DownloadResult.SUCCESS;

        try {

            if (dao == null) {

                return result;
            }

            final boolean recExist = dao.existsByTrackId(String.valueOf(aTask.getTrackId()));

            if (!recExist) {

                synchronized (dbLock) {

                    if (dao != null) {

                        final boolean recExistInner = dao.existsByTrackId(String.valueOf(aTask.getTrackId()));

                        if (!recExistInner) {

                            long size = aTask.getFileSize();

                            if (size <= 0) {

                                // A size of 0 or less is taken as unknown, so
                                // ApiClient.getContentLength is tried on the task's getPlayUrl64.
                                size = ApiClient
                                        .getContentLength(aTask.getPlayUrl64());
                            }

                            if (size <= 0) {

                                return DownloadResult.NONE_NETWORK;
                            }

                            aTask.setFileSize(size);
                            aTask.setDownloadDir(AppConstants.downloadDir);

                            final int downloadId = dao.saveDownloadTask(aTask);

                            if (downloadId < 0) {

                                return DownloadResult.SAVE_FAILED;
                            } else {

                                aTask.getSoundsInfoReference()
                                        .set_download_id(downloadId);
                                aTask.set_download_id(downloadId);

                                tasks.add(aTask);

                                aTask.setDownloadStatus(0);

                                notifyUI(0, aTask);

                                Logger.debugIf("download_debug", "[insert]---[updateSoundRecord]",
                                        true);
                                dao.updateTask(aTask);

                                // The Future is kept so that pauseTrack and removeTrack can cancel
                                // this run.
                                final Future<?> t = executor.submit(aTask);
                                aTask.setFuture(t);
                            }
                        }
                    }
                }
            }
        } finally {

            dao.close();
        }

        return result;
    }

    /**
     * Stores the handler, then returns a new list of every task whose status is not 4; getPending
     * gives the same result.
     */
    public ArrayList getUnfinished(final Handler aHandler) {

        refresh(aHandler, null);

        final ArrayList notCompletedTasks = new ArrayList();

        for (final Track t : (List<Track>) tasks) {

            if (t.getDownloadStatus() != 4) {

                notCompletedTasks.add(t);
            }
        }

        return notCompletedTasks;
    }

    /**
     * Compares each task's getPlayUrl64 ignoring case and returns true only for a match with
     * status 4; null or empty input gives false.
     */
    public boolean isPlayUrlDownloaded(final String aPlayUrl) {

        if (StringUtils.isNotEmpty(aPlayUrl)) {

            for (final SoundDownloadTask task : (List<SoundDownloadTask>) tasks) {

                if (aPlayUrl.equalsIgnoreCase(task
                        .getPlayUrl64())) {

                    if (task.getDownloadStatus() == 4) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    public ArrayList getPending(final Handler aHandler) {

        refresh(aHandler, null);

        final ArrayList pendingTasks = new ArrayList();

        for (final Track t : (List<Track>) tasks) {

            if (t.getDownloadStatus() != 4) {

                pendingTasks.add(t);
            }
        }

        return pendingTasks;
    }

    /**
     * Must run before any submit. It creates the executor, then loads tasks from the database
     * under dbLock, passing the executor to loadTasks, and the loaded list replaces tasks.
     */
    public void init() {

        executor = Executors
                .newSingleThreadExecutor(new NamedThreadFactory(
                        "DownloadHandler-ThreadPool"));

        synchronized (dbLock) {

            final DownloadDao d = new DownloadDao(context);

            tasks = d.loadTasks(executor);
            d.close();
        }
    }

    /**
     * Looks up the index, then repeats the lookup under dbLock because the list may have changed
     * in between. The found task stops running, its future is cancelled with interruption, and it
     * is removed from the list. deleteTrack runs even when no task was found.
     */
    public void removeTrack(final SoundDownloadTask task) {

        TaskLookup state = findTaskState(task);
        int index = state.getIndex();

        if (state.isFound()) {

            synchronized (dbLock) {

                state = findTaskState(task);
                index = state.getIndex();

                if (state.isFound()) {

                    final SoundDownloadTask info = (SoundDownloadTask) tasks.get(index);

                    info.setRunning(false);
                    if (info.getFuture() != null) {

                        info.getFuture().cancel(true);
                    }

                    tasks.remove(index);
                }
            }
        }

        deleteTrack(task);
    }

    public void stopAll() {

        stopActive();
    }

    /**
     * Clears the running flag and cancels with interruption. The future must already be set by
     * startDownload or a resume, or getFuture() returns nothing to cancel.
     */
    public void pauseTrack(final SoundDownloadTask aTask) {

        Logger.debugIf(
                "dl_download",
                "[Action: pause]==================, Status0:"
                        + aTask.getDownloadStatus() + "==============", true);
        Logger.debugIf("download_debug",
                "=====================[pauseDownload]==================" + aTask.getTrackId(), true);

        aTask.setRunning(false);
        aTask.getFuture().cancel(true);
    }

    /**
     * Only clears running on tasks with status 0 or 1; it cancels no futures and sends no UI
     * message.
     */
    public void pauseAll() {

        Logger.debugIf(
                "dl_download", "[resumeAllPause]==================", true);

        for (final SoundDownloadTask task : (List<SoundDownloadTask>) tasks) {

            if (task.getDownloadStatus() == 1
                    || task.getDownloadStatus() == 0) {

                task.setRunning(false);
            }
        }
    }

    /**
     * Sets running and status 0, informs the UI, saves the task, then submits it again and keeps
     * the new Future.
     */
    public void resumeFromPause(final SoundDownloadTask aTask) {

        Logger.debugIf(
                "dl_download",
                "[Action: resumeFromPause]==================, Status0:"
                        + aTask.getDownloadStatus() + "==============", true);

        aTask.setRunning(true);
        aTask.setDownloadStatus(0);

        notifyUI(0, aTask);

        final DownloadDao dao = new DownloadDao(
                context);

        Logger.debugIf("download_debug",
                "[resumeFromPause]---[updateSoundRecord]", true);
        dao.updateTask(aTask);
        dao.close();

        final Future<?> t = executor.submit(aTask);

        aTask.setFuture(t);
    }

    /**
     * Marks queued and running tasks as not running and not playing.
     */
    public void stopActive() {

        Logger.debugIf(
                "dl_download", "[resumeAllPause]==================", true);

        // Unlike pauseAll, this also clears the playing flag; it still cancels no futures.
        for (final SoundDownloadTask task : (List<SoundDownloadTask>) tasks) {

            if (task.getDownloadStatus() == 1
                    || task.getDownloadStatus() == 0) {

                task.setRunning(false);
                task.setPlaying(false);
            }
        }
    }

    /**
     * Follows the same steps as resumeFromPause; only the log text differs.
     */
    public void resumeFromFailed(final SoundDownloadTask aTask) {

        Logger.debugIf(
                "dl_download", "[Action: resumeFromFailed]==================, Status0:"
                        + aTask.getDownloadStatus() + "==============", true);

        aTask.setRunning(true);
        aTask.setDownloadStatus(0);

        notifyUI(0, aTask);

        final DownloadDao dao = new DownloadDao(
                context);

        Logger.debugIf("download_debug",
                "[resumeFromFailed]---[updateSoundRecord]", true);
        dao.updateTask(aTask);
        dao.close();

        final Future<?> t = executor.submit(aTask);

        aTask.setFuture(t);
    }

    /**
     * Resumes every task with status 2 or 3 the way resumeFromFailed does, opening and closing one
     * dao per task and submitting the tasks in list order to the single thread.
     */
    public void resumeAllIncomplete() {

        Logger.debugIf(
                "dl_download", "[resumeAllPause]==================", true);

        for (final SoundDownloadTask task : (List<SoundDownloadTask>) tasks) {

            if (task.getDownloadStatus() == 2
                    || task.getDownloadStatus() == 3) {

                task.setRunning(true);
                task.setDownloadStatus(0);

                notifyUI(0, task);

                final DownloadDao dao = new DownloadDao(
                        context);

                Logger.debugIf("download_debug",
                        "[resumeAllIncomplete]---[updateSoundRecord]", true);
                dao.updateTask(task);
                dao.close();

                final Future<?> t = executor.submit(task);

                task.setFuture(t);
            }
        }
    }
}
