/*
 * Displays a pull-to-refresh list of ListResult entries with a loading footer and an ad banner in
 * the list header. onCreate reads appid and type from the application's cacheMap and starts
 * SoundsLoadMoreTask. When type is 1, it also shows the cached list at once and sends message 1 to
 * SoundsMessageHandler after 500 ms. Helper classes built with this activity reach its adapter,
 * list, footer and loading flag through the static accessors. On pause, when type is 1 and the
 * list is non-empty, anchorInfo is stored in ObjectRegistry under anchorList.
 */
package com.ximalaya.subting.android.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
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

import java.util.List;

import unnamed.CategoryListAdapter;
import unnamed.ListResult;
import unnamed.SoundsDownloadSiteClickListener;
import unnamed.ObjectRegistry;
import unnamed.PopupCancelListener;
import unnamed.SoundsPopupDismissListener;
import unnamed.SoundsLoadMoreTask;
import unnamed.SoundsMessageHandler;
import unnamed.SoundsRefreshClickListener;
import unnamed.SoundsRefreshListener;
import unnamed.SoundsScrollListener;

/**
 * Album list screen. With type 1 it reuses a cached ListResult, offers a share button and pages in
 * more items through SoundsLoadMoreTask.
 */
@SuppressLint("HandlerLeak") public class SoundsActivity extends BaseActivity{
	/**
	 * Screen mode read from cacheMap; only 1 gets special handling here, and every other value
	 * gets the plain list.
	 */
	int type;
	AdView adView;
	
	/**
	 * Set by helpers through setLoading and read through isLoading; this class only stores it.
	 */
	private boolean loading = false;
	private RelativeLayout titleLayout;
	private PullToRefreshListView listView;
	private RelativeLayout footerView;
	private TextView footerText;
	private ProgressBar footerProgress;
	
	/**
	 * Handler bound to this activity; onCreate posts message 1 to it after a 500 ms delay when
	 * type is 1.
	 */
	private Handler handler = new SoundsMessageHandler(this);
	
