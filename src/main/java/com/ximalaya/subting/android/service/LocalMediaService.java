/*
 * Runs audio playback as a bound Android service that owns one static MediaPlayer and a PlayQueue
 * of tracks. A play request flows from playTrackAt, playNext or resumeFromError into
 * prepareSource, which swaps a downloaded URL for its local file, routes remote URLs through a
 * CacheManager proxy, resets the player and prepares it; play and startPlayback then request audio
 * focus, build the foreground notification and start the player. A numeric playState, shared
 * statically and checked by most control methods, records how far the player has got, and
 * retryOrGiveUp re-prepares a failed source with growing delays before settling in state 8.
 * onCreate publishes the instance, starts the proxy, registers the call, headset,
 * notification-button and connectivity listeners and schedules a one-second ProgressTask;
 * onDestroy cancels the timer and unregisters both receivers. Many static get and set methods that
 * take the service as an argument expose its private fields to other classes.
 */
package com.ximalaya.subting.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.view.PlayerActivity;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConstants;
import unnamed.Logger;
import unnamed.AppTools;
import unnamed.HistoryItem;
import unnamed.PlayQueue;
import unnamed.Track;
import unnamed.DownloadTaskManager;
import unnamed.CacheManager;
import unnamed.AudioFocusListener;
import unnamed.ControlReceiver;
import unnamed.NetworkReceiver;
import unnamed.MediaInfoListener;
import unnamed.PrefetchThread;
import unnamed.ProgressTask;
import unnamed.CompletionListener;
import unnamed.BufferingListener;
import unnamed.PreparedListener;
import unnamed.SeekCompleteListener;
import unnamed.ErrorListener;
import unnamed.ServiceBinder;
import unnamed.PhoneCallListener;

/**
 * Keeps per-track flags (seekFlag, startPosition, cacheOffset, playMode, sourceTag, muted,
 * autoNext, errorNotified) that setCurrentUrl and reset return to their defaults together whenever
 * the source changes.
 */
