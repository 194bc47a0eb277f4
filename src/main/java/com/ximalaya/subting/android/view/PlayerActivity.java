/*
 * Runs the full-screen player: a ViewPager shows one page per track, and the buttons, seek bar and
 * a sliding time label mirror the state of LocalMediaService. In onCreate the views are built
 * first. initService then starts and attaches the service and picks a playlist, either the one
 * handed over through ObjectRegistry or the service's own, and loadPlaylist copies its tracks and
 * builds the pager. playTrack adds a page index to pendingIndexes, which playSoundThread consumes,
 * and the service reports back through onPlayStarted, onPlayPaused, setBufferDuration and
 * showLoading. The static accessors at the end let the separate listener, handler and thread
 * classes read and change the private state (playState, isReady, currentIndex, progressValue,
 * bufferPercent).
 */
package com.ximalaya.subting.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.myview.MySeekBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;
import unnamed.ListViewImageLoader;
import unnamed.Logger;
import unnamed.ObjectRegistry;
import unnamed.AppTools;
import unnamed.StringUtils;
import unnamed.PlayQueue;
import unnamed.Track;
import unnamed.PlayerProgressHandler;
import unnamed.PlayerPageChangeListener;
import unnamed.ItemTouchListener;
import unnamed.PlayerSeekListener;
import unnamed.PlayerCommandReceiver;
import unnamed.DialogFirstOptionListener;
import unnamed.DialogSecondOptionListener;
import unnamed.DialogCancelListener;
import unnamed.LargeCoverImageSetter;
import unnamed.PlayerCancelClickListener;
import unnamed.DownloadClickListener;
import unnamed.PlayPauseClickListener;
import unnamed.PreviousClickListener;
import unnamed.NextClickListener;
import unnamed.MorePopupClickListener;
import unnamed.PlayModeToggleListener;
import unnamed.PlayNextSoundThread;
import unnamed.PlayerPagerAdapter;

public class PlayerActivity extends BaseActivity {
   /**
    * Read from the "play_mode" preference in initViews: 1 selects the circle mode, 2 the random
    * mode, and 0 or any other value the order mode.
    */
   public static  volatile  int playMode = 0;
  private AsyncTask playTask;

 private List<Track> playList;


 LinearLayout adContainer;

  public PopupWindow morePopup;

  IWXAPI wxApi;


  private Context context;
  private String playPath;

  private PlayQueue currentPlaylist;

  private RelativeLayout contentLayout;
  private int screenWidth;
  private boolean isReady = true;
  /**
   * The position in playList of the page being driven. findItemView, getCurrentSeekBar and
   * getCurrentMoveLayout all locate their views through it.
   */
  private int currentIndex = 0;
  /**
   * When this is false, playTrack stops the service and queues the position again instead of
   * reusing the current playback.
   */
  private boolean isAutoPlay = true; 
  // 1: 播放中, -1: 暂停, 0: 其它
  private int playState = 0;
  /**
   * Seek-bar progress in units of 1/10000 of the duration, as computed in playTrack: 30 s into a
   * 120000 ms track gives 30000/120000*10000 = 2500.
   */
  private float progressValue = 0.0f;
  /**
   * Buffered percentage from 0 to 100. It is multiplied by 100 for the secondary progress, so 100
   * fills the same 0–10000 scale as progressValue.
   */
  private int bufferPercent = 0;
  private String durationText="00:00";
 
  /**
   * The hand-off queue to playSoundThread. Writers lock the list itself and call notifyAll, so any
   * reader must synchronize on the same object.
   */
  private List<Integer> pendingIndexes = new ArrayList<Integer>();
  int pageCount = 0;
  	private boolean isDragging=false;  
  
  private final  int SWITCH_DELAY_MS=2800;
  /**
   * The Message.what code for progress messages that sendDelayedProgress posts to handler.
   */
  private final  int MSG_PROGRESS=44323;
  /**
   * Started by playTrack the first time a position is queued, and asked to stop in
   * releaseResources.
   */
  private PlayNextSoundThread playSoundThread = new PlayNextSoundThread(this, "PlaySoundThread");
  
  private ViewPager viewPager;	
  private ListViewImageLoader imageLoader;
  public Handler handler = new PlayerProgressHandler(this);
  private ViewPager.OnPageChangeListener onPageChangeListener = new PlayerPageChangeListener(this);
  private BroadcastReceiver receiver = new PlayerCommandReceiver(this);
 
  private LocalMediaService mediaService;
  private Button playButton;
  private Button prevButton;
  private Button nextButton;
  private LinearLayout listButton;
  private LinearLayout modeButton;
  private ImageView modeIcon;
  private TextView modeText; 
  private PlayerPagerAdapter pagerAdapter;