	private CategoryListAdapter adapter;
	/**
	 * Raw List taken from anchorInfo.list; it can be replaced through setAnchors.
	 */
	private List anchors;
	private ListResult anchorInfo;
	private LocalMediaService mediaService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.sounds_page);
		// appId and app are inherited fields. The type entry must be present in cacheMap because
		// the Integer is unboxed.
		appId = (String) ((TingApplication) getApplication()).cacheMap.get("appid");
		type = (Integer) app.cacheMap.get("type");
		// For type 1, anchors stays null unless cacheMap holds an anchorList entry.
		if(type==1){
			anchorInfo = (ListResult) ((TingApplication) getApplication()).cacheMap.get("anchorList");
			if(anchorInfo!=null){
				anchors = anchorInfo.list;
			}
		}
		// initViews runs after type and anchors are set because it reads both to decide on the
		// share button and the adapter.
		initViews();
		bindMediaService();
		// The task is started for every type, with true as its single argument.
		SoundsLoadMoreTask task = new SoundsLoadMoreTask(this);
		task.execute(true);
		if(type == 1){
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}
	private void initViews(){
		// titleLayout holds the radio_loading_layout view and is exposed through getTitleLayout.
		titleLayout = (RelativeLayout) findViewById(R.id.radio_loading_layout);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.album_title);
		if(type == 1){
			// For type 1, the inherited refresh button becomes a share icon with its own click
			// listener.
			refreshButton = (Button) findViewById(R.id.refresh_button);
			refreshButton.setBackgroundResource(R.drawable.icon_share);
			refreshButton.setVisibility(View.VISIBLE);
			refreshButton.setOnClickListener(new SoundsRefreshClickListener(this));
		}
		listView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		// The footer is inflated without a parent and stays invisible until something shows it. It
		// is added before any adapter is set, which older ListView versions require for footers.
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progressbar);
		footerView.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);
		// Without cached anchors no adapter is set here; one can be supplied later through
		// setAdapter.
		if(type == 1){
			if(anchors!=null){
				adapter = new CategoryListAdapter(this, anchors, listView);
				listView.setAdapter(adapter);
			}
		}
		listView.setRefreshListener(new SoundsRefreshListener(this));
		listView.setLoadMoreListener(new SoundsScrollListener(this));
		initAd();
	}
	private void initAd(){
		// The ad unit key comes from cacheMap under googlead_key; the banner goes into the list's
		// header container, so it scrolls with the list.
		adView = new AdView(this, AdSize.SMART_BANNER, (String)app.cacheMap.get("googlead_key"));
		listView.headerContainer.addView(adView);
		adView.loadAd(new AdRequest());
	}
	@Override
    protected void onResume() {
    	super.onResume();
    }
	/**
	 * Starts LocalMediaService and keeps its singleton; once an instance has been stored, later
	 * calls do nothing.
	 */
	private void bindMediaService(){
		if(mediaService==null){
			Intent startIntent = new Intent(getApplicationContext(), LocalMediaService.class);
			startService(startIntent);
			mediaService = LocalMediaService.getInstance();
		}
	}
	private void showPopupWindow(){
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.popup_download_menu, null);
		// The popup fills the window. The transparent ColorDrawable background is what lets
		// setOutsideTouchable dismiss it on outside touches.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		// Each of the three controls gets a listener that receives both this activity and the
		// popup instance.
		LinearLayout pauseAllMenu = (LinearLayout) view.findViewById(R.id.popup_pause_all_menu);
		pauseAllMenu.setOnClickListener(new SoundsPopupDismissListener(this, popupWindow));
		LinearLayout startAllMenu = (LinearLayout) view.findViewById(R.id.popup_start_all_menu);
		startAllMenu.setOnClickListener(new SoundsDownloadSiteClickListener(this, popupWindow));
		Button cancelButton = (Button) view.findViewById(R.id.popup_cancel_button);
		cancelButton.setOnClickListener(new PopupCancelListener(this, popupWindow));
	}
	@Override
    protected void onPause() {
		super.onPause();
		saveAnchorList();
	}
	private void saveAnchorList() {
		// Stores only a non-empty list, so a result with a null or size-0 list never replaces an
		// entry already in ObjectRegistry.
		if(type==1 && anchorInfo!=null && anchorInfo.list!=null && anchorInfo.list.size()>0){
			ObjectRegistry.getInstance().put("anchorList", anchorInfo);
		}
	}
	/**
	 * Static wrappers and accessors give the helper classes access to private state; each setter
	 * returns the value it stores.
	 */
	public static void saveAnchorList(SoundsActivity activity){
		activity.saveAnchorList();
	}
	public static ListResult setAnchorInfo(SoundsActivity activity, ListResult anchorInfo){
		activity.anchorInfo = anchorInfo;
		return anchorInfo;
	}
	public static List setAnchors(SoundsActivity activity, List anchors){
		activity.anchors = anchors;
		return anchors;
	}
	public static CategoryListAdapter setAdapter(SoundsActivity activity, CategoryListAdapter adapter){
		activity.adapter = adapter;
		return adapter;
	}
	public static void showPopupWindow(SoundsActivity activity){
		activity.showPopupWindow();
	}
	public static boolean setLoading(SoundsActivity activity, boolean loading){
		activity.loading = loading;
		return loading;
	}
	public static CategoryListAdapter getAdapter(SoundsActivity activity){
		return activity.adapter;
	}
	public static List getAnchors(SoundsActivity activity){
		return activity.anchors;
	}
	public static PullToRefreshListView getListView(SoundsActivity activity){
		return activity.listView;
	}
	public static ListResult getAnchorInfo(SoundsActivity activity){
		return activity.anchorInfo;
	}
	public static RelativeLayout getFooterView(SoundsActivity activity){
		return activity.footerView;
	}
	public static TextView getFooterText(SoundsActivity activity){
		return activity.footerText;
	}
	public static ProgressBar getFooterProgress(SoundsActivity activity){
		return activity.footerProgress;
	}
	public static boolean isLoading(SoundsActivity activity){
		return activity.loading;
	}
	public static RelativeLayout getTitleLayout(SoundsActivity activity){
		return activity.titleLayout;
	}
}
