/*
 * Walks the online tab as a user would: the announcer list in SoundsActivity, an announcer's page
 * in OtherActivity and an album in AlbumActivity, the last two hosted in fragments inside the
 * tab's R.id.content. The static helpers chain: anchorList waits for the first page of announcers,
 * openAnnouncer taps row 1 of it, and openAlbum taps row 1 of the announcer's page. After each tap
 * they idle the main looper so the fragment change commits, then poll until the first page of data
 * is in. DownloadJobsTest and PlayerJobsTest reuse these helpers. Data arrives asynchronously, so
 * assertions follow waits on list sizes.
 */
package com.ximalaya.subting.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.subting.android.AppStart;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.view.fragment.AlbumFragment;
import com.ximalaya.subting.android.view.fragment.OtherFragment;
import com.ximalaya.subting.android.view.fragment.tab.AppTabAFragment;
import com.ximalaya.subting.android.view.myview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CategoryItem;
import unnamed.DownloadDao;
import unnamed.ListResult;

/** Online listening: the announcer list, an announcer's page, albums and their details. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

	/**
	 * Set by setUp before every test; some tests seed app.cacheMap through it before building an
	 * activity.
	 */
	private TingApplication app;

	@Before
	public void setUp() throws Exception {
		app = AppStart.prepareApp();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		AppStart.waitUntil(done);
	}

	/**
	 * A null list gives false instead of throwing. The list reference is taken once, when size is
	 * called, so the screen must fill that same list in place for the condition to come true.
	 */
	static Callable<Boolean> size(final java.util.List<?> list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list != null && list.size() == n;
			}
		};
	}

	/** A fling that ends on the list's last row, as the user's finger leaves it. */
	private static void flingToEnd(AbsListView list) {
		// The list itself is cast to its scroll listener; the two calls below stand in for the
		// events a real fling would deliver.
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) list;
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// Reports five visible rows ending at the last one: with 32 rows the first visible is 27
		// and the total is 32.
		listener.onScroll(list, list.getCount() - 5, 5, list.getCount());
	}

	/**
	 * Unlike size, re-reads getAnchors on every poll, so it keeps working if the screen replaces
	 * its list, and a null list gives false.
	 */
	private static Callable<Boolean> anchors(final SoundsActivity sounds, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return SoundsActivity.getAnchors(sounds) != null && SoundsActivity.getAnchors(sounds).size() == n;
			}
		};
	}

	static AppTabAFragment onlineTab(TingMainActivity main) {
		// The online tab is the fragment at fragment_ta1.
		return (AppTabAFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_ta1);
	}

	/** The online tab's announcer list, once its first page is in. */
	static SoundsActivity anchorList(TingMainActivity main) throws Exception {
		SoundsActivity sounds = (SoundsActivity) onlineTab(main).localActivityManager.getActivity("SoundsActivity");
		// The first page holds 30 announcers.
		waitFor(anchors(sounds, 30));
		return sounds;
	}

	/** Taps 主播赵 in the online tab; returns his page once its first albums are in. */
	static OtherActivity openAnnouncer(TingMainActivity main) throws Exception {
		SoundsActivity.getListView(anchorList(main)).performItemClick(null, 1, 0);
		// The tap only schedules the fragment change; idling the main looper commits it before the
		// page is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		OtherFragment page = (OtherFragment) onlineTab(main).getChildFragmentManager().findFragmentById(R.id.content);
		OtherActivity other = (OtherActivity) page.localActivityManager.getActivity("OtherActivity");
		// The announcer's first page holds 10 albums.
		waitFor(size(OtherActivity.getItems(other), 10));
		return other;
	}

	/** Taps 故事专辑1 on 主播赵's page; returns the album once its first tracks are in. */
	static AlbumActivity openAlbum(TingMainActivity main) throws Exception {
		((ListView) openAnnouncer(main).findViewById(R.id.ListView_Content)).performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlbumFragment albumPage = (AlbumFragment) onlineTab(main).getChildFragmentManager().findFragmentById(R.id.content);
		AlbumActivity album = (AlbumActivity) albumPage.localActivityManager.getActivity("AlbumActivity");
		// The album's first page holds 10 tracks; the paging tests show 12 in all.
		waitFor(size(AlbumActivity.getTracks(album), 10));
		return album;
	}

	@Test
	public void announcerListLoadsMoreFromItsFooterOrAtTheEndAndRefreshes() throws Exception {
		SoundsActivity sounds = anchorList((TingMainActivity) AppStart.launch());
		PullToRefreshListView list = SoundsActivity.getListView(sounds);
		// a pull that the parent takes over (cancel) puts the header away again
		android.view.View header = list.getAdapter().getView(0, null, list);
		// Header padding before the gesture: the value the cancel must restore.
		int hidden = header.getPaddingTop();
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Drags 90 pixels down, from y 10 to y 100, pulling on the header before the cancel
		// arrives.
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 100, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 10, 100, 0));
		assertEquals(hidden, header.getPaddingTop());
		assertEquals("更多", SoundsActivity.getFooterText(sounds).getText().toString());
		// Clicks the footer at the list's last position to load the next page.
		list.performItemClick(SoundsActivity.getFooterView(sounds), list.getCount() - 1, 0);
		// The second page adds two announcers, giving 32.
		waitFor(anchors(sounds, 32));
		assertEquals("主播姜", ((CategoryItem) SoundsActivity.getAnchors(sounds).get(31)).name);
		// the last page is in: no more "more"
		assertEquals(android.view.View.INVISIBLE, SoundsActivity.getFooterView(sounds).getVisibility());
		// A refresh drops back to the first page of 30.
		list.triggerRefresh();
		waitFor(anchors(sounds, 30));
		// Reaching the end by a fling loads the second page again, as the footer did.
		flingToEnd(list);
		waitFor(anchors(sounds, 32));
	}

	@Test
	public void theCachedAnnouncerListShowsBeforeTheServerAnswers() throws Exception {
		ListResult cached = new ListResult();
		cached.list = new ArrayList<CategoryItem>();
		CategoryItem anchor = new CategoryItem();
		anchor.name = "缓存主播";
		cached.list.add(anchor);
		// Seeds the cache before the activity exists; only create() runs before the assertion, so
		// the first row must come from cacheMap.
		app.cacheMap.put("anchorList", cached);
		SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class).create().get();
		assertEquals("缓存主播", ((CategoryItem) SoundsActivity.getAnchors(sounds).get(0)).name);
	}

	@Test
	public void anAnnouncerAndItsAlbumTappedInTheTabOpenInItAndReturnOrBackCloseThem() throws Exception {
		TingMainActivity main = (TingMainActivity) AppStart.launch();
		AppTabAFragment tab = onlineTab(main);
		OtherActivity other = openAnnouncer(main);
		// The tapped announcer's name is the page title.
		assertEquals("主播赵", ((TextView) other.findViewById(R.id.txTitle)).getText().toString());
		OtherFragment page = (OtherFragment) tab.getChildFragmentManager().findFragmentById(R.id.content);
		((ListView) other.findViewById(R.id.ListView_Content)).performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlbumFragment albumPage = (AlbumFragment) tab.getChildFragmentManager().findFragmentById(R.id.content);
		AlbumActivity album = (AlbumActivity) albumPage.localActivityManager.getActivity("AlbumActivity");
		// The album tapped on his page is 故事专辑1.
		assertEquals("故事专辑1", ((TextView) album.findViewById(R.id.main_title)).getText().toString());
		// 返回 inside the tab goes back to the announcer, and the main screen stays
		album.findViewById(R.id.btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 返回 brings back the same OtherFragment instance.
		assertEquals(page, tab.getChildFragmentManager().findFragmentById(R.id.content));
		assertTrue(!main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// Back on the main screen then clears the announcer page too, leaving nothing in
		// R.id.content.
		assertEquals(null, tab.getChildFragmentManager().findFragmentById(R.id.content));
	}

	@Test
	public void anAnnouncerPageLoadsItsNextAlbumsAtTheEndOrFromItsFooter() throws Exception {
		TingMainActivity main = (TingMainActivity) AppStart.launch();
		final OtherActivity other = openAnnouncer(main);
		// The announcer's home-page record carries his signature.
		assertEquals("每天一个好故事", OtherActivity.getHomePage(other).personalSignature);
		ListView list = OtherActivity.getListView(other);
		// Selecting the last row reaches the end, which loads the remaining two albums, 12 in all.
		list.setSelection(list.getCount() - 1);
		waitFor(size(OtherActivity.getItems(other), 12));
		// With every album loaded, the footer is hidden.
		assertEquals(android.view.View.INVISIBLE, OtherActivity.getFooterView(other).getVisibility());

		// Back closes the page, and reopening it starts again from 10 albums, so loading by the
		// footer can be checked as well.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		OtherActivity again = openAnnouncer(main);
		list = OtherActivity.getListView(again);
		list.performItemClick(OtherActivity.getFooterView(again), list.getCount() - 1, 0);
		waitFor(size(OtherActivity.getItems(again), 12));
	}

	@Test
	public void theHomePageOfTypeTwoIsTheAppsUser() throws Exception {
		// Seeds appid and type in cacheMap, then builds the activity directly rather than through
		// the tab.
		app.cacheMap.put("appid", "2");
		app.cacheMap.put("type", 2);
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		waitFor(size(OtherActivity.getItems(other), 10));
		assertEquals("主播赵", OtherActivity.getHomePage(other).nickname);
	}

	@Test
	public void anAlbumOfTypeThreeSortsAndPages() throws Exception {
		// The same seeding with type 3, for the album screen.
		app.cacheMap.put("appid", "3");
		app.cacheMap.put("type", 3);
		final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		waitFor(size(AlbumActivity.getTracks(album), 10));
		assertEquals("第1集", AlbumActivity.getTracks(album).get(0).getTitle());
		assertEquals("故事专辑1", ((TextView) album.findViewById(R.id.main_title)).getText().toString());
		// The header action reverses the order: the first 10 now start with 第12集, and the label
		// reads 正序.
		album.findViewById(R.id.llay_header_action).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AlbumActivity.getTracks(album).size() == 10 && AlbumActivity.getTracks(album).get(0).getTitle().equals("第12集");
			}
		});
		assertEquals("正序", AlbumActivity.getHeaderLabel(album).getText().toString());
		ListView list = (ListView) album.findViewById(R.id.listView);
		// Tapping the last position loads the rest, 12 in all, ending with 第1集 in the reversed
		// order.
		list.performItemClick(null, list.getCount() - 1, 0);
		waitFor(size(AlbumActivity.getTracks(album), 12));
		assertEquals("第1集", AlbumActivity.getTracks(album).get(11).getTitle());
	}

	@Test
	public void albumDetailsShowTheIntro() throws Exception {
		AlbumActivity album = openAlbum((TingMainActivity) AppStart.launch());
		// Details open in a new activity, which startNext starts and returns.
		album.findViewById(R.id.tv_details).performClick();
		Activity details = AppStart.startNext();
		assertEquals("第1季的故事合集", ((TextView) details.findViewById(R.id.tv_details)).getText().toString());
	}

	@Test
	public void aWholeAlbumIsQueuedForDownload() throws Exception {
		AlbumActivity album = openAlbum((TingMainActivity) AppStart.launch());
		// Queues every track of the album, 12, not only the 10 loaded so far.
		album.findViewById(R.id.llay_header_play_all).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A fresh DAO on each poll reads the current count of task records.
				DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
				int count = dao.getTaskCount();
				return count == 12;
			}
		});
	}
}
