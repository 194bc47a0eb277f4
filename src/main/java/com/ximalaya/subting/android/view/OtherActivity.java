/*
 * Shows a user's album list under a square header image, with a footer view and a banner ad.
 * onCreate reads the page type and user data from the application's cacheMap and the intent,
 * builds the list, header, footer and ad, then starts an AlbumPageLoader. Helper objects built
 * with this activity (handler, receiver, scroll, layout and click listeners) are passed the
 * activity itself, and the static accessors at the bottom expose its private fields and methods to
 * other classes. The play receiver is registered on resume and unregistered on destroy, and on
 * pause a non-empty type-2 page is stored in ObjectRegistry.
 */
package com.ximalaya.subting.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumItemClickListener;
import unnamed.AlbumListAdapter;
import unnamed.AlbumPageLoader;
import unnamed.ActivityImageSetter;
import unnamed.BitmapUtils;
import unnamed.CloseActivityClickListener;
import unnamed.DownloadSiteClickListener;
import unnamed.LayoutReadyListener;
import unnamed.ListViewImageLoader;
import unnamed.ObjectRegistry;
import unnamed.OpenProfileClickListener;
import unnamed.OtherActivityHandler;
import unnamed.OtherActivityScrollListener;
import unnamed.OtherPlayStartReceiver;
import unnamed.PopupCloseClickListener;
import unnamed.PopupDismissClickListener;
import unnamed.OtherPopupClickListener;
import unnamed.StringUtils;
import unnamed.UserResponse;

/**
 * Profile screen listing a user's albums, with a square cover header, a footer used for paging,
 * and a banner ad. Page type 2 is built from a UserResponse held in app.cacheMap; any other
 * type starts empty from the "uid" and "nickName" intent extras.
 */
public class OtherActivity extends BaseActivity {
	private ImageButton backButton;
	private Context context;
	private List items;
	private RelativeLayout footerView;
	/**
	 * Written through setLoading and read through isLoading; nothing in this class changes it
	 * after the initial false.
	 */
	private boolean isLoading = false;
	private ListView listView;
	private AlbumListAdapter adapter;
	private TextView footerText;
	private ProgressBar footerProgress;
	private ImageView headerImage;
	private View overlayView;
	private View contentView;
	private int screenWidth;
	public int scrollOffset[] = { 0, 0 };
	public int scrollLocation[] = { 0, 0 };
	private ListViewImageLoader imageLoader;
	private UserResponse homePage = null;
	/**
	 * Created with this activity at field initialization, so it exists before onCreate runs.
	 */
	private Handler handler = new OtherActivityHandler(this);
	private HorizontalScrollView scrollView;
	private ImageView expandButton;
	private int userId;
	private String nickName;
	public int pageType;
	TextView nickNameView;
	protected BroadcastReceiver playReceiver = new OtherPlayStartReceiver(this);
	/**
	 * Keeps registerPlayReceiver from registering the same receiver again on every later onResume.
	 */
	private boolean receiverRegistered = false;
	/**
	 * visibleHeight and bottomOffset are set only through the static setters and define the strip
	 * that captureHeaderCrop cuts from the header image.
	 */
	private int visibleHeight;
	private int bottomOffset;
	// ad
	AdView adView;
	LinearLayout adContainer;

