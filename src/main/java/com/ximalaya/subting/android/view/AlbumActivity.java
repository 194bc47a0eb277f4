/*
 * Shows one album's tracks in a pull-to-refresh list. The list has a header with the covers,
 * nickname, count and action rows, a loading footer, and a banner ad. A cached "type" decides
 * where album data comes from: type 3 reuses the cached AlbumTracks, and other types wrap the
 * "AlbumItem" extra from the intent. onCreate reads these arguments, builds the views, looks up
 * the media service and starts LoadTracksTask. Listener, handler and task classes reach the
 * private state through the static accessors at the end. Type 3 also gets a refresh button that
 * opens the play popup, and it saves its AlbumTracks to ObjectRegistry on each pause.
 */
package com.ximalaya.subting.android.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.myview.PullToRefreshListView;
import com.ximalaya.subting.android.view.myview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Track;
import unnamed.AlbumHandler;
import unnamed.AlbumInfo;
import unnamed.AlbumTrackClickListener;
import unnamed.AlbumTrackAdapter;
import unnamed.AlbumScrollListener;
import unnamed.AlbumTracks;
import unnamed.BitmapImageSetter;
import unnamed.CancelClickListener;
import unnamed.DetailsClickListener;
import unnamed.DownloadAlbumClickListener;
import unnamed.ListViewImageLoader;
import unnamed.LoadTracksTask;
import unnamed.NoOpClickListener;
import unnamed.ObjectRegistry;
import unnamed.PlayAllClickListener;
import unnamed.PlayQueue;
import unnamed.PlayReceiver;
import unnamed.PlayStatusTask;
import unnamed.PopupCloseListener;
import unnamed.PopupDismissListener;
import unnamed.PopupDownloadListener;
import unnamed.PlayPopupClickListener;
import unnamed.SortClickListener;

public class AlbumActivity extends BaseActivity {
   
	private RelativeLayout footerView;
	private TextView loadingText;
	private ProgressBar progressBar;
    private PullToRefreshListView listView;	
    private LinearLayout headerRow;
    private LinearLayout headerPlayRow;
    private ProgressDialog progressDialog;
    private ImageView headerIcon;
    private LinearLayout headerActionRow;
    private TextView headerLabel;
    private View headerView;
    private ImageView coverView;
    private RoundedImageView coverSmallView;
    private TextView nicknameView;
    private TextView countView;
    private TextView trackCountView;
    
    /**
     * These two flags are read and written only through isFirstLoad/setFirstLoad and
     * isLoadingFlag/setLoadingFlag, so code outside this class drives them.
     */
    private boolean firstLoad = true;
    private boolean loadingFlag = false;
    
    private List<Track> tracks;
    private AlbumTracks albumTracks;
    
    private AlbumTrackAdapter adapter;
    private PlayQueue playQueue;
    
    private ListViewImageLoader imageLoader;
    private LocalMediaService mediaService;
    
    /**
     * AlbumHandler holds this activity. For type 3, onCreate posts message 6 to it one second
     * after creation.
     */
    private Handler handler = new AlbumHandler(this);
    
    AdView adView;
    LinearLayout adContainer;
    private Context appContext;
        
    /**
     * Read from the application cache in readArguments. The value 3 selects the cached-album path
     * here, in initViews and in saveAlbumTracks.
     */
    public int type;
    long trackId;
    /**
     * Stays -1 unless bindMediaService copies the playlist mode or handleIntent reads the
     * "playFlag" extra.
     */
    int playFlag = -1;
        