	/**
	 * progress is in seconds and the service duration in milliseconds. The label is moved by
	 * setting its container's left padding to the played fraction of the free width, which is
	 * screenWidth minus the label width.
	 */
	private void updateMoveTime(float progress){
			 durationText = AppTools.formatDuration((long)(LocalMediaService.queryDuration()/1000));
			 				LinearLayout layoutMove=getCurrentMoveLayout();
			 				if(null!=layoutMove){
			 				TextView tvMove=(TextView)layoutMove.getChildAt(0);
							if(progress<(LocalMediaService.queryDuration()/1000))
							{
								tvMove.setText(AppTools.formatDuration((long)(int)progress)+"/"+durationText);
								// Example: progress 50 and a duration of 200000 ms give pd 0.25.
								// With screenWidth 720 and a label 120 wide, the padding becomes
								// 0.25*600 = 150.
								float pd=(float)(progress*1000)/LocalMediaService.queryDuration();
								// The label only moves while the current padding is 0 or still
								// short of the right limit. Once the padding reaches screenWidth
								// minus the label width, this branch stops changing it.
								if(layoutMove.getPaddingLeft()==0
										||layoutMove.getPaddingLeft()<(screenWidth-tvMove.getWidth()))
								{
									layoutMove.setPadding((int)(pd*(screenWidth-tvMove.getWidth())),0,0,0);
									Logger.debugIf("moveTime","move=="+pd*(screenWidth-tvMove.getWidth())
											+"pd=="+pd+"all=="+(screenWidth-tvMove.getWidth()),true);
								}
							}else{
								//最后一秒显示播放全部时间
								layoutMove.setPadding(screenWidth-tvMove.getWidth(),0,0,0);									
								tvMove.setText(durationText+"/"+durationText);								    
							}
			 				}
		}	
		
	/**
	 * Updates the widgets only when index is the current page, using the page found by
	 * findItemView(currentIndex). Pages for other indexes are left alone.
	 */
	private void updateItemView(Track track,int index){
		if(currentIndex==index){
			View layout = findItemView(currentIndex);  
			
			ImageView imageView = (ImageView)layout.findViewById(R.id.cover);
			TextView titleView =   (TextView)layout.findViewById(R.id.track_title);
			TextView textPlaytimes =    (TextView)layout.findViewById(R.id.playtimes);
			TextView sizeView =  (TextView)layout.findViewById(R.id.duration);
			TextView durationView =  (TextView)layout.findViewById(R.id.velocity);
			ImageView velocityIcon=(ImageView)layout.findViewById(R.id.velocity_icon);
			// The tag is replaced by the cover URL only when that URL is non-empty. Otherwise the
			// view keeps whatever plain tag it had before.
			imageView.setTag(R.id.isLoadFromCover,true);
			if(track.getCoverSmall() != null && !"".equals(track.getCoverSmall())){
				imageView.setTag(track.getCoverSmall());
				imageLoader.displayImage(track.getCoverSmall(), imageView, currentIndex);
			}
			
			titleView.setText(track.getTitle());
			textPlaytimes.setText(track.playtimes+"");
			durationView.setText(AppTools.formatDuration(track.duration));
			// A 64 size of zero hides both the size text and its icon. Any other value shows the
			// size formatted as megabytes.
			if(track.mp3size_64 == 0){
				sizeView.setVisibility(View.INVISIBLE);
				velocityIcon.setVisibility(View.INVISIBLE);
			}else{
				sizeView.setVisibility(View.VISIBLE);
				sizeView.setText(AppTools.formatMegabytes(track.mp3size_64));
				velocityIcon.setVisibility(View.VISIBLE);
			}
		}		
	}
	/**
	 * Fills a page for one track and tags its views with keys built from the track id: "MOVETIME",
	 * "COMMENTLINE" and "PlayWare". getCurrentMoveLayout and getCurrentSeekBar later find the
	 * current page's label and bar through these tags.
	 */
	private void bindItemView(Track track,View layout){
			ImageView imageView = (ImageView)layout.findViewById(R.id.cover);
			imageView.setTag("soundsImageView_s"+track.getTrackId());
			
			TextView titleView =   (TextView)layout.findViewById(R.id.track_title);
			TextView textPlaytimes =    (TextView)layout.findViewById(R.id.playtimes);
			TextView sizeView =  (TextView)layout.findViewById(R.id.duration);
			TextView durationView =  (TextView)layout.findViewById(R.id.velocity);
			ImageView velocityIcon=(ImageView)layout.findViewById(R.id.velocity_icon);
			LinearLayout layoutMove=(LinearLayout)layout.findViewById(R.id.MoveTime);
			// Clears the container before adding a new label, so binding the same page again
			// leaves a single time label.
			layoutMove.removeAllViews();
			layoutMove.setTag("MOVETIME"+track.getTrackId());
			TextView tvMove = new TextView(this);
			tvMove.setTextColor(getResources().getColor(R.color.play_white_bg));
			tvMove.setBackgroundResource(R.drawable.circle_shape_move_time);
			tvMove.setTextSize(10);
			// The initial total comes from the service's current duration, not from
			// track.duration.
			tvMove.setText("00:00/"
					+ AppTools
							.formatDuration((long) (LocalMediaService
									.queryDuration() / 1000)));
			layoutMove.addView(tvMove);
			
		    TextView commentline   =	 (TextView)layout.findViewById(R.id.comment_line);
		    commentline.setTag("COMMENTLINE"+track.getTrackId());
			imageView.setTag(R.id.isLoadFromCover,true);
			if(track.getCoverSmall() != null && !"".equals(track.getCoverSmall())){
				imageView.setTag(track.getCoverSmall());
				// The loader is passed currentIndex, not the index of the page being bound.
				imageLoader.displayImage(track.getCoverSmall(), imageView, currentIndex);
			}
			titleView.setText(track.title);
			textPlaytimes.setText(track.playtimes+"");
			durationView.setText(AppTools.formatDuration(track.duration));
			if(track.mp3size_64 == 0){
				sizeView.setVisibility(View.INVISIBLE);
				velocityIcon.setVisibility(View.INVISIBLE);
			}else{
				sizeView.setVisibility(View.VISIBLE);
				sizeView.setText(AppTools.formatMegabytes(track.mp3size_64));
				velocityIcon.setVisibility(View.VISIBLE);
			}
			View play=layout.findViewById(R.id.play);
			// Each bound page gets its own touch listener on the play area and its own seek
			// listener. Both receive this activity so they can use the static accessors.
			play.setOnTouchListener(new ItemTouchListener(this));
			MySeekBar sbProgress=(MySeekBar)layout.findViewById(R.id.progressbar);
			sbProgress.setTag("PlayWare"+track.getTrackId());
			sbProgress.setOnSeekBarChangeListener(new PlayerSeekListener(this));
	}