	@Override
	protected void releaseResources() {
		// The adapter reference is cleared even when it was already null, so a second call does
		// nothing but the super call.
		super.releaseResources();
		if (imageLoader != null) {
			imageLoader.release();
			imageLoader = null;
		}
		if (adapter != null) {
			adapter.releaseResources();
		}
		adapter = null;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result code 1 closes this screen unless it came back for request code 9.
		if (requestCode != 9 && resultCode == 1) {
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must precede initViews, which branches on pageType and homePage.
		readIntentExtras();
		setContentView(2130903100);
		context = getApplicationContext();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		appId = (String) ((TingApplication) getApplication()).cacheMap
				.get("appid");
		initViews();
		// Runs only after initViews, so the adapter, list and footer it may touch already exist.
		new AlbumPageLoader(this, null).execute(true);
	}

	private void readIntentExtras() {
		// The "type" entry must be present, since unboxing a null Integer throws; a missing "uid"
		// extra leaves userId at 0.
		this.pageType = (Integer) app.cacheMap.get("type");
		if (this.pageType == 2) {
			this.homePage = ((UserResponse) app.cacheMap.get("homePage"));
		} else {
			Intent extras = getIntent();
			this.userId = extras.getIntExtra("uid", 0);
			this.nickName = extras.getStringExtra("nickName");
		}
	}

	private void initViews() {
		if (this.pageType == 2) {
			this.refreshButton = ((Button) findViewById(R.id.back1));
			refreshButton.setBackgroundResource(2130837671);
			this.refreshButton.setVisibility(View.VISIBLE);
			this.refreshButton.setOnClickListener(new OtherPopupClickListener(
					this));
		}
		this.listView = ((ListView) findViewById(R.id.ListView_Content));
		View header = getLayoutInflater().inflate(
				2130903065, null);
		this.footerView = ((RelativeLayout) LayoutInflater.from(this.context)
				.inflate(2130903056, null));
		this.footerText = ((TextView) this.footerView
				.findViewById(R.id.listview_footer_text));
		this.footerProgress = ((ProgressBar) this.footerView
				.findViewById(R.id.progress));
		// Added before setAdapter because older ListView versions reject header views added after
		// an adapter is set.
		listView.addHeaderView(header);

		if ((this.pageType == 2) && (this.homePage != null)) {
			// The adapter shares the cached response's list object, so items added to
			// homePage.list show up in this list.
			this.items = this.homePage.list;
		} else {
			this.items = new ArrayList();
		}
		this.adapter = new AlbumListAdapter(this, this.items);
		this.listView.setAdapter(adapter);
		this.listView.setOnScrollListener(new OtherActivityScrollListener(this));

		this.contentView = findViewById(R.id.mainframe);
		this.headerImage = ((ImageView) header.findViewById(R.id.album_cover));
		// Height equal to screen width makes the cover square on a full-width header.
		this.headerImage.getLayoutParams().height = screenWidth;
		this.expandButton = ((ImageView) header
				.findViewById(R.id.expand_button));
		this.expandButton.setOnClickListener(new OpenProfileClickListener(this));
		this.backButton = ((ImageButton) findViewById(R.id.btBack));
		backButton.setVisibility(View.INVISIBLE);
		backButton.setBackgroundResource(2130837724);
		this.backButton.setOnClickListener(new CloseActivityClickListener(this));
		this.nickNameView = ((TextView) findViewById(R.id.txTitle));
		nickNameView.setText(this.nickName);
		this.listView.addFooterView(this.footerView);
		this.footerText.setVisibility(View.VISIBLE);
		this.listView.setOnItemClickListener(new AlbumItemClickListener(this));
		// Layout-dependent work is deferred to LayoutReadyListener, since view sizes are unknown
		// until the first layout pass.
		this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutReadyListener(this));
		this.adContainer = ((LinearLayout) this.findViewById(R.id.ad_container));
		this.adView = new AdView(this, AdSize.SMART_BANNER,
				(String) app.cacheMap.get("googlead_key"));
		this.adContainer.addView(adView);
		AdRequest adRequest = new AdRequest();
		this.adView.loadAd(adRequest);
		// Header image and nickname are filled immediately only when a cached page exists;
		// otherwise refreshHeaderImage can fill them later.
		if ((pageType == 2) && (this.homePage != null)) {
			loadHeaderImage();
		}
	}

	private Bitmap captureHeaderCrop() {
		// The crop ends bottomOffset rows above the image bottom. Example: image height 720,
		// visibleHeight 100, bottomOffset 50 gives top 150, so rows 570 to 669 are copied. If
		// visibleHeight plus bottomOffset exceeds the image height the y value goes negative and
		// createBitmap throws.
		int top = visibleHeight + bottomOffset;
		// Works on a new drawable from the constant state, so converting it leaves the displayed
		// drawable's own instance unused.
		Bitmap originalImage = BitmapUtils.toBitmap(headerImage.getDrawable()
				.getConstantState().newDrawable());
		// crop the visible strip above the bottom offset of the header image
		return Bitmap.createBitmap(originalImage, 0, (originalImage.getHeight() - top), originalImage.getWidth(), visibleHeight);
	}

	private void showPopup() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(2130903098,
				null);

		// The popup fills the whole window; focusable plus outside-touchable lets taps outside its
		// content reach the popup's dismissal handling.
		PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

		LinearLayout favorButton = (LinearLayout) layout
				.findViewById(R.id.favor_button);
		favorButton
				.setOnClickListener(new PopupDismissClickListener(this, pw));
		LinearLayout selectFile = (LinearLayout) layout
				.findViewById(R.id.select_file);
		selectFile.setOnClickListener(new DownloadSiteClickListener(this, pw));

