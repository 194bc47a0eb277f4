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
import unnamed.DownloadManager2;
import unnamed.DownloadMenuClickListener;
import unnamed.DownloadSoundsHandler;
import unnamed.AlbumTabClickListener;
import unnamed.TrackTabClickListener;
import unnamed.LoadDownloadsTask;
import unnamed.Logger;
import unnamed.SoundDownloadTask;
import unnamed.Track;
import com.ximalaya.subting.android.R;

/**
 * Screen listing downloads in two tabs; downloadType picks which list, adapter and empty state
 * refreshList builds.
 */
public class DownloadSoundsActivity extends BaseActivity
{
    /**
     * Tab codes stored in downloadType; other code compares against the literals 161 and 162
     * directly, so these values must not change.
     */
    private static final int ALBUM_DOWNLOAD_TAB_SELECTED = 161;
    private static final int SOUND_DOWNLOAD_TAB_SELECTED = 162;
    public ImageView emptyIcon;
    public ImageView emptyView;
    public Button tabLeftButton;
    public Button tabRightButton;
    private final String clearAllLabel = "一键清空";
    public RelativeLayout rootLayout;
    public View loadingView;
    AdView adView;
    LinearLayout adContainer;
    private String[] menuItems;
    private final String pauseAllLabel = "全部暂停";
    private final String resumeAllLabel = "全部继续";
    /**
     * Starts on 162, so refreshList first loads the completed tasks from DownloadDao.
     */
    private int downloadType = SOUND_DOWNLOAD_TAB_SELECTED;
    private BaseListView listView;
    public List taskList;
    public List soundList;
    public DownloadAdapter downloadSoundAdapter;
    public DownloadAlbumAdapter downloadTaskAdapter;
    private LocalMediaService mediaService;
    /**
     * Handler given to DownloadManager loads; DownloadSoundsHandler and other classes reach it
     * through getHandler.
     */
    private Handler handler = new DownloadSoundsHandler(this);

    /**
     * Returns false for every key, so key presses are not consumed here and pass on to the rest of
     * the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Redraws one row as downloading: shows bar, percent text and icon, then sets the value.
     * Synchronized so concurrent progress calls for rows do not interleave. Does nothing when the
     * row is off screen.
     */
    private synchronized void updateProgress(long paramLong, int paramInt) {
        View localView = this.findViewForTrack(paramLong);
        if (localView != null) {
            ProgressBar localProgressBar = (ProgressBar) localView
                    .findViewById(2131361831);
            TextView localTextView1 = (TextView) localView
                    .findViewById(2131361832);
            ImageView localImageView1 = (ImageView) localView
                    .findViewById(2131361828);
            TextView localTextView2 = (TextView) localView
                    .findViewById(2131361829);

            // Each view is null-checked because the row may come from a layout that lacks some of
            // these children.
            if (localImageView1 != null)
                localImageView1.setImageResource(2130837550);

            if (localProgressBar != null)
                localProgressBar.setVisibility(0);

            if (localTextView1 != null)
                localTextView1.setVisibility(0);

            if (localImageView1 != null)
                localImageView1.setVisibility(0);

            if (localTextView2 != null) {
                localTextView2.setVisibility(0);

                localTextView2.setText("正在下载");
            }

            if (localProgressBar != null)

                localProgressBar.setProgress(paramInt);
            // Percent label, e.g. 42 gives "42%".
            if (localTextView1 != null)
                localTextView1.setText(new StringBuilder(String
                        .valueOf(paramInt)).append("%").toString());
        }
    }

    /**
     * Maps a track id to its row view, or null when the track is not in soundList or its row is
     * scrolled out of view, since only visible rows exist as children.
     */
    private View findViewForTrack(long paramLong) {
        View localView = null;
        int i = findPositionForTrack(paramLong);
        if (i >= 0) {
            // Converts an adapter position to a child index. Example: position 10, first visible
            // 8, one header: 10 - (8 - 1) = 3.
            int j = i - (listView.getFirstVisiblePosition() - listView
                            .getHeaderViewsCount());
            if ((j >= 0) && (j < listView.getChildCount()))
                localView = listView.getChildAt(j);
            else
                Logger.debugIf("dl_download",
                        "Unable to get view for desired position, because it's not being displayed on screen.",
                        true);
        }
        return localView;
    }