    protected BroadcastReceiver playReceiver = new PlayReceiver(this);
    /**
     * Keeps onResume, which runs on every return to the screen, from registering the same receiver
     * twice.
     */
    private boolean receiverRegistered = false;
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Only request code 1 answered with result code 1 is acted on; its intent goes through the
    	// same path as dispatchIntent.
    	if(requestCode == 1 && resultCode == 1)
    		handleIntent(data);
    }
        
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album);
        // A missing "appid" leaves null here, not the base class's empty default.
        appId = (String)((TingApplication)getApplication()).cacheMap.get("appid");    	
        // Must run before initViews, which branches on type and reads albumTracks.
        readArguments();        
        imageLoader = new ListViewImageLoader(this, 6);
        imageLoader.loadAllVisible = true;
        imageLoader.setListener(new BitmapImageSetter(this));
		appContext = getApplicationContext();
        initViews();
        bindMediaService();
        // Started only after initViews, so the adapter, list and footer the static getters return
        // already exist.
        new LoadTracksTask(this, null).execute(true, false);
        if(type == 3)
        	handler.sendEmptyMessageDelayed(6, 1000);      
    }
    
    protected void onDestroy() {
        // The receiver is unregistered and nulled, and registerPlayReceiver checks for null, so it
        // cannot be registered again afterwards.
        if (playReceiver != null)
        {
        	unregisterReceiver(playReceiver);
        	playReceiver = null;            
        }
        super.onDestroy();              
        // This runs after super.onDestroy, which calls the base releaseResources hook and drops
        // the application reference.
        if(adapter != null)
        	adapter.releaseResources();
    }
    
    protected void onPause(){
    	super.onPause(); 
    	// Runs on every pause, so the latest AlbumTracks of a type-3 screen is stored before the
    	// screen can be killed.
    	saveAlbumTracks();
    }

    private void saveAlbumTracks(){
    	// Stores only a complete record: type 3 with an AlbumTracks that has both album and tracks
    	// set; anything else leaves the registry untouched.
    	if(type == 3){
    		if(albumTracks != null && albumTracks.album != null && albumTracks.tracks != null){
    			ObjectRegistry.getInstance().put("albumTracks", albumTracks);
    		}
    	}
    }
    
    /**
     * Static bridge so other classes can trigger the private save.
     */
    public static void saveAlbumTracks(AlbumActivity activity){
    	activity.saveAlbumTracks();
    }
    
    public void onResume(){
    	// The receiver is registered before super.onResume, so it is listening for "START_PLAY" by
    	// the time the base resume runs.
    	registerPlayReceiver();
    	super.onResume();
    }
    
    private void registerPlayReceiver()
    {
    	IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("START_PLAY");
        // Registered once, on the first resume; onDestroy unregisters it.
        if (playReceiver != null && !receiverRegistered) {
        	registerReceiver(playReceiver, intentfilter);
        	receiverRegistered = true;
        }
    }    

    private void readArguments()
    {
    	// The cache must hold an Integer under "type"; if the entry is absent, unboxing throws
    	// NullPointerException.
    	type = (Integer)app.cacheMap.get("type");
        if(type == 3){
        	// May yield null. initViews checks albumTracks for null before touching album data,
        	// while the other branch always creates it.
        	albumTracks = (AlbumTracks)app.cacheMap.get("albumTracks");
        }else{
        	Intent intent = getIntent();
        	albumTracks = new AlbumTracks();
        	// Non-cached launches must carry extras with a serializable "AlbumItem"; null extras
        	// would throw here.
        	albumTracks.album = (AlbumInfo)intent.getExtras().getSerializable("AlbumItem");        	
        }
    }
    
    private void initViews(){
    	leftButton = (Button)findViewById(R.id.btn_cancel);
        leftButton.setOnClickListener(new CancelClickListener(this));
		if(type == 3){
			rightButton = (Button)findViewById(R.id.btn_tool_more);	
			rightButton.setBackgroundResource(R.drawable.bg_btn_toolbar_refresh);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new PlayPopupClickListener(this));	        
		}
		
        titleView = (TextView)findViewById(R.id.main_title);
        listView = (PullToRefreshListView)findViewById(R.id.listView);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated without a parent and added before setAdapter, the order ListView
        // requires on older platform releases.
        headerView = inflater.inflate(R.layout.album_header, null);
        coverView = (ImageView)headerView.findViewById(R.id.iv_cover_large);        
        coverView.setOnClickListener(new PlayAllClickListener(this));
        headerRow = (LinearLayout)headerView.findViewById(R.id.tv_details);
        headerRow.setOnClickListener(new DetailsClickListener(this));
        headerPlayRow = (LinearLayout)headerView.findViewById(R.id.llay_header_play_all);
        headerPlayRow.setOnClickListener(new DownloadAlbumClickListener(this));
        nicknameView = (TextView)headerView.findViewById(R.id.tv_nickname);
        // Whenever albumTracks exists, its album is assumed non-null, here and in refreshHeader.
        if(albumTracks != null)
        	nicknameView.setText(albumTracks.album.nickname);
        nicknameView.setOnClickListener(new NoOpClickListener(this));
        trackCountView = (TextView)headerView.findViewById(R.id.tv_track_count);
        coverSmallView = (RoundedImageView)headerView.findViewById(R.id.iv_cover_small);
        headerActionRow = (LinearLayout)headerView.findViewById(R.id.llay_header_action);
        headerIcon = (ImageView)headerView.findViewById(R.id.iv_icon);
        headerLabel = (TextView)headerView.findViewById(R.id.tv_label);        
        headerActionRow.setOnClickListener(new SortClickListener(this));    	
        listView.addHeaderView(headerView);
        // A cached track list is used as the same list object; otherwise the screen starts from a
        // new empty list.
        if(albumTracks != null && albumTracks.tracks != null){
        	tracks = albumTracks.tracks;
        }
        else
        	tracks = new ArrayList();
        adapter = new AlbumTrackAdapter(this, tracks, 0, listView);
        listView.setAdapter(adapter);
        footerView = (RelativeLayout) inflater.inflate(R.layout.footer, null);
        loadingText = (TextView) footerView.findViewById(R.id.footer_tv_load);
        progressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_load);
        listView.addFooterView(footerView);
        // The footer starts invisible; code outside this class reaches it, its text and its
        // progress bar through getFooter, getLoadingText and getProgressBar.
        footerView.setVisibility(View.INVISIBLE);
        listView.setOnScrollListener(new AlbumScrollListener(this));        
        playQueue = new PlayQueue();
        listView.setOnItemClickListener(new AlbumTrackClickListener(this));
        countView = (TextView)findViewById(R.id.tv_count);
    
        
        adContainer=(LinearLayout)findViewById(R.id.rll_ad_container);
        // The ad unit key comes from the application cache under "googlead_key"; SMART_BANNER
        // sizes the banner to the screen width.
        adView = new AdView(this, AdSize.SMART_BANNER, (String)app.cacheMap.get("googlead_key"));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);

        if(albumTracks != null)
        	refreshHeader();
    }
       
    /**
     * Fills the header from albumTracks. It is also callable from other classes through
     * refreshHeaderOf.
     */
    private void refreshHeader(){    
        // Each cover is requested only when its URL is neither null nor empty. The URL is stored
        // as the view's tag before the loader is asked to display it.
        if(albumTracks.album.coverLarge != null && !"".equals(albumTracks.album.coverLarge))
        {
    	    coverView.setTag(albumTracks.album.coverLarge);
    	    imageLoader.displayImage(albumTracks.album.coverLarge, coverView, 0);
        } 
        if(albumTracks.album.coverSmall != null && !"".equals(albumTracks.album.coverSmall))
        {
    	    coverSmallView.setTag(albumTracks.album.coverSmall);  	    
    	    imageLoader.displayImage(albumTracks.album.coverSmall, coverSmallView, 0);
        }
	    trackCountView.setText("节目数：" + albumTracks.commentCount);
	    nicknameView.setText(albumTracks.album.nickname);
		String title = albumTracks.album.title;
	    // The title must be non-null. For example, a 10-character title keeps its first 8
	    // characters plus "...", giving 11 characters, while an 8-character title is shown
	    // unchanged.
	    if(title.length() > 8)
	    	title = title.substring(0, 8) + "...";
	    titleView.setText(title);
    }
    
    /**
     * Starts LocalMediaService and takes its static instance. Because startService is
     * asynchronous, the instance can still be null here, which the check allows for. When the
     * static playState is 4 or 5 and a playlist exists, playFlag takes the playlist mode.
     */
    private void bindMediaService()
    {    	
    	if(mediaService == null)
		{
			startService(new Intent(getApplicationContext(), LocalMediaService.class));
			mediaService = LocalMediaService.getInstance();
			if(mediaService != null && (LocalMediaService.playState == 5 ||
    				LocalMediaService.playState == 4) && mediaService.getPlaylist() != null)
			{
    		    playFlag = mediaService.getPlaylist().getMode();			
			}
		}
    	else if((LocalMediaService.playState == 5 ||
    			LocalMediaService.playState == 4) && mediaService.getPlaylist() != null)
    		playFlag = mediaService.getPlaylist().getMode();
    }
   
    
    private void handleIntent(Intent intent)
    {
      // Both extras default to 0 when absent. Only a playFlag of 8 with a track list in place
      // starts PlayStatusTask for trackId.
      playFlag = intent.getIntExtra("playFlag", 0);
   	  trackId = intent.getLongExtra("trackId", 0);		
   	  if(playFlag == 8 && tracks != null)
   	  {		  		
		  new PlayStatusTask(this, null).execute(trackId);
   	  }
    }
 
    /**
     * The static accessors below let helper classes reach private fields and methods. Each setter
     * returns the value it assigned.
     */
    public static ProgressDialog setProgressDialog(AlbumActivity activity, ProgressDialog progressDialog) {
		return activity.progressDialog = progressDialog;
	}

	public static ImageView getHeaderIcon(AlbumActivity activity) {
		return activity.headerIcon;
	}
	

	public static Context getContext(AlbumActivity activity) {
		return activity.appContext;
	}
	
	public static AlbumTracks setAlbumTracks(AlbumActivity activity, AlbumTracks albumTracks) {
		return activity.albumTracks = albumTracks;
	}		

	public static void dispatchIntent(AlbumActivity activity, Intent intent) {
		activity.handleIntent(intent);
	}

	public static List<Track> getTracks(AlbumActivity activity) {
		return activity.tracks;
	}
	
	public static AlbumTrackAdapter getAdapter(AlbumActivity activity) {
		return activity.adapter;
	}

	public static void refreshHeaderOf(AlbumActivity activity) {
		activity.refreshHeader();
	}
	
	public static PlayQueue getPlayQueue(AlbumActivity activity) {
		return activity.playQueue;
	}
	
	public static TextView getCountView(AlbumActivity activity) {
		return activity.countView;
	}

	public static TextView getHeaderLabel(AlbumActivity activity) {
		return activity.headerLabel;
	}

	public static ProgressBar getProgressBar(AlbumActivity activity) {
		return activity.progressBar;
	}

	public static void showPlayPopupOf(AlbumActivity activity) {
		activity.showPlayPopup();
	}

	public static TextView getLoadingText(AlbumActivity activity) {
		return activity.loadingText;
	}

	public static AlbumTracks getAlbumTracks(AlbumActivity activity) {
		return activity.albumTracks;
	}

	public static boolean isFirstLoad(AlbumActivity activity) {
		return activity.firstLoad;
	}
	
	public static boolean isLoadingFlag(AlbumActivity activity) {
		return activity.loadingFlag;
	}
	
	public static Handler getHandler(AlbumActivity activity) {
		return activity.handler;
	}
	
	public static boolean setLoadingFlag(AlbumActivity activity, boolean loadingFlag) {
		return activity.loadingFlag = loadingFlag;
    }
	
	public static boolean setFirstLoad(AlbumActivity activity, boolean firstLoad) {
        return activity.firstLoad = firstLoad;
	}
    
	public static ProgressDialog getProgressDialog(AlbumActivity activity) {
		return activity.progressDialog;
	}
	
	public static RelativeLayout getFooter(AlbumActivity activity) {
		return activity.footerView;
	}

	
    /**
     * Opens a full-screen, focusable popup anchored to the bottom of the ll_header_button view.
     * Its close row, queue row and close button each get a listener holding this activity and the
     * popup window.
     */
    private void showPlayPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_play, null);
        PopupWindow popupWindow = new PopupWindow(popupView,
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.ll_header_button),
                        Gravity.BOTTOM, 0, 0);
        LinearLayout closeButton = (LinearLayout) popupView
            .findViewById(R.id.ll_popup_close);
        closeButton.setOnClickListener(new PopupDismissListener(this,
		            popupWindow));
        LinearLayout addQueueButton = (LinearLayout) popupView
            .findViewById(R.id.ll_popup_queue);
        addQueueButton.setOnClickListener(new PopupDownloadListener(this,
		            popupWindow));
        Button cancelButton = (Button) popupView
            .findViewById(R.id.popup_close);
        cancelButton.setOnClickListener(new PopupCloseListener(this,
		            popupWindow));
    }

}