		Button closeButton = (Button) layout.findViewById(R.id.popup_close);
		closeButton.setOnClickListener(new PopupCloseClickListener(this, pw));
	}

	/**
	 * Each branch touches a view only when it is in the opposite state, so repeated calls with the
	 * same value change nothing. When the scroll view and overlay swap, the outgoing view's scroll
	 * position is copied to the incoming one so the content keeps its place.
	 */
	private void toggleExpanded(boolean expanded) {
		if (expanded) {
			if (expandButton.getVisibility() == View.GONE) {
				expandButton.setVisibility(View.VISIBLE);
			}
			if (overlayView.getVisibility() == View.VISIBLE) {
				overlayView.setVisibility(View.INVISIBLE);
			}
			if (scrollView.getVisibility() == View.GONE) {
				// Copy the scroll position before showing the view so it does not first appear at
				// its old offset.
				scrollView.scrollTo(overlayView.getScrollX(),
						overlayView.getScrollY());
				scrollView.setVisibility(View.VISIBLE);
			}
		} else {
			if (expandButton.getVisibility() == View.VISIBLE) {
				expandButton.setVisibility(View.GONE);
			}
			if (overlayView.getVisibility() == View.INVISIBLE) {
				overlayView.setVisibility(View.VISIBLE);
			}
			if (scrollView.getVisibility() == View.VISIBLE) {
				overlayView.scrollTo(scrollView.getScrollX(),
						scrollView.getScrollY());
				scrollView.setVisibility(View.GONE);
			}
		}
	}

	private void registerPlayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("START_PLAY");
		if (!receiverRegistered) {
			registerReceiver(this.playReceiver, filter);
			receiverRegistered = true;
		}
	}

	private void saveHomePage() {
		// Only a type-2 page with at least one album is saved, so an empty or missing list never
		// overwrites a stored page.
		if ((this.pageType == 2) && (this.homePage != null)
				&& (this.homePage.list != null) && (homePage.list.size() > 0)) {
			ObjectRegistry.getInstance().put("homePage", this.homePage);
		}
	}

	private void loadHeaderImage() {
		// With no large logo the image loader is never created, but the nickname is still set, so
		// homePage must be non-null here.
		if (!StringUtils.isEmpty(homePage.getLargeLogo())) {
			// The loader is created lazily once and reused on later refreshes until
			// releaseResources clears it.
			if (this.imageLoader == null) {
				this.imageLoader = new ListViewImageLoader(this);
				this.imageLoader
						.setListener(new ActivityImageSetter(this));
			}
			// The URL tag lets the loader and its listener check which image a view still expects
			// before setting a bitmap.
			this.headerImage.setTag(homePage.getLargeLogo());
			headerImage.setTag(R.id.image_source_from_gid, true);
			imageLoader.displayImage(homePage.getLargeLogo(), headerImage, 0);
		}
		nickNameView.setText(this.homePage.nickname);
	}

	protected void onDestroy() {
		// Nulled after unregistering so a repeated onDestroy does not unregister twice.
		if (playReceiver != null) {
			unregisterReceiver(playReceiver);
			playReceiver = null;
		}
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		// Runs after super.onPause on every pause, so the cached page is refreshed whenever the
		// screen leaves the foreground.
		saveHomePage();
	}

	protected void onResume() {
		// Registered on the first resume and unregistered only in onDestroy.
		registerPlayReceiver();
		super.onResume();
	}

	/** Setter & Getters from here on down **/
	public static int setVisibleHeight(OtherActivity activity, int newHeight) {
		// Static setters assign the private field and return the assigned value.
		return activity.visibleHeight = newHeight;
	}

	public static int setBottomOffset(OtherActivity activity, int newOffset) {
		return activity.bottomOffset = newOffset;
	}

	public static UserResponse setHomePage(OtherActivity activity,
			UserResponse newResponse) {
		return activity.homePage = newResponse;
	}

	public static boolean setLoading(OtherActivity activity, boolean newVal) {
		return activity.isLoading = newVal;
	}

	/**
	 * Rebinds the header image and nickname from the current homePage, for example after
	 * setHomePage.
	 */
	public static void refreshHeaderImage(OtherActivity activity) {
		activity.loadHeaderImage();
	}

	public static void saveHomePage(OtherActivity activity) {
		activity.saveHomePage();
	}

	public static void setExpanded(OtherActivity activity, boolean val) {
		activity.toggleExpanded(val);
	}

	public static void showPopup(OtherActivity activity) {
		activity.showPopup();
	}

	public static List getItems(OtherActivity activity) {
		return activity.items;
	}

	public static AlbumListAdapter getAdapter(OtherActivity activity) {
		return activity.adapter;
	}

	public static RelativeLayout getFooterView(OtherActivity activity) {
		return activity.footerView;
	}

	public static boolean isLoading(OtherActivity activity) {
		return activity.isLoading;
	}

	public static ListView getListView(OtherActivity activity) {
		return activity.listView;
	}

	public static TextView getFooterText(OtherActivity activity) {
		return activity.footerText;
	}

	public static ProgressBar getFooterProgress(OtherActivity activity) {
		return activity.footerProgress;
	}

	public static View getContentView(OtherActivity activity) {
		return activity.contentView;
	}

	public static View getOverlayView(OtherActivity activity) {
		return activity.overlayView;
	}

	public static int getVisibleHeight(OtherActivity activity) {
		return activity.visibleHeight;
	}

	public static int getBottomOffset(OtherActivity activity) {
		return activity.bottomOffset;
	}

	public static HorizontalScrollView getScrollView(OtherActivity activity) {
		return activity.scrollView;
	}

	public static UserResponse getHomePage(OtherActivity activity) {
		return activity.homePage;
	}

	public static ImageView getExpandButton(OtherActivity activity) {
		return activity.expandButton;
	}

	public static Bitmap getHeaderCrop(OtherActivity activity) {
		return activity.captureHeaderCrop();
	}

	public static void updateUserInfoView(OtherActivity activity) {
		// Requires homePage to be non-null, unlike the title set from the nickName extra in
		// initViews.
		activity.nickNameView.setText(activity.homePage.nickname);
	}

	public static int getUserId(OtherActivity other) {
		return other.userId;
	}
}
