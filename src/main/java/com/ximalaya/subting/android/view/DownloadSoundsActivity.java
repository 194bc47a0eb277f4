/*
 * Shows the user's downloads in one list with two tabs: unfinished tracks from DownloadManager,
 * and completed tasks from DownloadDao. The tabs are switched through downloadType, which
 * setDownloadType changes. refreshList rebuilds the adapter for the current tab.
 * onDownloadStatusChanged restyles only the on-screen row of a track, or reloads the list when an
 * item finishes. Row lookup maps a track id to its index in soundList and then to a visible child
 * of listView, so live updates touch only rows on screen. buildMenuItems derives menu labels from
 * DownloadTaskManager's task states, and static accessors expose private state to helper classes.
 */
package com.ximalaya.subting.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.myview.BaseListView;

import java.util.Iterator;
import java.util.List;

import unnamed.DownloadAdapter;
import unnamed.DownloadAlbumAdapter;
import unnamed.DownloadDao;
import unnamed.DownloadItemClickListener;
import unnamed.DownloadManager;
import unnamed.DownloadTaskManager;
import unnamed.DownloadMenuClickListener;
import unnamed.DownloadSoundsHandler;
import unnamed.AlbumTabClickListener;
import unnamed.TrackTabClickListener;
import unnamed.LoadDownloadsTask;
import unnamed.Logger;
import unnamed.SoundDownloadTask;
import unnamed.Track;
import com.ximalaya.subting.android.R;

