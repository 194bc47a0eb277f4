/*
 * Hosts the five-tab main screen: a TabHost whose tabs switch among five fragments declared in the
 * layout, showing the one named by currentTab and hiding the rest. Helpers such as
 * TabChangeListener receive this activity and drive it through the static methods.
 * setCurrentTabName must be called before showTabFragment for the right fragment to appear. The
 * activity also registers itself in the application's activity list, listens for playback
 * broadcasts and starts LocalMediaService. On back, it pops the current tab's child fragment stack
 * or asks whether to exit. The receiver and the activity-list entry taken in onCreate are released
 * in onDestroy.
 */
package com.ximalaya.subting.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.tendcloud.tenddata.TCAgent;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.fragment.BaseFragmentActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.DefaultModel;
import unnamed.DialogExitListener;
import unnamed.DialogNoopListener;
import unnamed.PlaybackCheckTask;
import unnamed.PlaybackStateReceiver;
import unnamed.PlayerOpenListener;
import unnamed.TabChangeListener;
import unnamed.TabContentProvider;
import unnamed.TingExitNeutralListener;

public class TingMainActivity extends BaseFragmentActivity{
	private TingApplication app;
	
	private GifView gifView;

	/**
	 * Static, so it is shared by every instance and holds the TabHost of the most recently created
	 * one.
	 */
	public static TabHost tabHost;
	private LinearLayout tabContainer;

	/**
	 * Tag of the selected tab, stored through setCurrentTabName. While it is null, switchFragment
	 * hides every fragment.
	 */
	private String currentTab;
	/**
	 * Tab index selected after setup; nothing here changes it from 0.
	 */
	private int defaultTab = 0;
	private int selectedTab = 0;
	/**
	 * Value of the type intent extra, 0 when absent.
	 */
	private int tabType = 0;
	/**
	 * Maps each tab tag to the fragment found in the layout; it uses raw types, so every read
	 * casts to Fragment.
	 */
	private HashMap fragments;
	
	private LocalMediaService mediaService;

	int tabIndex = 0;
	