    /**
     * Sets a row's icon and status text for a non-progress status: 0 waiting, 2 paused, 3 failed,
     * 4 finished. Other codes only hide the bar and percent.
     */
    private void updateItemStatus(long paramLong, int paramInt) {
        View localView = findViewForTrack(paramLong);
        if (localView != null) {
            ProgressBar localProgressBar = (ProgressBar) localView
                    .findViewById(R.id.download_bar);
            TextView localTextView1 = (TextView) localView
                    .findViewById(R.id.download_percent);
            ImageView localImageView1 = (ImageView) localView
                    .findViewById(R.id.download_img);
            TextView localTextView2 = (TextView) localView
                    .findViewById(R.id.download_text);
            LinearLayout localLinearLayout = (LinearLayout) localView
                    .findViewById(R.id.download_container);
            // Bar and percent are hidden (4 = INVISIBLE) for every status handled here; only
            // status 1 through updateProgress shows them.
            if (localProgressBar != null) {
                localProgressBar.setVisibility(4);
            }
            if (localTextView1 != null) {
                localTextView1.setVisibility(4);
            }
            if (localImageView1 != null) {
                localImageView1.setVisibility(0);
            }
            if (localTextView2 != null) {
                localTextView2.setVisibility(0);
            }
            switch (paramInt) {
            case 0:
                if (localImageView1 != null) {
                    localImageView1
                            .setImageResource(R.drawable.waiting_icon);
                }

                if (localTextView2 != null) {
                    localTextView2.setText("等待下载");
                }
                break;
            case 2:
                if (localImageView1 != null) {
                    localImageView1
                            .setImageResource(R.drawable.bt_continue_download);
                }
                if (localTextView2 != null) {
                    localTextView2.setText("暂停");
                }
                break;
            case 3:
                if (localImageView1 != null) {
                    localImageView1
                            .setImageResource(R.drawable.retry_icon);
                }
                if (localTextView2 != null) {
                    localTextView2.setText("下载失败");
                }
                break;
            // Finished: hides the status area (8 = GONE) and reloads the whole list for the
            // current tab, since the finished item changes list contents.
            case 4:
                if (localLinearLayout != null) {
                    localLinearLayout.setVisibility(8);
                    if (downloadType == 161) {
                        soundList = DownloadManager
                                .insertTrackList(
                                        DownloadSoundsActivity.this,
                                        handler).tracks;

                        downloadSoundAdapter.setItems(soundList,
                                true);
                        downloadSoundAdapter
                                .notifyDataSetChanged();

                        if (soundList.size() == 0) {
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        taskList = DownloadManager
                                .loadDownloadedTracks(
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
        // Reloads only for request 5 when the result code is 1; all other results are just passed
        // to the superclass.
        if (requestCode == 5 && resultCode == 1) {
            refreshList();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_ting);
        initViews();
        // Views must exist before the service starts, because later callbacks update them.
        startMediaService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload on every resume so downloads changed elsewhere show up; runs in a task, off the
        // UI thread.
        new LoadDownloadsTask(this).execute(new Void[0]);
    }

    /**
     * Starts the media service if no instance is held yet; the getInstance result may still be
     * null right after startService.
     */
    private void startMediaService() {
        if (this.mediaService == null) {
            Intent localIntent = new Intent(getApplicationContext(),
                    LocalMediaService.class);
            startService(localIntent);
            this.mediaService = LocalMediaService.getInstance();
            if ((this.mediaService != null)
                    && (LocalMediaService.playState != 5)
                    && (LocalMediaService.playState == 4))
                ;
        } else if (((LocalMediaService.playState == 5) ||
                (LocalMediaService.playState == 4))
                && (this.mediaService.getPlaylist() != null)) {
        }
    }

    /**
     * Binds views and listeners and adds the banner ad. Left tab starts selected.
     */
    private void initViews() {
        this.emptyIcon = ((ImageView) findViewById(R.id.WifiIcon));
        this.emptyView = ((ImageView) findViewById(2131361843));
        this.emptyView.setOnClickListener(new DownloadMenuClickListener(this));

        this.tabLeftButton = ((Button) findViewById(R.id.dl_tab_left));
        this.tabRightButton = ((Button) findViewById(R.id.dl_tab_right));
        this.listView = ((BaseListView) findViewById(R.id.home_list));
        this.rootLayout = ((RelativeLayout) findViewById(R.id.download_warp));
        this.listView.setOnItemClickListener(new DownloadItemClickListener(
                this));

        this.tabLeftButton.setSelected(true);
        this.tabLeftButton.setOnClickListener(new AlbumTabClickListener(this));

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
     * Finds a track's index in soundList, or -1 when the list is null or empty or the id is
     * absent. The search begins one before the first visible position; the j >= 0 check skips the
     * -1 start at the top.
     */
    private int findPositionForTrack(long paramLong) {
        int i = -1;
        if ((this.soundList != null) && (this.soundList.size() > 0))
            for (int j = -1 + this.listView.getFirstVisiblePosition(); j < this.soundList.size(); j++) {
                if ((j >= 0)
                        && (paramLong == ((Track) this.soundList.get(j))
                                .getTrackId())) {
                    i = j;
                    break;
                }
            }
        return i;
    }

    /**
     * Builds the menu for the current tab: "clear all" plus "pause all" if any task is waiting or
     * running, else "resume all" if any is paused. Only tab 161 scans tasks; the other tab always
     * gets just "clear all".
     */
    @SuppressWarnings("deprecation")
    private String[] buildMenuItems() {
        List localList = DownloadManager2.getInstance(
                this.getApplicationContext()).tasks;
        int i = 0;
        int j = 0;
        if (this.downloadType == 161) {
            Iterator localIterator = localList.iterator();
            int k;
            do {
                if (!localIterator.hasNext())
                    break;
                switch (((SoundDownloadTask) localIterator.next())
                        .getDownloadStatus()) {
                default:
                    break;
                case 0:
                case 1:
                    k = 1;
                    i = k;
                    break;
                case 2:
                    k = 1;
                    j = k;
                    break;
                }
            } while ((i == 0) || (j == 0));
        }

        // Running wins over paused: with both present the menu offers pause all.
        if (i != 0) {
            menuItems = null;
            menuItems = new String[] { clearAllLabel, pauseAllLabel };
        }

        if ((i == 0) && (j != 0)) {
            this.menuItems = null;
            this.menuItems = new String[] { clearAllLabel, resumeAllLabel };
        }

        if ((i == 0) && (j == 0)) {
            this.menuItems = null;
            this.menuItems = new String[] { clearAllLabel };
        }
        return this.menuItems;
    }

    /**
     * Download callback. Status 1 carries a percent; 0, 2, 3 and 4 go to updateItemStatus; 5
     * reloads the sound list.
     */
    public void onDownloadStatusChanged(int progress, long trackId, int status,
            String reason) {
        Logger.debugIf("dl_download", "updateListView[" + progress + " | "
                + trackId + " | " + status + " | " + reason + "] ", true);

        switch (status) {
        case 1: // 下载中
            // Percent values outside 0..100 are dropped, not clamped.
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
            soundList = DownloadManager
                    .insertTrackList(DownloadSoundsActivity.this, handler).tracks;
            // Adapter may not exist yet if refreshList has not built it.
            if (downloadSoundAdapter != null) {
                downloadSoundAdapter.setItems(soundList, true);
                downloadSoundAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    public void onProgressChanged(long arg0) {
    }

    /**
     * Reloads the current tab and toggles between the list and the empty icon. When a list is
     * null, the adapter is not replaced and the old rows stay.
     */
    public void refreshList() {
        if (downloadType == ALBUM_DOWNLOAD_TAB_SELECTED) {
            soundList = DownloadManager.insertTrackList(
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
        } else if (this.downloadType == SOUND_DOWNLOAD_TAB_SELECTED) {
            // DAO is opened for one read and closed at once.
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
        this.emptyView.setVisibility(8);
    }

    /**
     * Returns the last built menu without rebuilding; null until buildMenuItems first runs.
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
     * Returns the value set so callers can use it inline.
     */
    public static int setDownloadType(DownloadSoundsActivity activity,
            int downloadType) {
        activity.downloadType = downloadType;
        return downloadType;
    }

    public static BaseListView getListView(DownloadSoundsActivity activity) {
        return activity.listView;
    }

    /**
     * Rebuilds from current task states on every call, unlike getCachedMenuItems.
     */
    public static String[] getMenuItems(DownloadSoundsActivity activity) {
        return activity.buildMenuItems();
    }

    public DownloadAdapter getSoundAdapter() {
        return this.downloadSoundAdapter;
    }
}