public class DownloadSoundsActivity extends BaseActivity
{
    /**
     * Tab codes stored in downloadType: the tracks still downloading, and the finished ones by
     * album.
     */
    public static final int SOUND_DOWNLOAD_TAB_SELECTED = 161;
    public static final int ALBUM_DOWNLOAD_TAB_SELECTED = 162;
    public ImageView emptyIcon;
    public ImageView emptyView;
    public Button tabLeftButton;
    public Button tabRightButton;
    /**
     * Labels for the entries built by buildMenuItems: clear all, pause all and resume all.
     */
    private final String clearAllLabel = "一键清空";
    public RelativeLayout rootLayout;
    public View loadingView;
    AdView adView;
    LinearLayout adContainer;
    /**
     * Last array built by buildMenuItems; null until it first runs, and returned as is by
     * getCachedMenuItems.
     */
    private String[] menuItems;
    private final String pauseAllLabel = "全部暂停";
    private final String resumeAllLabel = "全部继续";
    /**
     * Starts on the album tab, so refreshList first loads the completed tasks from DownloadDao.
     */
    private int downloadType = ALBUM_DOWNLOAD_TAB_SELECTED;
    private BaseListView listView;
    /**
     * Completed tasks for the album tab, reloaded by refreshList and when a track finishes.
     */
    public List taskList;
    /**
     * Unfinished tracks for the sound tab; findPositionForTrack searches only this list, so row
     * updates find only tracks held here.
     */
    public List soundList;
    public DownloadAdapter downloadSoundAdapter;
    public DownloadAlbumAdapter downloadTaskAdapter;
    private LocalMediaService mediaService;
    /**
     * Created with this activity and handed to every DownloadManager load; getHandler exposes it
     * to helper classes.
     */
    private Handler handler = new DownloadSoundsHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as unhandled without calling super, so this activity adds no key
        // handling of its own.
        return false;
    }

    /**
     * Shows a running download in its row: status icon, progress bar, percent and the label 正在下载
     * (downloading) all become visible. Nothing happens when the row is off screen. Example:
     * percent 42 sets the bar to 42 and the label to "42%". Synchronized on the activity.
     */
    private synchronized void updateProgress(long trackId, int percent) {
        View rowView = this.findViewForTrack(trackId);
        if (rowView != null) {
            ProgressBar progressBar = (ProgressBar) rowView
                    .findViewById(2131361831);
            TextView percentText = (TextView) rowView
                    .findViewById(2131361832);
            ImageView statusIcon = (ImageView) rowView
                    .findViewById(2131361828);
            TextView statusText = (TextView) rowView
                    .findViewById(2131361829);

            // Row children are looked up by numeric id and each may be missing, so every use is
            // null-checked.
            if (statusIcon != null)
                statusIcon.setImageResource(2130837550);

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            if (percentText != null)
                percentText.setVisibility(View.VISIBLE);

            if (statusIcon != null)
                statusIcon.setVisibility(View.VISIBLE);

            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);

                statusText.setText("正在下载");
            }

            if (progressBar != null)

                progressBar.setProgress(percent);
            if (percentText != null)
                percentText.setText(percent + "%");
        }
    }

    /**
     * Turns the track's soundList index into a child index by subtracting the first visible
     * position less the header count. Example: index 7, first visible 5, one header gives child 7
     * - (5 - 1) = 3. Returns null when the track is not in soundList or its row is not a current
     * child.
     */
    private View findViewForTrack(long trackId) {
        View rowView = null;
        int position = findPositionForTrack(trackId);
        if (position >= 0) {
            int childIndex = position - (listView.getFirstVisiblePosition() - listView
                            .getHeaderViewsCount());
            if ((childIndex >= 0) && (childIndex < listView.getChildCount()))
                rowView = listView.getChildAt(childIndex);
            else
                Logger.debugIf("dl_download",
                        "Unable to get view for desired position, because it's not being displayed on screen.",
                        true);
        }
        return rowView;
    }

    /**
     * Switches a row from progress display to a status icon and label: 0 waiting, 2 paused, 3
     * failed, 4 finished. Any other code only hides the bar and percent. Off-screen rows are left
     * alone.
     */
    private void updateItemStatus(long trackId, int status) {
        View rowView = findViewForTrack(trackId);
        if (rowView != null) {
            ProgressBar progressBar = (ProgressBar) rowView
                    .findViewById(R.id.download_bar);
            TextView percentText = (TextView) rowView
                    .findViewById(R.id.download_percent);
            ImageView statusIcon = (ImageView) rowView
                    .findViewById(R.id.download_img);
            TextView statusText = (TextView) rowView
                    .findViewById(R.id.download_text);
            LinearLayout statusContainer = (LinearLayout) rowView
                    .findViewById(R.id.download_container);
            // Bar and percent go INVISIBLE rather than GONE, so they keep their space in the row
            // layout.
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (percentText != null) {
                percentText.setVisibility(View.INVISIBLE);
            }
            if (statusIcon != null) {
                statusIcon.setVisibility(View.VISIBLE);
            }
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }
            switch (status) {
            case 0:
                if (statusIcon != null) {
                    statusIcon
                            .setImageResource(R.drawable.waiting_icon);
                }

                if (statusText != null) {
                    statusText.setText("等待下载");
                }
                break;
            case 2:
                if (statusIcon != null) {
                    statusIcon
                            .setImageResource(R.drawable.bt_continue_download);
                }
                if (statusText != null) {
                    statusText.setText("暂停");
                }
                break;
            case 3:
                if (statusIcon != null) {
                    statusIcon
                            .setImageResource(R.drawable.retry_icon);
                }
                if (statusText != null) {
                    statusText.setText("下载失败");
                }
                break;
            // Finished: hides the status area and reloads the whole list for the
            // current tab, since the finished item changes list contents.
            case 4:
                if (statusContainer != null) {
                    statusContainer.setVisibility(View.GONE);
                    // The reload follows downloadType, not the list that held the finished track.
                    if (downloadType == SOUND_DOWNLOAD_TAB_SELECTED) {
                        soundList = DownloadManager
                                .loadUnfinishedTracks(
                                        DownloadSoundsActivity.this,
                                        handler).tracks;

                        downloadSoundAdapter.setItems(soundList,
                                true);
                        downloadSoundAdapter
                                .notifyDataSetChanged();

                        // With no unfinished tracks left, the view bound to the menu listener is
                        // removed.
                        if (soundList.size() == 0) {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        taskList = DownloadManager
                                .loadPendingTracks(
                                        DownloadSoundsActivity.this,
                                        handler).tracks;
                        downloadTaskAdapter.setTracks(taskList);
                        downloadTaskAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 with result code 1 reloads the current tab before the base class sees the
        // result.
        if (requestCode == 5 && resultCode == 1) {
            refreshList();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs the layout inflated first, since every view field comes from
        // findViewById.
        setContentView(R.layout.download_ting);
        initViews();
        startMediaService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An AsyncTask instance can execute only once, so each resume creates its own
        // LoadDownloadsTask.
        new LoadDownloadsTask(this).execute(new Void[0]);
    }

    private void startMediaService() {
        // Starts the service only while no instance is held, then takes the service's static
        // instance.
        if (this.mediaService == null) {
            Intent serviceIntent = new Intent(getApplicationContext(),
                    LocalMediaService.class);
            startService(serviceIntent);
            this.mediaService = LocalMediaService.getInstance();
        }
    }

    private void initViews() {
        this.emptyIcon = ((ImageView) findViewById(R.id.WifiIcon));
        this.emptyView = ((ImageView) findViewById(2131361843));
        // emptyView is clickable and handled by DownloadMenuClickListener; refreshList shows it
        // only when the current list has items.
        this.emptyView.setOnClickListener(new DownloadMenuClickListener(this));

        this.tabLeftButton = ((Button) findViewById(R.id.dl_tab_left));
        this.tabRightButton = ((Button) findViewById(R.id.dl_tab_right));
        this.listView = ((BaseListView) findViewById(R.id.home_list));
        this.rootLayout = ((RelativeLayout) findViewById(R.id.download_warp));
        this.listView.setOnItemClickListener(new DownloadItemClickListener(
                this));

        // The left tab starts selected, matching the initial ALBUM_DOWNLOAD_TAB_SELECTED value of
        // downloadType.
        this.tabLeftButton.setSelected(true);
        this.tabLeftButton.setOnClickListener(new AlbumTabClickListener(this));

        // The right tab starts with the unselected text colour.
        this.tabRightButton.setTextColor(getResources().getColor(
                R.color.search_select_text_color));
        this.tabRightButton.setOnClickListener(new TrackTabClickListener(this));
        

        adContainer = (LinearLayout) findViewById(R.id.download_ad);
        // Create an ad.
        String piid = (String) app.cacheMap.get("googlead_key");
        adView = new AdView(this, AdSize.SMART_BANNER, piid);
        adContainer.addView(adView);
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
    }

    /**
     * Linear search of soundList for the track id, starting one row above the first visible
     * position; negative start indexes are skipped. Example: first visible 3 starts at index 2, so
     * tracks at 0 and 1 are never found. Returns -1 when soundList is null, empty or lacks the id.
     */
    private int findPositionForTrack(long trackId) {
        int position = -1;
        if ((this.soundList != null) && (this.soundList.size() > 0))
            for (int index = -1 + this.listView.getFirstVisiblePosition(); index < this.soundList.size(); index++) {
                if ((index >= 0)
                        && (trackId == ((Track) this.soundList.get(index))
                                .getTrackId())) {
                    position = index;
                    break;
                }
            }
        return position;
    }

    /**
     * Builds the menu for the current tab: "clear all" plus "pause all" if any task is waiting or
     * running, else "resume all" if any is paused. Only the album tab scans tasks; the other tab always
     * gets just "clear all".
     */
    @SuppressWarnings("deprecation")
    private String[] buildMenuItems() {
        List tasks = DownloadTaskManager.getInstance(
                this.getApplicationContext()).tasks;
        // Ints used as booleans: set to 1 once a matching status is seen.
        int hasRunning = 0;
        int hasPaused = 0;
        // Tasks are scanned only while downloadType is SOUND_DOWNLOAD_TAB_SELECTED; on the album
        // tab both flags stay 0 and the result is just the clear-all entry.
        if (this.downloadType == SOUND_DOWNLOAD_TAB_SELECTED) {
            Iterator iterator = tasks.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                // Status 0 or 1 counts as running and 2 as paused; the loop stops early once both
                // are found. Example: statuses 2 then 1 set both flags after two tasks, giving
                // clear all plus pause all.
                switch (((SoundDownloadTask) iterator.next())
                        .getDownloadStatus()) {
                default:
                    break;
                case 0:
                case 1:
                    hasRunning = 1;
                    break;
                case 2:
                    hasPaused = 1;
                    break;
                }
            } while ((hasRunning == 0) || (hasPaused == 0));
        }

        // Running outranks paused: pause all wins when both are present, and resume all appears
        // only when nothing is waiting or running.
        if (hasRunning != 0) {
            menuItems = new String[] { clearAllLabel, pauseAllLabel };
        }

        if ((hasRunning == 0) && (hasPaused != 0)) {
            this.menuItems = new String[] { clearAllLabel, resumeAllLabel };
        }

        if ((hasRunning == 0) && (hasPaused == 0)) {
            this.menuItems = new String[] { clearAllLabel };
        }
        // The array is also kept in menuItems for getCachedMenuItems.
        return this.menuItems;
    }

    /**
     * Dispatches a download event by status code: 1 updates progress, 0, 2, 3 and 4 restyle the
     * row, and 5 reloads the unfinished list. Any other code is only logged.
     */
    public void onDownloadStatusChanged(int progress, long trackId, int status,
            String reason) {
        Logger.debugIf("dl_download", "updateListView[" + progress + " | "
                + trackId + " | " + status + " | " + reason + "] ", true);

        switch (status) {
        case 1: // 下载中
            // Out-of-range progress is dropped, which keeps updateProgress within 0..100.
            if ((progress >= 0) && (progress <= 100)) {
                updateProgress(trackId, progress);
            }
            break;
        case 0:
            updateItemStatus(trackId, 0);
            break;
        case 2:// 暂停
            updateItemStatus(trackId, 2);
            break;
        case 3:// 错误
            updateItemStatus(trackId, 3);
            break;
        case 4:
            updateItemStatus(trackId, 4);
            break;
        case 5:
            // Reloads soundList whatever the tab; the adapter is refreshed only if it already
            // exists.
            soundList = DownloadManager
                    .loadUnfinishedTracks(DownloadSoundsActivity.this, handler).tracks;
            if (downloadSoundAdapter != null) {
                downloadSoundAdapter.setItems(soundList, true);
                downloadSoundAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    public void onProgressChanged(long trackId) {
    }

    /**
     * Reloads the list for the current tab and binds its adapter, creating the adapter on first
     * use. On either tab a null result skips the adapter step, leaving the previous one bound. An
     * empty list still binds the adapter, but shows emptyIcon instead of emptyView.
     */
    public void refreshList() {
        if (downloadType == SOUND_DOWNLOAD_TAB_SELECTED) {
            soundList = DownloadManager.loadUnfinishedTracks(
                    DownloadSoundsActivity.this, handler).tracks;
            if (soundList == null) {
                emptyView.setVisibility(ImageView.INVISIBLE);
                emptyIcon.setVisibility(ImageView.VISIBLE); // 图标显示出来
                emptyIcon.setImageResource(R.drawable.ic_ting_search);
            } else {
                if (soundList.size() == 0) {
                    emptyView.setVisibility(ImageView.INVISIBLE);
                    emptyIcon.setVisibility(ImageView.VISIBLE); // 图标显示出来
                    emptyIcon.setImageResource(R.drawable.ic_ting_search);
                } else {
                    emptyIcon.setVisibility(ImageView.INVISIBLE);
                    emptyView.setVisibility(ImageView.VISIBLE);
                }
                if (downloadSoundAdapter == null) {
                    downloadSoundAdapter = new DownloadAdapter(
                            DownloadSoundsActivity.this);
                }
                downloadSoundAdapter.setItems(soundList, true);
                listView.setAdapter(downloadSoundAdapter);
                downloadSoundAdapter.notifyDataSetChanged();
            }
        } else if (this.downloadType == ALBUM_DOWNLOAD_TAB_SELECTED) {
            // The DAO is closed right after reading, so each refresh opens its own.
            DownloadDao downloadDao = new DownloadDao(this);
            this.taskList = downloadDao.getCompletedTasks();
            downloadDao.close();
            if (taskList == null) {
                emptyView.setVisibility(ImageView.INVISIBLE);
            } else {
                if (taskList.size() == 0) {
                    emptyIcon.setVisibility(ImageView.VISIBLE); // 图标显示出来
                    emptyIcon.setImageResource(2130837675);
                    emptyView.setVisibility(ImageView.INVISIBLE);
                } else {
                    emptyView.setVisibility(ImageView.VISIBLE);
                    emptyIcon.setVisibility(ImageView.INVISIBLE);
                }
                if (downloadTaskAdapter == null) {
                    downloadTaskAdapter = new DownloadAlbumAdapter(
                            DownloadSoundsActivity.this);
                }
                downloadTaskAdapter.setTracks(taskList);
                listView.setAdapter(downloadTaskAdapter);
                downloadTaskAdapter.notifyDataSetChanged();
            }
        }
    }

    public void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * Static accessors give helper classes reach into private state. getCachedMenuItems returns
     * the last built array without rebuilding, while getMenuItems rebuilds it from current task
     * states.
     */
    public static String[] getCachedMenuItems(DownloadSoundsActivity activity) {
        return activity.menuItems;
    }

    public static Handler getHandler(DownloadSoundsActivity activity) {
        return activity.handler;
    }

    public static int getDownloadType(DownloadSoundsActivity activity) {
        return activity.downloadType;
    }

    /**
     * Returns the value assigned. The list does not change until refreshList runs.
     */
    public static int setDownloadType(DownloadSoundsActivity activity,
            int downloadType) {
        activity.downloadType = downloadType;
        return downloadType;
    }

    public static BaseListView getListView(DownloadSoundsActivity activity) {
        return activity.listView;
    }

    public static String[] getMenuItems(DownloadSoundsActivity activity) {
        return activity.buildMenuItems();
    }

    public DownloadAdapter getSoundAdapter() {
        return this.downloadSoundAdapter;
    }
}