public class LocalMediaService extends Service {
    private static final String TAG = "LocalMediaService";
    /**
     * Player progress code shared by all callers: prepareSource sets 0 after reset, 1 after
     * setDataSource, 2 after prepareAsync and 3 after a synchronous prepare; startPlayback sets 4,
     * pause 5, stop 6, and retryOrGiveUp 8 once retries run out.
     */
    public volatile static int playState = 0;
    /**
     * Static so getMediaPlayer and queryDuration work without an instance; created by the first
     * prepareSource call and cleared in onDestroy.
     */
    private static volatile MediaPlayer mediaPlayer = null;
    /**
     * Milliseconds; queryDuration only asks the player while this is zero or negative, so a stale
     * value stays until setDuration changes it.
     */
    private static int duration;//播放器总时间
    private static int bufferPercent = 0;//当前的缓冲百分比
    public static int playQuality = -1;//播放质量
    /**
     * Set in onCreate and returned by getInstance; null before the service is created.
     */
    private static LocalMediaService instance = null;
    /**
     * Null when no activity is attached; each use in this class checks for null first.
     */
    private PlayerActivity playerActivity = null;//PlayerActivity
    /**
     * Supplied by setContext and used for the download check and the error toast; null until then.
     */
    private Context context;
    /**
     * Taken from the attached activity in attachPlayerActivity; while null, startPlayback skips
     * requesting audio focus and pause skips abandoning it.
     */
    private AudioManager audioManager;
    /**
     * Broadcast actions fired by the notification buttons; registerReceivers subscribes
     * controlReceiver to both.
     */
    private final String pauseAction = "DO_PAUSE_PLAY";//暂停动作
    private final String nextAction = "DO_PLAYNEXT";//下一首动作
    private Notification notification;
    private int currentTrackId;//当前的媒体id
    private PlayQueue playlist;//当前的播放列表
    /**
     * Snapshot of the queue index taken by setPlaylist and play; startPlayback reads the track id
     * for its broadcast from this index rather than from the live queue index.
     */
    private int playlistIndex;//当前播放列表指针
    public String appId = "";
    private boolean autoPlay = false;//是否需要自动播放
    /**
     * Source the player was last prepared with, after any mapping to a downloaded file;
     * retryOrGiveUp and resumeFromError prepare it again from here.
     */
    private volatile String currentUrl;
    /**
     * Attempts since the last successful start; nextRetryMultiplier advances it and startPlayback
     * sets it back to 0.
     */
    private int retryCount = 0;
    /**
     * Local caching proxy created in onCreate; prepareSource routes every URL containing http
     * through it.
     */
    private volatile CacheManager proxyServer = null;
    private TimerTask progressTask = null;
    /**
     * Runs progressTask every second from onCreate until onDestroy cancels it; a cancelled Timer
     * cannot schedule again.
     */
    private final Timer timer = new Timer();
    private String lastRk;//播放记录
    private String uuid;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private int idleLimit = 99;
    private volatile int cachePercent = 0;
    private volatile int bufferOffset = 0;
    /**
     * Last known position in whole seconds, returned (times 1000) by getPosition when the player
     * state cannot report one.
     */
    private volatile int positionSec = 0;
    private float playCounter;
    /**
     * Position in seconds of the outgoing track, written by saveLastPlayed just before the player
     * is reset.
     */
    private float savedPositionSec;
    private int lastTrackId;
    private boolean seekFlag = false;
    private boolean pendingStart = false;
    private boolean pauseRequested = false;
    private int startPosition = 0;
    private int cacheOffset = 0;
    private int playMode = 4;
    private String sourceTag = null;
    private boolean muted = false;
    private boolean autoNext = true;
    private boolean errorNotified = false;
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    /**
     * Registered in registerReceivers and unregistered in onDestroy, as is networkReceiver below.
     */
    private BroadcastReceiver controlReceiver = new ControlReceiver(this);
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);
    TelephonyManager telephonyManager;

    /**
     * Restores the two saved history values from the listenInfo preferences; a missing key leaves
     * the current field untouched instead of overwriting it with the empty default.
     */
    private void loadListenInfo() {
        SharedPreferences sp = getSharedPreferences("listenInfo", MODE_PRIVATE);
        if (sp.contains("lastRk")) {
            lastRk = sp.getString("lastRk", "");
        }
        if (sp.contains("uuid")) {
            uuid = sp.getString("uuid", "");
        }
    }

    /**
     * Static accessors like this take the service as an argument so other classes can read or
     * write its private fields; each setter returns the value it stored.
     */
    public static boolean isAutoNext(LocalMediaService localMediaService) {
        return localMediaService.autoNext;
    }

    /**
     * Caches the id of the track at the queue's current index, narrowed to int; nothing happens
     * without a playlist.
     */
    private void refreshCurrentTrackId() {
        if (playlist != null) {
            int idx = playlist.getIndex();
            currentTrackId = (int) playlist.getTracks().get(idx).getTrackId();
        }
    }

    public static void refreshCurrentTrackId(LocalMediaService localMediaService) {
        localMediaService.refreshCurrentTrackId();
    }

    /**
     * Records the id and position of the track about to be replaced; prepareSource calls it before
     * resetting an existing player. getPosition is in milliseconds and the integer division keeps
     * whole seconds, so 83,750 ms is stored as 83.
     */
    private void saveLastPlayed() {
        if (playlist != null) {
            int idx = playlist.getIndex();
            // Skips the save when the index has run past the end of the track list.
            if (idx < playlist.getTracks().size()) {
                // The queue index has already moved on: the outgoing track is the one prepared last.
                lastTrackId = currentTrackId;
                savedPositionSec = getPosition() / 1000;
            }
        }
    }

    public static void startPlayback(LocalMediaService localMediaService) {
        localMediaService.startPlayback();
    }

    /**
     * Maps the attempt count to a delay multiple and advances the count; retryCount++ in the
     * switch reads the old value before incrementing.
     */
    private int nextRetryMultiplier() {
        int delayMult;
        // Attempts 0 to 7 give 0, 0, 1, 1, 1, 1, 2, 2, which retryOrGiveUp turns into waits of 0,
        // 0, 500, 500, 500, 500, 1000 and 1000 ms; the ninth call and later return -1 until
        // startPlayback resets the count.
        switch (retryCount++) {
            case 0: {
                delayMult = 0;
                break;
            }
            case 1: {
                delayMult = 0;
                break;
            }
            case 2: {
                delayMult = 1;
                break;
            }
            case 3: {
                delayMult = 1;
                break;
            }
            case 4: {
                delayMult = 1;
                break;
            }
            case 5: {
                delayMult = 1;
                break;
            }
            case 6: {
                delayMult = 2;
                break;
            }
            case 7: {
                delayMult = 2;
                break;
            }
            // A negative result tells retryOrGiveUp to stop retrying.
            default: {
                delayMult = -1;
            }
        }
        return delayMult;
    }

    public static boolean retryOrGiveUp(LocalMediaService localMediaService) {
        return localMediaService.retryOrGiveUp();
    }

    public static void loadListenInfo(LocalMediaService localMediaService) {
        localMediaService.loadListenInfo();
    }

    /**
     * Handles a failed prepare: with no URL nothing happens, otherwise it either waits and
     * prepares the same URL again or gives up. Synchronized, so the sleep below holds the service
     * lock and blocks the other synchronized controls for up to a second.
     */
    private synchronized boolean retryOrGiveUp() {
        // Both checks must pass; equalsIgnoreCase on the literal accepts null, so a null URL fails
        // the second test without throwing.
        if (!"".equalsIgnoreCase(currentUrl) && currentUrl != null) {
            int delayMult = nextRetryMultiplier();
            if (delayMult < 0) {
                // errorNotified limits the reset, pause broadcast and toast to once per source;
                // setCurrentUrl and reset clear it when the source changes.
                if (!errorNotified) {
                    mediaPlayer.reset();
                    if (playerActivity != null) {
                        playerActivity.onPlayStarted();
                    }
                    broadcastPause();
                    Toast.makeText(context, R.string.play_error, Toast.LENGTH_LONG).show();
                    errorNotified = true;
                }
                // State 8 is set on every give-up call, and resumeFromError only acts in this
                // state.
                playState = 8;
            } else {
                try {
                    Thread.sleep(500 * delayMult);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Calling synchronized prepareSource from here is allowed because Java monitors
                // are reentrant; a repeated failure there calls back into this method, so the
                // attempt count grows with each nested call.
                prepareSource(currentUrl);
            }
        }
        return true;
    }

    public static int getCurrentTrackId(LocalMediaService localMediaService) {
        return localMediaService.currentTrackId;
    }

    /**
     * 更新状态栏通知
     */
    @SuppressWarnings("deprecation")
    private void updateForegroundNotification() {
        // Builds the status bar notification once and promotes the service to the foreground with
        // it; on API 14 and later an existing notification is left as it is here, and
        // refreshNotification updates its title and next icon.
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // Does nothing when the queue index is past the end of the track list. Needs playlist to
        // be set, since it is read before any null check.
        if (playlist.getIndex() < playlist.getTracks().size()) {
            Track track = playlist.getTracks().get(playlist.getIndex());
            // API 14 and later get the layout with play and next buttons; older versions get a
            // layout with only an image and the title.
            if (currentapiVersion >= 14) {
                if (this.notification == null) {

                    notification = new Notification(R.drawable.notification1, "随身听", System.currentTimeMillis());
                    Intent playerIntent = new Intent(this, PlayerActivity.class);

                    this.notification.contentView = new RemoteViews(getPackageName(), R.layout.status_bar_content);
                    this.notification.contentView.setTextViewText(R.id.status_bar_track_name, track.getTitle());
                    if (playlist != null && playlist.getTracks() != null) {
                        // The next button gets bt_suolvetuo_unnextline_selector when the current
                        // track is the last one or the only one.
                        if ((playlist.getIndex() == (playlist.getTracks().size() - 1) || playlist.getTracks().size() == 1)) {
                            this.notification.contentView.setImageViewResource(R.id.status_bar_next, R.drawable.bt_suolvetuo_unnextline_selector);
                        }
                    }
                    // Each button sends its action as a broadcast, which controlReceiver handles.
                    this.notification.contentView.setOnClickPendingIntent(R.id.status_bar_play, createControlPendingIntent("DO_PAUSE_PLAY"));
                    this.notification.contentView.setOnClickPendingIntent(R.id.status_bar_next, createControlPendingIntent("DO_PLAYNEXT"));

                    // Tapping the notification body opens PlayerActivity.
                    PendingIntent pendingintent = PendingIntent.getActivity(this, 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    this.notification.contentIntent = pendingintent;

                    // Every later notify call uses this same id, so updates replace this
                    // notification rather than adding another.
                    startForeground(163, this.notification);
                }
            } else if (currentapiVersion < 14) {
                if (this.notification == null) {
                    notification = new Notification(R.drawable.notification, "随身听", System.currentTimeMillis());
                    Intent playerIntent = new Intent(this, PlayerActivity.class);

                    this.notification.contentView = new RemoteViews(getPackageName(), R.layout.status_bar_content_old);
                    this.notification.contentView.setImageViewResource(R.id.big_status_image, R.drawable.notification1);
                    this.notification.contentView.setTextViewText(R.id.status_bar_track_name, track.getTitle());
                    PendingIntent pendingintent = PendingIntent.getActivity(this, 0, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    this.notification.contentIntent = pendingintent;

                    startForeground(163, this.notification);
                } else {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    this.notification.contentView.setImageViewResource(R.id.big_status_image, R.drawable.notification1);
                    this.notification.contentView.setTextViewText(R.id.status_bar_track_name, track.getTitle());
                    mNotificationManager.notify(163, notification); // 发送通知
                }
            }
        }
    }

    public static float getSavedPositionSec(LocalMediaService localMediaService) {
        return localMediaService.savedPositionSec;
    }

    public static int getLastTrackId(LocalMediaService localMediaService) {
        return localMediaService.lastTrackId;
    }

    public static String getLastRk(LocalMediaService localMediaService) {
        return localMediaService.lastRk;
    }

    public static String getUuid(LocalMediaService localMediaService) {
        return localMediaService.uuid;
    }

    public static int setPlayMode(LocalMediaService localMediaService, int playMode) {
        localMediaService.playMode = playMode;
        return localMediaService.playMode;
    }

    public static AudioManager getAudioManager(LocalMediaService localMediaService) {
        return localMediaService.audioManager;
    }

    public static ConnectivityManager setConnectivityManager(LocalMediaService localMediaService, ConnectivityManager connectivityManager) {
        localMediaService.connectivityManager = connectivityManager;
        return localMediaService.connectivityManager;
    }

    public static NetworkInfo setNetworkInfo(LocalMediaService localMediaService, NetworkInfo networkInfo) {
        localMediaService.networkInfo = networkInfo;
        return localMediaService.networkInfo;
    }

    public static PlayerActivity setPlayerActivity(LocalMediaService localMediaService, PlayerActivity playerActivity) {
        localMediaService.playerActivity = playerActivity;
        return localMediaService.playerActivity;
    }

    public static String setSourceTag(LocalMediaService localMediaService, String sourceTag) {
        localMediaService.sourceTag = sourceTag;
        return localMediaService.sourceTag;
    }

    /**
     * Writes the history item's title under lastRk and its url under uuid, skipping null values so
     * earlier saved values survive; commit writes synchronously on the calling thread.
     */
    private void saveListenInfo(HistoryItem his) {
        SharedPreferences sp = getSharedPreferences("listenInfo", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (his.title != null)
            edit.putString("lastRk", his.title);
        if (his.url != null)
            edit.putString("uuid", his.url);
        edit.commit();
    }

    public static void saveListenInfo(LocalMediaService localMediaService, HistoryItem his) {
        localMediaService.saveListenInfo(his);
    }

    public static void broadcastAction(LocalMediaService localMediaService, String action, int playFlag) {
        localMediaService.broadcastAction(action, playFlag);
    }

    /**
     * 广播播放回调
     */
    private void broadcastAction(String action, int playFlag) {
        // Sends the action with the play flag as the play_index extra; the empty bundle adds no
        // extras.
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("play_index", playFlag);
        sendBroadcast(intent);
    }

    public static boolean setPauseRequested(LocalMediaService localMediaService, boolean pauseRequested) {
        localMediaService.pauseRequested = pauseRequested;
        return localMediaService.pauseRequested;
    }

    public static int setStartPosition(LocalMediaService localMediaService, int startPosition) {
        localMediaService.startPosition = startPosition;
        return localMediaService.startPosition;
    }

    public static AudioManager.OnAudioFocusChangeListener getFocusListener(LocalMediaService localMediaService) {
        return localMediaService.focusListener;
    }

    public static LocalMediaService getInstance() {
        return instance;
    }

    public static void broadcastSimpleAction(LocalMediaService localMediaService, String action) {
        localMediaService.broadcastSimpleAction(action);
    }

    public static boolean setMuted(LocalMediaService localMediaService, boolean muted) {
        localMediaService.muted = muted;
        return localMediaService.muted;
    }

    public static int setCacheOffset(LocalMediaService localMediaService, int cacheOffset) {
        localMediaService.cacheOffset = cacheOffset;
        return localMediaService.cacheOffset;
    }

    private void broadcastSimpleAction(String action) {
        Intent intent = new Intent(action);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    public static boolean getPendingStart(LocalMediaService localMediaService) {
        return localMediaService.pendingStart;
    }

    public static boolean setAutoPlay(LocalMediaService localMediaService, boolean autoPlay) {
        localMediaService.autoPlay = autoPlay;
        return localMediaService.autoPlay;
    }

    public static int setPositionSec(LocalMediaService localMediaService, int positionSec) {
        localMediaService.positionSec = positionSec;
        return localMediaService.positionSec;
    }

    /**
     * Maps DO_PAUSE_PLAY and DO_PLAYNEXT to broadcast PendingIntents and returns null for any
     * other name; both use request code 0 but stay distinct because their intent actions differ.
     */
    private PendingIntent createControlPendingIntent(String method) {
        PendingIntent result = null;
        if (method.equals("DO_PAUSE_PLAY")) {
            Intent intent = new Intent(pauseAction);
            result = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (method.equals("DO_PLAYNEXT")) {
            Intent intent = new Intent(nextAction);
            result = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return result;
    }

    public static boolean getSeekFlag(LocalMediaService localMediaService) {
        return localMediaService.seekFlag;
    }

    public static boolean setAutoNext(LocalMediaService localMediaService, boolean autoNext) {
        localMediaService.autoNext = autoNext;
        return localMediaService.autoNext;
    }

    public static int getPositionSec(LocalMediaService localMediaService) {
        return localMediaService.positionSec;
    }

    public static void setPlayQuality(int playQuality) {
        LocalMediaService.playQuality = playQuality;
    }

    /**
     * 批量播放第几首
     *
     * @param position
     */
    public static void playTrackAt(LocalMediaService localMediaService, int position) {
        localMediaService.playTrackAt(position);
    }

    public static boolean setErrorNotified(LocalMediaService localMediaService, boolean errorNotified) {
        localMediaService.errorNotified = errorNotified;
        return localMediaService.errorNotified;
    }

    public static int setBufferPercent(int bufferPercent) {
        LocalMediaService.bufferPercent = bufferPercent;
        return LocalMediaService.bufferPercent;
    }

    /**
     * Adds one second to the fallback position that getPosition uses when the player cannot report
     * one.
     */
    public static int incrementPositionSec(LocalMediaService localMediaService) {
        localMediaService.positionSec = 1 + localMediaService.positionSec;
        return localMediaService.positionSec;
    }

    public static int setCachePercent(LocalMediaService localMediaService, int cachePercent) {
        localMediaService.cachePercent = cachePercent;
        return localMediaService.cachePercent;
    }

    public static boolean setSeekFlag(LocalMediaService localMediaService, boolean seekFlag) {
        localMediaService.seekFlag = seekFlag;
        return localMediaService.seekFlag;
    }

    public static float incrementPlayCounter(LocalMediaService localMediaService) {
        localMediaService.playCounter = 1 + localMediaService.playCounter;
        return localMediaService.playCounter;
    }

    public static int setDuration(int duration) {
        LocalMediaService.duration = duration;
        return LocalMediaService.duration;
    }

    public static boolean setPendingStart(LocalMediaService localMediaService, boolean pendingStart) {
        localMediaService.pendingStart = pendingStart;
        return localMediaService.pendingStart;
    }

    public static float setPlayCounter(LocalMediaService localMediaService, float playCounter) {
        localMediaService.playCounter = playCounter;
        return localMediaService.playCounter;
    }

    public static float getPlayCounter(LocalMediaService localMediaService) {
        return localMediaService.playCounter;
    }

    /**
     * Selects the track at idx and prepares its path for the current quality; a missing playlist
     * or an index outside the list is ignored. The start position and cache offset are cleared
     * first so the new track begins from zero.
     */
    private void playTrackAt(int idx) {
        if (playlist != null && playlist.getTracks() != null) {
            if (idx >= 0 && idx < playlist.getTracks().size()) {
                this.startPosition = 0;
                this.cacheOffset = 0;
                int playQuality = getPlayQuality();
                playlist.setIndex(idx);
                Track track = playlist.getTracks().get(idx);
                // getPlayPath picks the track's address for the quality code, which onCreate sets
                // from the network type.
                String playPath = track.getPlayPath(playQuality);
                prepareSource(playPath);
            }
        }
    }

    /**
     * Swaps the play button image for the given state and posts the notification again; before API
     * 14 or with no notification it does nothing. State 4 shows bt_notice_suspend_selector, states
     * 5 and 6 show bt_notice_pay_selector, and any other state posts it unchanged.
     */
    private void updateNotificationIcon(int playState) {
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion < 14) {
            return;
        }
        if (notification == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        switch (playState) {
            case 4: {
                this.notification.contentView.setImageViewResource(R.id.status_bar_play, R.drawable.bt_notice_suspend_selector);
                break;
            }
            case 5: {
                this.notification.contentView.setImageViewResource(R.id.status_bar_play, R.drawable.bt_notice_pay_selector);
                break;
            }
            case 6: {
                this.notification.contentView.setImageViewResource(R.id.status_bar_play, R.drawable.bt_notice_pay_selector);
            }
        }
        nm.notify(163, notification);
    }

    public static void startPrefetch(LocalMediaService localMediaService) {
        localMediaService.startPrefetch();
    }

    public static boolean isPauseRequested(LocalMediaService localMediaService) {
        return localMediaService.pauseRequested;
    }

    public static int getCacheOffset(LocalMediaService localMediaService) {
        return localMediaService.cacheOffset;
    }

    public static String getCurrentUrl(LocalMediaService localMediaService) {
        return localMediaService.currentUrl;
    }

    public static int getStartPosition(LocalMediaService localMediaService) {
        return localMediaService.startPosition;
    }

    public static int getPlayQuality() {
        return playQuality;
    }

    public static PlayerActivity getPlayerActivity(LocalMediaService localMediaService) {
        return localMediaService.playerActivity;
    }

    public static int getPlayState() {
        return playState;
    }

    public static Notification getNotification(LocalMediaService localMediaService) {
        return localMediaService.notification;
    }

    /**
     * Returns the cached duration in milliseconds, asking the player only while the cache is zero
     * or negative; with no player it returns the cached value, which is 0 until something sets it.
     */
    public static int queryDuration() {
        if (getMediaPlayer() != null) {
            if (duration <= 0) {
                duration = getMediaPlayer().getDuration();
            }
        }
        Logger.verbose("duration", String.valueOf(duration));
        return duration;
    }

    public static PlayQueue getPlaylist(LocalMediaService localMediaService) {
        return localMediaService.playlist;
    }

    public static void playNext(LocalMediaService localMediaService) {
        localMediaService.playNext();
    }

    public static int getDuration() {
        return duration;
    }

    public static boolean isAutoPlay(LocalMediaService localMediaService) {
        return localMediaService.autoPlay;
    }

    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static ConnectivityManager getConnectivityManager(LocalMediaService localMediaService) {
        return localMediaService.connectivityManager;
    }

    public static int getBufferPercent() {
        return bufferPercent;
    }

    public static NetworkInfo getNetworkInfo(LocalMediaService localMediaService) {
        return localMediaService.networkInfo;
    }

    /**
     * Listens for call state changes and registers controlReceiver for headset plug events and the
     * two notification button actions, plus networkReceiver for connectivity changes; onDestroy
     * unregisters both receivers.
     */
    private void registerReceivers() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneCallListener(this), PhoneStateListener.LISTEN_CALL_STATE);
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        headsetFilter.addAction(pauseAction);//暂停
        headsetFilter.addAction(nextAction);//下一首
        this.registerReceiver(controlReceiver, headsetFilter);
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络改变
        this.registerReceiver(networkReceiver, networkFilter);
    }

    public static int getCachePercent(LocalMediaService localMediaService) {
        return localMediaService.cachePercent;
    }

    public static int getIdleLimit(LocalMediaService localMediaService) {
        return localMediaService.idleLimit;
    }

    /**
     * Advances the queue by one and prepares the next track's path at the current quality,
     * clearing start position and cache offset so it starts from zero.
     */
    private void playNext() {
        if (playlist != null) {
            this.startPosition = 0;
            this.cacheOffset = 0;
            List<Track> tracks = playlist.getTracks();
            int nowIndex = playlist.getIndex();
            Logger.debugIf("d_notice", "[pnextPlay] nowIndex" + nowIndex, true);
            int playQuality = getPlayQuality();
            String playPath;
            // On the last track the player goes back to track 0.
            if (nowIndex == tracks.size() - 1) {
                //已是最后一首
                playlist.setIndex(0);
                playPath = tracks.get(0).getPlayPath(playQuality);
            } else {
                playlist.setIndex(1 + nowIndex);
                playPath = tracks.get(1 + nowIndex).getPlayPath(playQuality);
            }
            prepareSource(playPath);
        }
    }

    /**
     * Updates the title and, on API 14 and later, the next icon of an existing notification to
     * match the current track, then posts it again; with no notification it does nothing, and an
     * empty playlist just posts the old content.
     */
    private void refreshNotification() {
        if (notification != null) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (playlist != null && playlist.getTracks() != null && playlist.getTracks().size() > 0) {
                Track track = playlist.getTracks().get(playlist.getIndex());

                if (Build.VERSION.SDK_INT >= 14) {
                    notification.contentView.setTextViewText(R.id.status_bar_track_name, track.getTitle());
                    // The normal next icon appears only when another track follows; for 3 tracks,
                    // index 1 gets bt_bar_next_selector and index 2 gets the alternate icon.
                    if (playlist.getIndex() != playlist.getTracks().size() - 1 && playlist.getTracks().size() != 1){
                        notification.contentView.setImageViewResource(R.id.status_bar_next, R.drawable.bt_bar_next_selector);
                    } else {
                        notification.contentView.setImageViewResource(R.id.status_bar_next, R.drawable.bt_suolvetuo_unnextline_selector);
                    }
                } else {
                    notification.contentView.setTextViewText(R.id.status_bar_track_name, track.getTitle());
                }
            }

            nm.notify(163, notification);
        }
    }

    public static boolean isMuted(LocalMediaService localMediaService) {
        return localMediaService.muted;
    }

    public static int getPlayMode(LocalMediaService localMediaService) {
        return localMediaService.playMode;
    }

    /**
     * Starts the player when state is 3, 4, 5 or 7, marks it 4 and resets the retry count. The
     * START_PLAY broadcast with the queue mode and track id goes out whenever a player exists,
     * even when the state check failed. Needs playlist to be set.
     */
    private void startPlayback() {
        Logger.verbose(TAG, "=====[start]====sendBroadcastStart()");
        int playState = getPlayState();
        if (this.mediaPlayer != null) {
            if (playState == 3 || playState == 4 || playState == 5 || playState == 7) {
                Logger.verbose(TAG, "=====[start]====");
                int i = -5;

                // Focus is requested before start; without an audioManager the request is skipped.
                if (this.audioManager != null)
                    i = this.audioManager.requestAudioFocus(focusListener, 3, 1);
                if (i == 1) {
                }
                updateNotificationIcon(4);
                // Builds a notification only when none exists, so repeated starts just update the
                // icon.
                updateForegroundNotification();
                this.mediaPlayer.start();
                this.playState = 4;
                this.retryCount = 0;
            }
            Intent intent = new Intent("START_PLAY");
            intent.putExtra("playFlag", this.playlist.getMode());
            // Uses playlistIndex, which play sets from the queue index just before calling here.
            intent.putExtra("trackId", this.playlist.getTracks().get(playlistIndex).getTrackId());
            sendBroadcast(intent);
        }
    }

    public static String getSourceTag(LocalMediaService localMediaService) {
        return localMediaService.sourceTag;
    }

    private void broadcastPause() {
        sendBroadcast(new Intent("PAUSE_PLAY"));
    }

    /**
     * Starts a PrefetchThread only when a playlist exists and currentTrackId is nonzero; in this
     * class only refreshCurrentTrackId sets that id.
     */
    private void startPrefetch() {
        if (playlist != null) {
            if (currentTrackId != 0) {
                PrefetchThread prefetchThread = new PrefetchThread(this);
                prefetchThread.start();
            }
        }
    }

    public static boolean isErrorNotified(LocalMediaService localMediaService) {
        return localMediaService.errorNotified;
    }

    public PlayQueue getPlaylist() {
        return playlist;
    }

    /**
     * @param targetMillis 需要跳转到的时间
     */
    public synchronized void seekToPosition(int targetMillis) {
        Logger.verbose("dl_hust", "seekToPosition" + "=====[" + targetMillis + "]====");
        int position = (getPosition() / 1000);
        positionSec = position;
        Logger.debugIf("dl_hust", "seekToPosition" + "==========" + positionSec + ", " + (getPosition()), true);
        if ((LocalMediaService.getMediaPlayer() != null) && ((playState == 3) || (playState == 4) || (playState == 5))) {
            Logger.debugIf("dl_hust", "seekToPosition" + "==========" + duration + ", " + targetMillis, true);
            LocalMediaService.getMediaPlayer().seekTo(targetMillis);
            seekFlag = true;
            Logger.debugIf("playtime", "localMediaService" + "====" + "seekFlag" + "11", true);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置播放列表
     *
     * @param playSounds
     */
    public void setPlaylist(PlayQueue playSounds) {
        // Transfers index, mode, tracks and duration from the given queue into a new PlayQueue
        // held by the service, and mirrors the index into playlistIndex.
        playlist = new PlayQueue();
        playlist.setIndex(playSounds.getIndex());
        playlist.setMode(playSounds.getMode());
        playlist.setTracks(playSounds.getTracks());
        playlist.setDuration(playSounds.getDuration());
        this.playlistIndex = playSounds.getIndex();
    }

    /**
     * 把Service和PlayerActivity绑定
     *
     * @param playerActivity
     */
    public void attachPlayerActivity(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
        // The audio manager comes from the activity, so focus handling starts working only after
        // an activity is attached.
        audioManager = (AudioManager) playerActivity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Loads url into the player; a null url does nothing beyond refreshing the notification.
     * Remote URLs already downloaded are replaced by the file under downloadDir named by the URL's
     * md5; URLs still remote go through the proxy and prepare asynchronously (state 2), while
     * local paths prepare synchronously (state 3).
     */
    public synchronized void prepareSource(String url) {

        Logger.verbose(TAG, "=====[mSetup]================"
                + LocalMediaService.getPlayState() + ", >>" + url + "\n");
        refreshNotification();
        if (url != null) {
            Logger.verbose("d_notice", "=========mSetup" + "======[" + url + "]");

            // Only URLs containing http are checked against downloads; anything else is treated as
            // a local path.
            boolean hasDownloaded = false;
            if (url.contains("http")) {
                hasDownloaded = DownloadTaskManager.isDownloaded(url, context);
            }

            if (hasDownloaded) {
                Logger.verbose("d_notice", "=========mSetup" + "======[" + "hasDownloaded" + "]");
                if (url.contains("http")) {
                    url = AppConstants.downloadDir + AppTools.md5Text(url);
                }

                if (playerActivity != null) {
                    playerActivity.setBufferDuration(cachePercent);
                }
            }
            // setCurrentUrl resets the per-track flags only when this URL differs from the
            // previous one, so preparing the same URL again for a retry keeps them.
            setCurrentUrl(url);
            positionSec = 0;
            // The first call creates the shared player and attaches all listeners once; later
            // calls reuse it and first record the outgoing track.
            if (LocalMediaService.getMediaPlayer() == null) {
                Logger.verbose(TAG, "=====[mSetup]====" + "01");
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new CompletionListener(this));
                mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
                mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
                mediaPlayer.setOnErrorListener(new ErrorListener(this));
                mediaPlayer.setOnInfoListener(new MediaInfoListener(this));
                mediaPlayer.reset();
                playState = 0;
            } else {
                // saveLastPlayed reads the position before reset clears it.
                saveLastPlayed();
                mediaPlayer.reset();
                playState = 0;
            }

            // A failed setDataSource is only logged and leaves playState at 0; the prepare block
            // below still runs.
            try {
                if (url.contains("http")) {
                    String proxyUrl = proxyServer.proxyUrl(url, null).toString();
                    mediaPlayer.setDataSource(proxyUrl);
                } else {
                    mediaPlayer.setDataSource(url);
                }

                playState = 1;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                Logger.verbose(TAG, "=====[prepareAsync]====");
                if (url.contains("http")) {
                    mediaPlayer.prepareAsync();
                    playState = 2;
                } else {
                    mediaPlayer.prepare();
                    playState = 3;
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (IllegalStateException e) {
                // An IllegalStateException from prepare hands control to retryOrGiveUp.
                if (!retryOrGiveUp()) {
                    throw e;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * tenThousandths 播放进度 0-10000
     *
     * @param tenThousandths
     */
    public synchronized void seekToTenThousandths(int tenThousandths) {
        // Seeks to a share of the duration given in ten-thousandths; values outside 0 to 10000 are
        // ignored, and the seek only happens in states 3, 4 and 5.
        int position;
        if (tenThousandths >= 0 && tenThousandths <= 10000) {
            positionSec = (getPosition() / 1000);
            Logger.debugIf("seek_jump", ">>>" + "====" + "seekTo" + "==" + "tenThousandths" + ": " + tenThousandths + ", " + "time" + ": " + positionSec, true);
            if ((mediaPlayer != null) && ((playState == 3) || (playState == 4) || (playState == 5))) {
                // The product is computed in long: with a duration of 3,600,000 ms and 5000, it is
                // 18,000,000,000, beyond int range, and dividing by 10000 gives 1,800,000 ms.
                position = (int) ((long) LocalMediaService.queryDuration() * tenThousandths / 10000L);
                Logger.debugIf("seek_jump", "=====" + "seekTo" + "==" + "position" + ": " + position + ", " + "duration" + ": " + duration, true);
                mediaPlayer.seekTo(position);
                seekFlag = true;
                Logger.debugIf("playtime", "localMediaService" + "====" + "seekFlag" + "11", true);
            }
        }
    }

    /**
     * 设置当前播放的url
     *
     * @param currentUrl
     */
    public void setCurrentUrl(String currentUrl) {

        // Comparison ignores case; a null on either side counts as a change, so the flags are
        // reset.
        if (this.currentUrl == null || currentUrl == null
                || !currentUrl.equalsIgnoreCase(this.currentUrl)) {

            this.seekFlag = false;
            this.startPosition = 0;
            this.cacheOffset = 0;
            this.playMode = 4;
            this.sourceTag = null;
            this.muted = false;
            this.autoNext = true;
            this.errorNotified = false;
        }
        this.currentUrl = currentUrl;
    }

    /**
     * 恢复由于错误停滞的播放
     */
    public synchronized void resumeFromError() {
        int position;

        // Only acts after retries gave up (state 8). In that state getPosition falls back to
        // positionSec, so a positionSec of 42 makes the start position 42,000 ms before the same
        // URL is prepared again.
        if ((playState == 8)) {
            position = getPosition();
            this.startPosition = position;
            prepareSource(this.currentUrl);
        }
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * 开始播放
     */
    public synchronized void play() {
        // Only acts when state is 3, 4, 5 or 7; it re-enables autoNext and syncs playlistIndex
        // from the queue before startPlayback reads it.
        if ((mediaPlayer != null) && ((playState == 3) || (playState == 4) || (playState == 5) || (playState == 7))) {
            this.autoNext = true;
            Logger.verbose(TAG, "=====[getDuration]====");
            this.playlistIndex = this.playlist.getIndex();
            startPlayback();
        }
    }

    public void setCacheOffset(int cacheOffset) {
        this.cacheOffset = cacheOffset;
    }

    /**
     * 停止播放
     */
    public synchronized void stop() {
        try {
            // Stops the player in states 3, 4, 5, 6 or 7, marks it 6 and updates the icon; any
            // exception is logged instead of thrown.
            if ((mediaPlayer != null) && ((playState == 6) || (playState == 3) || (playState == 4) || (playState == 5) || (playState == 7))) {
                Logger.verbose(TAG, "=====[stop]====");
                LocalMediaService.getMediaPlayer().stop();
                playState = 6;
                updateNotificationIcon(6);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "stop(error): " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public synchronized void pause() {
        // Pauses only from state 4 or 5, releases audio focus, updates the icon and broadcasts
        // PAUSE_PLAY; calling it while already paused repeats these steps.
        if ((mediaPlayer != null) && (playState == 4 || playState == 5)) {
            LocalMediaService.getMediaPlayer().pause();
            playState = 5;
            Logger.verbose(TAG, "=====[pause]====");
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
            updateNotificationIcon(5);

            broadcastPause();
        }
    }

    /**
     * 检查是否正在播放
     *
     * @return
     */
    public synchronized boolean isPlaying() {
        // Without a player this reports false instead of throwing.
        if (getMediaPlayer() == null) {
            return false;
        }
        Logger.verbose(TAG, "=====[-isPlaying]====");
        return LocalMediaService.getMediaPlayer().isPlaying();
    }

    /**
     * 获取播放到的位置
     *
     * @return
     */
    public synchronized int getPosition() {


        Logger.verbose(TAG, "getPosition" + "=====[getCurrentPosition]====");
        // Asks the player in states 0, 1, 3, 4, 5, 6 and 7; in state 2, after prepareAsync, in
        // state 8, or without a player it returns positionSec converted to milliseconds.
        if (getMediaPlayer() != null && (playState == 0 || playState == 1 || playState == 4 || playState == 5 || playState == 6 || playState == 3 || LocalMediaService.getPlayState() == 7)) {
            return LocalMediaService.getMediaPlayer().getCurrentPosition();
        }

        return positionSec * 1000;
    }

    public int getCachePercent() {
        return cachePercent;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Applies the same resets as setCurrentUrl on a source change and also clears currentUrl, so
     * the next setCurrentUrl counts as a change and retryOrGiveUp does nothing meanwhile.
     */
    public void reset() {
        seekFlag = false;
        startPosition = 0;
        cacheOffset = 0;
        playMode = 4;
        sourceTag = null;
        muted = false;
        autoNext = true;
        errorNotified = false;
        currentUrl = null;
    }

    /**
     * 绑定的PlayerActivity已经关闭
     */
    public void clearActivity() {
        playerActivity = null;
    }

    /**
     * 停止最前端通知
     */
    public void stopForegroundNotification() {
        // Clearing the field lets updateForegroundNotification build a fresh notification on the
        // next start.
        stopForeground(true);
        notification = null;
    }

    /**
     * Returned to every client by onBind.
     */
    private final IBinder binder = new ServiceBinder(this);

    /**
     * 获得实例化以后用来和Activity通信的internal类
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debugIf("LocalMediaService1", "LocalMediaService" + ":创建成功！", true);

        // getInstance returns null until this line runs.
        instance = this;
        // Created before any prepareSource call, which needs it for remote URLs.
        proxyServer = CacheManager.create(50000);
        registerReceivers();
        progressTask = new ProgressTask(this);//每一秒会调用进度回调
        timer.schedule(progressTask, 0, 1000);
        // Reads appid from the application's cacheMap; a missing key leaves appId null.
        this.appId = (String) ((TingApplication) getApplication()).cacheMap.get("appid");

        // Sets the starting play quality from the network type.
        setPlayQuality(AppTools.getNetworkType(this));
    }

    @Override
    public void onDestroy() {
        Logger.debugIf("LocalMediaService1", "LocalMediaService" + ":销毁成功！", true);
        stopForeground(true); //停止后台运行
        notification = null;
        // stop runs while the player reference still exists; clearing the static reference
        // afterwards makes the next prepareSource create a new player.
        stop();
        // Cancelling the timer ends the progress callbacks.
        timer.cancel();
        unregisterReceiver(controlReceiver);//销毁
        unregisterReceiver(networkReceiver);//销毁
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A STOP intent stops playback and stops the service for this start id; other intents only
        // pass through.
        if (intent != null && "STOP".equals(intent.getAction())) {
            stop();//停止并销毁服务
            this.stopSelf(startId);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags,
                              final int startId) {
        // The default Service implementation calls onStart, which carries the STOP handling.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only acts while the player is playing: stops it, drops the foreground notification, resets
     * per-track state and calls clearPlaying on the queue; a paused or stopped player is left as
     * it is.
     */
    public void stopAndRelease() {
        if (isPlaying()) {
            stop();
            stopForegroundNotification();
            reset();
            if (playlist != null) {
                playlist.clearPlaying();
            }
        }
    }
}