	/**
	 * findViewWithTag compares with equals, so the page must carry an Integer tag equal to the
	 * index. The method returns null while that page is not attached to the pager.
	 */
	private View findItemView(final int trackIndex) {
		return viewPager.findViewWithTag(trackIndex);
	}

	/**
	 * A null prefix yields only the current millisecond time. Any other prefix has that time
	 * appended to it.
	 */
	private String appendTimestamp(String prefix) {
		return prefix == null ? String.valueOf(System.currentTimeMillis())
				: prefix + System.currentTimeMillis();
	}

	/**
	 * The delay is always 2000 ms. milli only travels as arg1 for the handler to read.
	 */
	private void sendDelayedProgress(int milli) {
		Message msg = new Message();
		msg.what = MSG_PROGRESS;
		msg.arg1 = milli;
		handler.sendMessageDelayed(msg, 2000);
	}

	/**
	 * Resolves the track's path for the service's play quality and sets the previous and next
	 * buttons for the position. It then either reuses the service's current playback or shows the
	 * spinner and queues the position for playSoundThread.
	 */
	private void playTrack(int position) {
		Track track = (Track) playList
				.get(position);

		playPath = track.getPlayPath(LocalMediaService
				.getPlayQuality());

		// With no path, the method moves the pager one page on, or shows a toast on the last page,
		// and queues nothing.
		if (playPath == null) {
			if (viewPager.getCurrentItem() < playList.size() - 1) {
				// 滚动到下一项
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			} else {
				// 已是最后一个
				ToastUtil.showToast(context, R.string.file_not_found_or_path_is_null,200);
			}
			return;
		}
		// Starts the service and attaches to it with both offsets reset. This only happens if
		// initService did not already obtain an instance.
		if (mediaService == null) {
			startService(new Intent(getApplicationContext(),
					LocalMediaService.class));
			mediaService = LocalMediaService.getInstance();
			if (mediaService != null) {
				mediaService.attachPlayerActivity(this);
				mediaService.setStartPosition(0);
				mediaService.setCacheOffset(0);
			}
		}

		playButton.setBackgroundResource(R.drawable.btn_player_pause);
		// 按钮状态控制
		if (position == 0) {
			prevButton.setEnabled(false);
			prevButton.setBackgroundResource(R.drawable.btn_pre_unable);
			if (playList.size() == 1) {
				// 第一首，并且只有一首歌
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.btn_unableskipforward);
			} else {
				// 第一首，只能去下一首
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.drawable.btn_next_enable);
			}
		} else if (position == playList.size() - 1) {
			// 最后一首
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.btn_unableskipforward);
			if (playList.size() == 2) {
				// 两首，可以去上一首
				prevButton.setEnabled(true);
				prevButton.setBackgroundResource(R.drawable.btn_pre_enable);
			}
		} else {
			// 上一首下一首都可用
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
			prevButton.setBackgroundResource(R.drawable.btn_pre_enable);
			nextButton.setBackgroundResource(R.drawable.btn_next_enable);
		}

		Logger.debug("dl_mp3", "===" + track.getTitle() + "<>"
				+ playPath);

		// A path without "http" is treated as a local file, so the buffer is marked full: 100
		// becomes a secondary progress of 10000.
		if (!playPath.contains("http")) {
			bufferPercent = 100;
			if(null!=getCurrentSeekBar()){
				getCurrentSeekBar().setSecondaryProgress(bufferPercent * 100);
				};
			
		}
		if (isAutoPlay) {
			if (playState == 1) {
				playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pause));
			} else if (playState == -1) {
				// The service position in milliseconds is truncated to whole seconds before it is
				// scaled. For example, 30500 ms becomes 30 s, which gives 2500 on a 120000 ms
				// track.
				int currentPosition = mediaService.getPosition() / 1000;
				progressValue = currentPosition * 1000.0f
						/ LocalMediaService.queryDuration() * 10000.0f;
				bufferPercent = mediaService.getCachePercent();
				updateMoveTime(currentPosition);
				SeekBar sb = 	getCurrentSeekBar();
				if(null!=getCurrentSeekBar()){
					sb.setProgress((int) (progressValue));
					sb.setSecondaryProgress(bufferPercent * 100);
				}
				playButton.setBackgroundResource(R.drawable.btn_play);
			}
		} else {
			// 不自动播放
			mediaService.stop();
		}

		// Playback is requested again only when auto-play is off or the activity believes nothing
		// is playing or paused. A track that is already playing or paused keeps its session.
		if ((!isAutoPlay) || (playState == 0)) {
			isReady = false;
			ProgressBar loadingView = (ProgressBar)viewPager.findViewById(viewPager.getCurrentItem()).findViewById(R.id.loading);
			if(null!=loadingView){
				loadingView.setVisibility(View.VISIBLE);
			}
			// Also rejects the literal text "null" as a path, in addition to null and empty.
			if (StringUtils.isNotEmpty(playPath)&&!playPath.equals("null")) {
				synchronized (pendingIndexes) {
					pendingIndexes.add(position);
					pendingIndexes.notifyAll();
				}
				// A Java thread can be started only once, so it is started only while still NEW.
				// Later calls just add to the queue and wake it.
				Thread.State threadState = playSoundThread.getState();
				if (threadState == Thread.State.NEW) {
					playSoundThread.start();
				}
			}
		}
	}

	/**
	 * Must run after initService because it uses mediaService. It pauses playback when the
	 * launching intent's "PreActivity" extra matches "PlanTerminateActivity", ignoring case.
	 */
	private void checkPlanTerminate() {
		Intent intent = getIntent();
		String className = intent.getStringExtra("PreActivity");
		// 说明是从计时停止界面跳转过来的
		if (className != null
				&& className.equalsIgnoreCase("PlanTerminateActivity")) {
			mediaService.pause();	
			playButton.setBackgroundResource(R.drawable.btn_play);
		}
	}

	/**
	 * Copies the tracks into a new list owned by the activity, takes the start index from the
	 * queue and then builds the pager. With no playlist, none of this happens.
	 */
	private void loadPlaylist() {
		if (currentPlaylist != null) {
			currentIndex = currentPlaylist.getIndex();
			playList = new ArrayList();
			playList.addAll(currentPlaylist.getTracks());
			Logger.debugIf("download_play", "nowPlayingIndex: " + currentIndex,
					true);
			initViewPager();
		}
	}

	/**
	 * Returns the queue stored under "playlist" in the shared registry, or null if nothing was
	 * stored there.
	 */
	private PlayQueue fetchCachedPlaylist() {
		ObjectRegistry registry = ObjectRegistry.getInstance();
		PlayQueue playlist = (PlayQueue) registry.get("playlist");
		// 注册表中只能取一次，再取就是null
		registry.remove("playlist");
		return playlist;
	}

	/**
	 * Chooses the playlist. A handed-over queue wins: if the service is playing (4) or paused (5)
	 * the same track, it is adopted without resetting the service and playState mirrors the
	 * service. A different track, or any other service state, gives the new queue to the service.
	 * Without a hand-over, the service's own playlist and state are used.
	 */
	private void initService() {
		if (mediaService == null) {
			startService(new Intent(this.getApplicationContext(),
					LocalMediaService.class));
			mediaService = LocalMediaService.getInstance();
			if (mediaService != null) {
				mediaService.attachPlayerActivity(this);
				mediaService.setContext(this.getApplicationContext());
				PlayQueue cachedPlaylist = fetchCachedPlaylist();
				if (cachedPlaylist != null) {
					// adContainer is assigned in initViews, which is why onCreate calls initViews
					// before this method.
					adContainer.setVisibility(View.VISIBLE); // 显示广告
					contentLayout.setVisibility(View.INVISIBLE); // 隐藏内容容器
					// 服务状态 4: 播放中, 5: 暂停；当前声音id一样就不用重新设置列表
					if (LocalMediaService.playState == 5
							|| LocalMediaService.playState == 4) {
						PlayQueue lastPlaylist = mediaService.getPlaylist();
						if (lastPlaylist != null) {
							// Both indexes are bounds-checked before get. A cached index of 3 on a
							// three-track list fails the check and is treated as a different
							// track, so the service receives the new queue.
							if (cachedPlaylist.getIndex() < cachedPlaylist
									.getTracks().size()
									&& lastPlaylist.getIndex() < lastPlaylist
											.getTracks().size()
									&& ((Track) cachedPlaylist
											.getTracks().get(
													cachedPlaylist.getIndex()))
											.getTrackId() == ((Track) lastPlaylist
											.getTracks().get(
													lastPlaylist.getIndex()))
											.getTrackId()) {
								if (LocalMediaService.playState == 4) {
									playState = 1;
								}
								if (LocalMediaService.playState == 5 || LocalMediaService.playState == 6) {
									playState = -1;
								}
								currentPlaylist = cachedPlaylist;
							} else {
								currentPlaylist = cachedPlaylist;
								mediaService
										.setPlaylist(currentPlaylist);
							}
						} else {
							// The service reports playing or paused but has no playlist.
							// currentPlaylist stays null, so loadPlaylist builds no pager.
							Logger.error(
									"error status log",
									"MediaStatus: "
											+ LocalMediaService.playState
											+ ", But playlist is "
											+ lastPlaylist);
						}
					} else {
						currentPlaylist = cachedPlaylist;
						mediaService.setPlaylist(currentPlaylist);
					}
				} else {
					// 没有缓存的列表，取服务中的playlist
					isReady = true;
					currentPlaylist = mediaService.getPlaylist();					
					if (currentPlaylist != null) {
						adContainer.setVisibility(View.VISIBLE); // 显示广告
						contentLayout.setVisibility(View.INVISIBLE); // 隐藏内容容器

					}	
					if (LocalMediaService.playState == 4
							 ){playState = 1;}
					
					if (LocalMediaService.playState == 5
							) 
					{
						playState = -1;
					}	
				}
				
				loadPlaylist();
			}
		}
	}

	/**
	 * Wires the title bar and transport buttons, restores the saved play mode and places a banner
	 * ad in adContainer.
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.title_bar_close);
		backButton.setOnClickListener(new PlayerCancelClickListener(this));
		 
		titleBarText = (TextView) findViewById(R.id.title_bar_center); 
		titleBarText.setText(getString(R.string.player_title_bar)); 
		
		titleBarButton = (Button) findViewById(R.id.title_bar_button);
		titleBarButton.setVisibility(View.VISIBLE);
		titleBarButton.setBackgroundResource(R.drawable.btn_title_player);
		titleBarButton.setOnClickListener(new DownloadClickListener(this));
		
	
		playButton = (Button) findViewById(R.id.play_pause);
		playButton.setOnClickListener(new PlayPauseClickListener(this));

		prevButton = (Button) findViewById(R.id.play_prev);
		prevButton.setOnClickListener(new PreviousClickListener(this));

		nextButton = (Button) findViewById(R.id.play_next);
		nextButton.setOnClickListener(new NextClickListener(this));

		listButton = (LinearLayout) findViewById(R.id.play_list);
		listButton.setOnClickListener(new MorePopupClickListener(this));

		modeButton = (LinearLayout) findViewById(R.id.play_mode);
		modeIcon = (ImageView) findViewById(R.id.play_mode_icon);
		modeText = (TextView) findViewById(R.id.play_mode_text);

		SharedPreferences settings = getSharedPreferences("player_setting",
				Context.MODE_PRIVATE);
		// A missing key falls back to 0, the order mode.
		int savePlayMode = settings.contains("play_mode") ? settings.getInt(
				"play_mode", 0)
				: 0;

		switch (savePlayMode) {
		case 1:
			PlayerActivity.playMode = 1;
			modeIcon.setImageResource(R.drawable.btn_circle);
			modeText.setText(R.string.mode_circle);
			break;
		case 2:
			PlayerActivity.playMode = 2;
			modeIcon.setImageResource(R.drawable.btn_random);
			modeText.setText(R.string.mode_random);
			break;
		case 0:
		default:
			PlayerActivity.playMode =0;
			modeIcon.setImageResource(R.drawable.btn_order);
			modeText.setText(R.string.mode_order);
			break;
		}

		modeButton.setOnClickListener(new PlayModeToggleListener(this));

		// 设置广告
		adContainer = (LinearLayout) findViewById(R.id.adview2);
		adContainer.setVisibility(View.INVISIBLE); // 广告初始不显示，有播放列表时才显示
		// The ad unit key is read from the application's cacheMap under "googlead_key".
		AdView adView = new AdView(this, AdSize.SMART_BANNER,
				(String) app.cacheMap.get("googlead_key"));
		adContainer.addView(adView);
		adView.loadAd(new AdRequest());
	}

	/**
	 * The page-change listener is attached before setCurrentItem, so a jump to a non-zero start
	 * index is reported to it.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.pagers);
		pagerAdapter = new PlayerPagerAdapter(this, null);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		viewPager.setCurrentItem(currentIndex);
	}

	/**
	 * Finds the seek bar by the "PlayWare" tag that bindItemView gave it. Returns null when the
	 * current page is not attached.
	 */
	private MySeekBar getCurrentSeekBar() {
		MySeekBar seekBar = null;
		RelativeLayout layout = (RelativeLayout) findItemView(currentIndex);
		if(null!=layout){
			   seekBar = (MySeekBar) layout.findViewWithTag("PlayWare" + ((Track) playList.get(currentIndex)).getTrackId());
			}
		return seekBar;
	}

	/**
	 * Listens for five actions, all handled by PlayerCommandReceiver. The receiver is unregistered
	 * in releaseResources.
	 */
	private void registerPlayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.musicplayerservice.playcompleted");
		filter.addAction("PLAY_CHANGE_SOUND");
		filter.addAction("PLAY_NEXT");
		filter.addAction("START_PLAY");
		filter.addAction("PAUSE_PLAY");

		registerReceiver(receiver, filter);
	}

	/**
	 * Called when audio actually starts. It refreshes the duration text, hides the spinner, shows
	 * the pause icon and lets the seek bar take touches because isReady is now true.
	 */
	public void onPlayStarted() {
		playState = 1;
		durationText = AppTools.formatDuration((long)(LocalMediaService.queryDuration()/1000));
		isReady = true;
		View view = findItemView(currentIndex);
				if(view!=null){
					ProgressBar loadingView = (ProgressBar)view.findViewById(R.id.loading); 
					if(null!=loadingView){
						loadingView.setVisibility(View.GONE);
				}
		}				
		playButton.setBackgroundResource(R.drawable.btn_pause);
		MySeekBar playingSeekBar = getCurrentSeekBar();
		if(playingSeekBar!=null){
			playingSeekBar.setTouchable(isReady);
		}
	}

	
	/**
	 * Sets playState to 0 and the play icon. progressValue is set to screenWidth and the current
	 * bar is redrawn.
	 */
	public void onPlayPaused() {
		playState = 0;
		playButton.setBackgroundResource(R.drawable.btn_play);
		
		if(null!=getCurrentSeekBar()){
		MySeekBar playingSeekBar = getCurrentSeekBar();
		progressValue =  screenWidth;
			playingSeekBar.invalidate();
			;
		}
	}

	/**
	 * The argument is stored as the buffer percentage and scaled by 100 for the bar: 45 gives a
	 * secondary progress of 4500.
	 */
	public void setBufferDuration(int milli) {
		Logger.debugIf("draw_buffer", "=======setbDuration=======" + milli,
				true);
		bufferPercent = milli;
		
		if(null!=	getCurrentSeekBar()){
		MySeekBar playingSeekBar = getCurrentSeekBar();
		playingSeekBar.setSecondaryProgress(milli * 100);
		}
	}

	/**
	 * Blocks seeking through isReady and shows the spinner of the page whose view id equals the
	 * current item.
	 */
	public void showLoading() {
		isReady = false;
		ProgressBar loadingView = (ProgressBar)viewPager.findViewById(viewPager.getCurrentItem()).findViewById(R.id.loading); 
		if(loadingView!=null){
			loadingView.setVisibility(View.VISIBLE);
		}
		playButton.setBackgroundResource(R.drawable.btn_play);
	}

	/**
	 * Cancels any pending task, stops the worker thread and releases the image loader. It also
	 * unregisters the receiver registered in onCreate; unregistering the same receiver twice
	 * throws IllegalArgumentException.
	 */
	@Override
	protected void releaseResources() {
		super.releaseResources();
		if (playTask != null) {
			if (!playTask.isCancelled()) {
				playTask.cancel(true);
			}
			playTask = null;
		}
		pagerAdapter = null;
		if (playSoundThread != null) {
			playSoundThread.requestStop();
			playSoundThread = null;
		}
		if (imageLoader != null) {
			imageLoader.release();
			imageLoader = null;
		}		
		unregisterReceiver(receiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code falls into the empty default, so results are ignored.
		switch (requestCode) {
		default:
			break;
		}
	}

	/**
	 * The order of steps matters: the layout must be set before any findViewById, and screenWidth
	 * before views that size themselves by it. initViews comes before initService, which uses
	 * adContainer, and initService comes before checkPlanTerminate, which uses mediaService.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		playPath = null;
		currentPlaylist = null;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		// Registers with the WeChat SDK so the share option can reach it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		appId = (String) ((TingApplication) getApplication()).cacheMap.get("appid");
		
		// This width sets the cover reflection size, the popup width and the slide range of the
		// time label.
		this.screenWidth = getWindowManager().getDefaultDisplay()
				.getWidth();
		imageLoader = new ListViewImageLoader(PlayerActivity.this, 6);
		imageLoader.loadAllVisible = true;
		imageLoader.setListener(new LargeCoverImageSetter(this));
		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		context = PlayerActivity.this;
		initViews();
		initService();
		registerPlayReceiver();
		checkPlanTerminate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On back, result code 1 returns the queue's mode as "playFlag" and the visible track's id.
	 * This happens only when the service is playing or paused and both lists are known; otherwise
	 * the result is 0. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (mediaService != null) {
				if (LocalMediaService.playState == 5
						|| LocalMediaService.playState == 4) {
					if (currentPlaylist == null) {
						currentPlaylist = mediaService.getPlaylist();
					}
					if(currentPlaylist != null && playList != null){
						intent.putExtra("playFlag",currentPlaylist.getMode());
						intent.putExtra(
								"trackId",
								((Track) playList.get(viewPager.getCurrentItem()))
										.getTrackId());
						setResult(1, intent);
					}else{
						setResult(0, intent);
					}
					// Detaches this activity from the service whenever the service is playing or
					// paused, whatever result was set.
					mediaService.clearActivity();
				} else {
					setResult(0, intent);
				}
			} else {
				setResult(0, intent);
			}
			finish();
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Puts the activity's track list back into the service's queue, so the service holds the
		// activity's current list.
		if (mediaService != null && mediaService.getPlaylist()!= null&&playList!= null) {
			PlayQueue lastController = mediaService.getPlaylist();
			lastController.setTracks(playList);
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Records a fixed flag; nothing in this class reads it back.
		outState.putBoolean("isLoadFromCover", true);
	}

	
 

	/**
	 * Returns null when playList is missing, the index is out of range, or the current page is not
	 * attached. This makes it safe to call before the pager exists.
	 */
	private LinearLayout getCurrentMoveLayout() {
		LinearLayout tvMove = null;
		if(playList != null&&currentIndex < playList.size()){
			View view = findItemView(currentIndex);
			if(view != null){
				tvMove = (LinearLayout) view.findViewWithTag("MOVETIME"+ ((Track) playList.get(currentIndex)).getTrackId());
			}
		}
		return tvMove;
	}

	


	//弹出更多的窗口
	private void displayMorePopup() {
		if (this.morePopup == null) {
			LayoutInflater changeDislayLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView = changeDislayLayout.inflate(
					R.layout.activity_main_sound_more_item, null);

			morePopup = new PopupWindow(popView, this.screenWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			Button share = (Button) popView
					.findViewById(R.id.activity_main_sounds_pupop_new_share);
			share.setOnClickListener(new DialogFirstOptionListener(this));
			
			Button upanddown = (Button) popView
					.findViewById(R.id.activity_main_sounds_pupop_new_upanddown);
			
			upanddown.setOnClickListener(new DialogSecondOptionListener(this));

			Button cancel = (Button) popView
					.findViewById(R.id.activity_main_sounds_pupop_cancel);
			cancel.setOnClickListener(new DialogCancelListener(this));
			morePopup.setFocusable(true);
			// 点击外部popueWindow消失
			morePopup.setOutsideTouchable(true);
		}
		morePopup.showAtLocation((View) findViewById(2131361812),
				Gravity.BOTTOM, 0, 0);

	}

	// 生成带倒影的封面图
	private Bitmap createReflectedBitmap(Bitmap bitmap) {
		if (bitmap.isRecycled()) {
			return null;
		}
		Bitmap returnBitmap = null;
		try {
			Bitmap scaleToFitBitmap = Bitmap.createScaledBitmap(bitmap,this.screenWidth,
					this.screenWidth, true);
			Matrix matrix = new Matrix();
			// A vertical flip, so the top of the extracted region is the original's bottom row,
			// which meets the seam at y = w.
			matrix.preScale(1, -1);

			Bitmap reflectionBitmap = Bitmap.createBitmap(scaleToFitBitmap, 0,
					this.screenWidth / 4, this.screenWidth, 3 * this.screenWidth / 4,
					matrix, false);
			returnBitmap = Bitmap.createBitmap(this.screenWidth,
					this.screenWidth + this.screenWidth / 4,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnBitmap);
			canvas.drawBitmap(scaleToFitBitmap, 0, 0, null);
			canvas.drawBitmap(reflectionBitmap, 0, this.screenWidth, null);
			Paint mPaint = new Paint();
			mPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, this.screenWidth, this.screenWidth,
					returnBitmap.getHeight(), mPaint);
		} catch (Exception e) {
			returnBitmap = null;
		}
		return returnBitmap;
	}

	

	/**
	 * These static accessors let the listener, handler and thread classes reach private members.
	 * Each setter returns the value it assigned, and getTitleText returns the play-mode label.
	 */
	public static List<Track> getPlayList(PlayerActivity a) { return a.playList; }
	public static int getCurrentIndex(PlayerActivity a) { return a.currentIndex; }
	public static int setCurrentIndex(PlayerActivity a, int v) { return a.currentIndex = v; }
	public static LocalMediaService getMediaService(PlayerActivity a) { return a.mediaService; }
	public static List<Integer> getPendingIndexes(PlayerActivity a) { return a.pendingIndexes; }
	public static String getPlayPath(PlayerActivity a) { return a.playPath; }
	public static int getPlayState(PlayerActivity a) { return a.playState; }
	public static int setPlayState(PlayerActivity a, int v) { return a.playState = v; }
	public static Context getContext(PlayerActivity a) { return a.context; }
	public static boolean isAutoPlay(PlayerActivity a) { return a.isAutoPlay; }
	public static boolean setAutoPlay(PlayerActivity a, boolean v) { return a.isAutoPlay = v; }
	public static boolean isDragging(PlayerActivity a) { return a.isDragging; }
	public static boolean setDragging(PlayerActivity a, boolean v) { return a.isDragging = v; }
	public static boolean isReady(PlayerActivity a) { return a.isReady; }
	public static boolean setReady(PlayerActivity a, boolean v) { return a.isReady = v; }
	public static float getProgressValue(PlayerActivity a) { return a.progressValue; }
	public static float setProgressValue(PlayerActivity a, float v) { return a.progressValue = v; }
	public static int getBufferPercent(PlayerActivity a) { return a.bufferPercent; }
	public static int setBufferPercent(PlayerActivity a, int v) { return a.bufferPercent = v; }
	public static MySeekBar getSeekBar(PlayerActivity a) { return a.getCurrentSeekBar(); }
	public static int getScreenWidth(PlayerActivity a) { return a.screenWidth; }
	public static ListViewImageLoader getImageLoader(PlayerActivity a) { return a.imageLoader; }
	public static ViewPager getViewPager(PlayerActivity a) { return a.viewPager; }
	public static Button getPlayButton(PlayerActivity a) { return a.playButton; }
	public static ImageView getModeIcon(PlayerActivity a) { return a.modeIcon; }
	public static TextView getTitleText(PlayerActivity a) { return a.modeText; }
	public static AsyncTask setPlayTask(PlayerActivity a, AsyncTask v) { return a.playTask = v; }
	public static void showMorePopup(PlayerActivity a) { a.displayMorePopup(); }
	public static void updateMoveTime(PlayerActivity a, float progress) { a.updateMoveTime(progress); }
	public static void sendDelayedProgress(PlayerActivity a, int milli) { a.sendDelayedProgress(milli); }
	public static void playTrack(PlayerActivity a, int position) { a.playTrack(position); }
	public static void updateItemView(PlayerActivity a, Track track, int index) { a.updateItemView(track, index); }
	public static void bindItemView(PlayerActivity a, Track track, View layout) { a.bindItemView(track, layout); }
	public static LinearLayout getCurrentMoveLayout(PlayerActivity a) { return a.getCurrentMoveLayout(); }
	public static Bitmap createReflectedBitmap(PlayerActivity a, Bitmap bitmap) { return a.createReflectedBitmap(bitmap); }
	public static String appendTimestamp(PlayerActivity a, String prefix) { return a.appendTimestamp(prefix); }
	public static View findItemView(PlayerActivity a, int trackIndex) { return a.findItemView(trackIndex); }
}
