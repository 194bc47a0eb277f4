package com.ximalaya.subting.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import unnamed.AlbumInfo;
import unnamed.CategoryItem;
import unnamed.DownloadDao;
import unnamed.ListResult;
import unnamed.ObjectRegistry;
import unnamed.Track;

/** Online listening: the announcer list, an announcer's page, albums and their details. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

	private TingApplication app;

	@Before
	public void setUp() throws Exception {
		app = AppStart.prepareApp();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		AppStart.waitUntil(done);
	}

	private static Callable<Boolean> size(final java.util.List<?> list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list != null && list.size() == n;
			}
		};
	}

	/** A fling that ends on the list's last row, as the user's finger leaves it. */
	private static void flingToEnd(AbsListView list) {
		AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) list;
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		listener.onScroll(list, list.getCount() - 5, 5, list.getCount());
	}

	@Test
	public void announcerListPagesAtTheEndAndRefreshes() throws Exception {
		final SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SoundsActivity.getAnchors(sounds) != null && SoundsActivity.getAnchors(sounds).size() == 30;
			}
		});
		assertEquals("更多", SoundsActivity.getFooterText(sounds).getText().toString());
		flingToEnd(SoundsActivity.getListView(sounds));
		waitFor(size(SoundsActivity.getAnchors(sounds), 32));
		assertEquals("主播姜", ((CategoryItem) SoundsActivity.getAnchors(sounds).get(31)).name);
		// the last page is in: no more "more"
		assertEquals(android.view.View.INVISIBLE, SoundsActivity.getFooterView(sounds).getVisibility());
		SoundsActivity.getListView(sounds).triggerRefresh();
		waitFor(size(SoundsActivity.getAnchors(sounds), 30));
	}

	@Test
	public void theCachedAnnouncerListShowsBeforeTheServerAnswers() throws Exception {
		ListResult cached = new ListResult();
		cached.list = new ArrayList<CategoryItem>();
		CategoryItem anchor = new CategoryItem();
		anchor.name = "缓存主播";
		cached.list.add(anchor);
		app.cacheMap.put("anchorList", cached);
		SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class).create().get();
		assertEquals("缓存主播", ((CategoryItem) SoundsActivity.getAnchors(sounds).get(0)).name);
	}

	@Test
	public void anAnnouncerAndItsAlbumTappedInTheTabOpenInItAndReturnOrBackCloseThem() throws Exception {
		TingMainActivity main = (TingMainActivity) AppStart.launch();
		final AppTabAFragment tab = (AppTabAFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_ta1);
		final PullToRefreshListView anchors = (PullToRefreshListView) tab.localActivityManager.getActivity("SoundsActivity").findViewById(R.id.refresh_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return anchors.getAdapter() != null && anchors.getAdapter().getCount() > 30;
			}
		});
		anchors.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		final OtherFragment page = (OtherFragment) tab.getChildFragmentManager().findFragmentById(R.id.content);
		final OtherActivity other = (OtherActivity) page.localActivityManager.getActivity("OtherActivity");
		waitFor(size(OtherActivity.getItems(other), 10));
		assertEquals("主播赵", ((TextView) other.findViewById(R.id.txTitle)).getText().toString());
		((ListView) other.findViewById(R.id.ListView_Content)).performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AlbumFragment albumPage = (AlbumFragment) tab.getChildFragmentManager().findFragmentById(R.id.content);
		AlbumActivity album = (AlbumActivity) albumPage.localActivityManager.getActivity("AlbumActivity");
		assertEquals("故事专辑1", ((TextView) album.findViewById(R.id.main_title)).getText().toString());
		// 返回 inside the tab goes back to the announcer, and the main screen stays
		album.findViewById(R.id.btn_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, tab.getChildFragmentManager().findFragmentById(R.id.content));
		assertTrue(!main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, tab.getChildFragmentManager().findFragmentById(R.id.content));
	}

	@Test
	public void anAnnouncerPageListsItsAlbumsPageByPage() throws Exception {
		final OtherActivity other = Robolectric.buildActivity(OtherActivity.class,
				new Intent(app, OtherActivity.class).putExtra("uid", 2001).putExtra("nickName", "主播赵")).setup().get();
		waitFor(size(OtherActivity.getItems(other), 10));
		assertEquals("每天一个好故事", OtherActivity.getHomePage(other).personalSignature);
		ListView list = OtherActivity.getListView(other);
		list.performItemClick(null, list.getCount() - 1, 0);
		waitFor(size(OtherActivity.getItems(other), 12));
		list.performItemClick(null, 1, 0);
		Intent album = shadowOf(other).getNextStartedActivity();
		assertEquals(3001, ((AlbumInfo) album.getSerializableExtra("AlbumItem")).albumId);
	}

	@Test
	public void theHomePageOfTypeTwoIsTheAppsUser() throws Exception {
		app.cacheMap.put("appid", "2");
		app.cacheMap.put("type", 2);
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		waitFor(size(OtherActivity.getItems(other), 10));
		assertEquals("主播赵", OtherActivity.getHomePage(other).nickname);
	}

	@Test
	public void anAlbumOfTypeThreeSortsAndPages() throws Exception {
		app.cacheMap.put("appid", "3");
		app.cacheMap.put("type", 3);
		final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		waitFor(size(AlbumActivity.getTracks(album), 10));
		assertEquals("第1集", AlbumActivity.getTracks(album).get(0).getTitle());
		assertEquals("故事专辑1", ((TextView) album.findViewById(R.id.main_title)).getText().toString());
		album.findViewById(R.id.llay_header_action).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AlbumActivity.getTracks(album).size() == 10 && AlbumActivity.getTracks(album).get(0).getTitle().equals("第12集");
			}
		});
		assertEquals("正序", AlbumActivity.getHeaderLabel(album).getText().toString());
		ListView list = (ListView) album.findViewById(R.id.listView);
		list.performItemClick(null, list.getCount() - 1, 0);
		waitFor(size(AlbumActivity.getTracks(album), 12));
		assertEquals("第1集", AlbumActivity.getTracks(album).get(11).getTitle());
	}

	@Test
	public void albumDetailsShowTheIntro() throws Exception {
		final AlbumActivity album = openAlbum();
		album.findViewById(R.id.tv_details).performClick();
		Activity details = AppStart.startNext();
		assertEquals("第1季的故事合集", ((TextView) details.findViewById(R.id.tv_details)).getText().toString());
	}

	@Test
	public void aWholeAlbumIsQueuedForDownload() throws Exception {
		final AlbumActivity album = openAlbum();
		album.findViewById(R.id.llay_header_play_all).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
				int count = dao.getTaskCount();
				return count == 12;
			}
		});
	}

	private AlbumActivity openAlbum() throws Exception {
		AlbumInfo info = new AlbumInfo();
		info.albumId = 3001;
		info.title = "故事专辑1";
		final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				new Intent(app, AlbumActivity.class).putExtra("AlbumItem", info)).setup().get();
		waitFor(size(AlbumActivity.getTracks(album), 10));
		return album;
	}
}