	/**
	 * Created during field initialization, so it already exists when onCreate hands it to the
	 * TabHost.
	 */
	TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);
	private BroadcastReceiver playerReceiver = new PlaybackStateReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tabhost);		
		app = (TingApplication)  getApplication();
		// registerActivity uses app, so app must be read first.
		this.registerActivity(this);
		fragments = new HashMap();
		readIntentType();
		registerPlayerReceiver();
		
		bindMediaService();
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Attached before any tab exists, so it is already in place when the first addTab selects
		// tab_a.
		tabHost.setOnTabChangedListener(tabChangeListener);
		tabHost.setup();
		initTabs();
		
		// handleIntent always returns true, so the tab at defaultTab, 0, is always selected here.
		if(handleIntent(getIntent())){
			tabHost.setCurrentTab(defaultTab);
		}
		
		// The tab container's minimum width is one fifth of the display width: 1080 pixels gives
		// 216.
		int width = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		tabContainer = (LinearLayout) findViewById(R.id.tab_widget);
		tabContainer.setMinimumWidth(width / 5);
		
		gifView = (GifView) findViewById(R.id.player_anim);
		// The player GIF shows only its cover frame, and a tap goes to PlayerOpenListener.
		gifView.setGifImage(R.drawable.play_cover_big);
		gifView.setGifImageType(GifImageType.COVER);
		gifView.showCover();
		gifView.setOnClickListener(new PlayerOpenListener(this));
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	TCAgent.onResume(this);
    	// A new PlaybackCheckTask is created and run on every resume.
    	PlaybackCheckTask checkTask = new PlaybackCheckTask(this);
		checkTask.execute();
    }
	
	/**
	 * The tab_c tag gets an icon-only indicator, and every other tag gets text plus icon; both
	 * layouts use tab_indicator_img2 for the image.
	 */
	private View createTabView(int imgId, String text, String tabName){
		View tabIndicator;
		if("tab_c".equals(tabName)){
			tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator2, null);
			ImageView imgView = (ImageView) tabIndicator.findViewById(R.id.tab_indicator_img2);
			imgView.setImageResource(imgId);
		}else{
			tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
			TextView textView = (TextView) tabIndicator.findViewById(R.id.tab_indicator_text);
			textView.setText(text);
			ImageView imgView = (ImageView) tabIndicator.findViewById(R.id.tab_indicator_img2);
			imgView.setImageResource(imgId);
		}
		return tabIndicator;
	}
	private void addTab(String labelId, int drawableId, String text) {
		// The tag serves as both the TabHost tag and the fragments key, so the strings in initTabs
		// must match the keys used by switchFragment and handleBack.
		TabHost.TabSpec spec = tabHost.newTabSpec(labelId);
		spec.setContent(new TabContentProvider(this));
		View tabIndicator = createTabView(drawableId, text, labelId);
		spec.setIndicator(tabIndicator);
		tabHost.addTab(spec);
	}
	private void initTabs() {
		addTab("tab_a", R.drawable.main_tab_online, "在线听");
		addTab("tab_b", R.drawable.main_tab_download, "下载听");
		addTab("tab_c", R.drawable.main_tab_player, "播放");
		addTab("tab_d", R.drawable.main_tab_setting, "设置");
		addTab("tab_e", R.drawable.main_tab_recommend, "推荐");
		// Layout ids do not follow tab order: tab_a uses fragment_ta1 and tab_b uses fragment_ta0.
		fragments.put("tab_a", getSupportFragmentManager().findFragmentById(R.id.fragment_ta1));
		fragments.put("tab_b", getSupportFragmentManager().findFragmentById(R.id.fragment_ta0));
		fragments.put("tab_c", getSupportFragmentManager().findFragmentById(R.id.fragment_ta2));
		fragments.put("tab_d", getSupportFragmentManager().findFragmentById(R.id.fragment_ta3));
		fragments.put("tab_e", getSupportFragmentManager().findFragmentById(R.id.fragment_ta4));
		// The first tab was chosen before the map was filled: hide the others now.
		switchFragment();
    }
	/**
	 * Shows the fragment whose key equals currentTab and hides all others in one transaction.
	 * Entries with a null key or a null fragment are skipped, so a fragment missing from the
	 * layout is ignored.
	 */
	private void switchFragment(){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Iterator iter = fragments.entrySet().iterator();
		Map.Entry entry = null;
		while(iter.hasNext()){
			entry = (Map.Entry) iter.next();
			if(entry.getKey()==null || entry.getValue()==null){
				continue;
			}
			if(((String)entry.getKey()).equals(currentTab)){
				transaction.show((Fragment)entry.getValue());
			}else{
				transaction.hide((Fragment)entry.getValue());
			}
		}
		transaction.commit();
	}
	private void registerPlayerReceiver(){
		IntentFilter filter = new IntentFilter();
		// Four playback actions share one receiver, which onDestroy must unregister.
		filter.addAction("com.example.musicplayerservice.playcompleted");
		filter.addAction("PLAYNEXT");
		filter.addAction("START_PLAY");
		filter.addAction("PAUSE_PLAY");
		this.registerReceiver(playerReceiver, filter);
	}
	/**
	 * Ignores the intent and reports success, so callers always see true.
	 */
	private boolean handleIntent(Intent intent) {
    	return true;
    }
	protected void registerActivity(Activity activity){
		// The contains check keeps the list free of duplicates if this is called twice.
		if(!app.activities.contains(activity)){
			app.activities.add(activity);
		}
	}
	public void onPlayEvent(DefaultModel model){
	}
	public void readIntentType(){
		// Read in onCreate before the tabs are built.
		tabType = getIntent().getIntExtra("type", 0);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    boolean handled = false;
	    // Back is acted on at any action other than ACTION_UP and consumed, so super never sees
	    // those events. Every other key, and the back key-up, go to super.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
	    	handleBack();
			handled = true;
	    } else {
			handled = super.dispatchKeyEvent(event);
	    }
	    return handled;
	}
	public void handleBack(){
		// Pops only the topmost child entry: with 3 entries, the id at index 2 is popped
		// inclusively, leaving 2. With no entries, or no fragment for currentTab, the exit dialog
		// appears instead.
		if((fragments.get(currentTab)!=null) && (((Fragment)fragments.get(currentTab)).getChildFragmentManager().getBackStackEntryCount()>0)){
			Log.i("tingsub", "getBackStackEntryCount:"+((Fragment)fragments.get(currentTab)).getChildFragmentManager().getBackStackEntryCount());
			((Fragment)fragments.get(currentTab)).getChildFragmentManager().popBackStack(((Fragment)fragments.get(currentTab)).getChildFragmentManager().getBackStackEntryAt(((Fragment)fragments.get(currentTab)).getChildFragmentManager().getBackStackEntryCount()-1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_exit);
    		builder.setMessage(R.string.dialog_exit_msg);
    		// Offers three choices, exit, hide and no, each with its own listener holding this
    		// activity.
    		builder.setPositiveButton(R.string.dialog_exit, new DialogExitListener(this))
    		.setNeutralButton(R.string.hide_dialog, new TingExitNeutralListener(this))
    		.setNegativeButton(R.string.dialog_no, new DialogNoopListener(this));
    		builder.create().show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results go only to the selected tab's fragment; when currentTab has no fragment, they
		// are dropped.
		if(fragments.get(currentTab)!=null){
			((Fragment)fragments.get(currentTab)).onActivityResult(requestCode, resultCode, data);
			return;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerPlayerReceiver in onCreate. app is set to null after the removal, so
		// the null check skips the removal on any later call.
		this.unregisterReceiver(playerReceiver);
		if(app!=null && app.activities!=null){
			app.activities.remove(this);
			app = null;
		}
	}
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// An intent with the MyActivity extra set to true is ignored; any other goes to
		// handleIntent, whose result is unused.
		if(newIntent.getBooleanExtra("MyActivity", false)){
			return;
		}else{							
			handleIntent(newIntent);
		}
	}
	/**
	 * currentTab must be set before showTabFragment; otherwise switchFragment shows the previous
	 * tab, or none.
	 */
	public static String setCurrentTabName(TingMainActivity activity, String currentTab){
		activity.currentTab = currentTab;
		return currentTab;
	}
	public static void showTabFragment(TingMainActivity activity){
		activity.switchFragment();
	}
	public static void startMediaService(TingMainActivity activity){
		activity.bindMediaService();
	}
	/**
	 * Starts LocalMediaService and keeps its singleton; startMediaService can call this again, and
	 * it does nothing once an instance is stored.
	 */
	private void bindMediaService(){
		if(mediaService==null){
			Intent startIntent = new Intent(getApplicationContext(), LocalMediaService.class);
			startService(startIntent);
			mediaService = LocalMediaService.getInstance();
		}
	}
	public static GifView getGifView(TingMainActivity activity){
		return activity.gifView;
	}
	public static LocalMediaService getMediaService(TingMainActivity activity){
		return activity.mediaService;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with TCAgent.onResume in onResume, so analytics tracking covers the time the
		// screen is in the foreground.
		TCAgent.onPause(this);
	}
}
