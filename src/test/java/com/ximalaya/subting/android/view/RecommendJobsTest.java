/*
 * Drives the recommendations screen under Robolectric. Each test gets a fresh RecommendActivity
 * from setUp and reads the pull-to-refresh list through names(), which skips header and footer
 * rows and takes each ShareContent's imageUrl. shownFrom polls until the loading overlay is gone
 * and the expected first item appears, so each check after a tab switch or reload runs only once
 * that page has landed. The last test builds DownloadSoundsActivity instead, lays it out at
 * 480x800 and checks the banner slot against the list height.
 */
package com.ximalaya.subting.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.ads.AdView;
import com.ximalaya.subting.android.AppStart;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.myview.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ShareContent;

/** The recommendations tab, and the banners' place on the screens that have one. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {

	private RecommendActivity screen;
	private PullToRefreshListView list;

	@Before
	public void setUp() throws Exception {
		// Host preparation comes before the activity is built, because setup() runs the activity's
		// create, start and resume in one step.
		AppStart.prepareHost();
		screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		list = (PullToRefreshListView) screen.findViewById(R.id.refresh_listview);
	}

	private String[] names() {
		ListAdapter adapter = list.getAdapter();
		// The adapter's count includes header and footer rows, so both are subtracted. For
		// example, 1 header, 0 footers and 4 rows give 3 names. With no adapter the array is
		// empty, which keeps shownFrom polling instead of failing.
		String[] names = new String[adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount()];
		for (int i = 0; i < names.length; i++) {
			// Adapter positions start with the header rows, so the index is offset by the header
			// count.
			names[i] = ((ShareContent) adapter.getItem(i + list.getHeaderViewsCount())).imageUrl;
		}
		return names;
	}

	/** Waits until the list shows the given first item, with the loading overlay gone. */
	private String[] shownFrom(final String first) throws Exception {
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed. The overlay can be GONE while the previous tab's list is
				// still shown, and the first-item match rules that out. names() is read afresh on
				// every poll.
				return screen.findViewById(R.id.radio_loading_layout).getVisibility() == View.GONE
						&& names().length > 0 && names()[0].equals(first);
			}
		});
		return names();
	}

	@Test
	public void eachTabShowsItsOwnRecommendations() throws Exception {
		assertEquals(3, shownFrom("听书").length);
		screen.findViewById(R.id.recommend_tab_btn_5).performClick();
		assertEquals("电台", shownFrom("新闻")[2]);
		screen.findViewById(R.id.recommend_tab_btn_6).performClick();
		assertEquals(2, shownFrom("儿歌").length);
	}

	@Test
	public void aTabChosenBeforeTheLastOneLoadedKeepsItsOwnItems() throws Exception {
		shownFrom("听书");
		screen.findViewById(R.id.recommend_tab_btn_5).performClick();
		screen.findViewById(R.id.recommend_tab_btn_6).performClick();
		shownFrom("儿歌");
		// the first of the two pages came in after the second was chosen: it is kept for its own tab
		screen.findViewById(R.id.recommend_tab_btn_5).performClick();
		// The list is read directly instead of through shownFrom, so tab 5's items must already be
		// in place the moment it is chosen again.
		assertEquals("新闻", names()[0]);
	}

	@Test
	public void pullingReloadsTheList() throws Exception {
		shownFrom("听书");
		// Emptying the adapter first means the wait below can pass only through data reloaded by
		// the refresh, not through the old rows.
		RecommendActivity.getAdapter(screen).setItems(new java.util.ArrayList());
		RecommendActivity.getAdapter(screen).notifyDataSetChanged();
		list.triggerRefresh();
		assertEquals(3, shownFrom("听书").length);
	}

	@Test
	public void aTapOnAnItemOrItsButtonOpensItsLink() throws Exception {
		shownFrom("听书");
		// ListView positions count header rows too, so this click and getView(2) address rows of
		// the wrapping adapter, headers included.
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.audio-app.example/app/101", opened.getDataString());
		// This is a different row from the one clicked above, so its button must open the second
		// link rather than the first.
		View row = list.getAdapter().getView(2, null, list);
		// the button says what it does
		assertEquals(R.drawable.recommend_open, shadowOf(((android.widget.ImageButton) row.findViewById(R.id.actionButton)).getDrawable()).getCreatedFromResId());
		row.findViewById(R.id.actionButton).performClick();
		assertEquals("http://www.audio-app.example/app/102", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void theBannerTakesNoRoomFromTheList() throws Exception {
		DownloadSoundsActivity downloads = Robolectric.buildActivity(DownloadSoundsActivity.class).setup().get();
		View root = downloads.getWindow().getDecorView();
		// An explicit measure and layout pass at exactly 480x800 gives the views real heights. The
		// list must then be taller than 600, which leaves the banner and anything else less than
		// 200 px.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		assertTrue(((ViewGroup) downloads.findViewById(R.id.download_ad)).getChildAt(0) instanceof AdView);
		assertTrue(downloads.findViewById(R.id.home_list).getHeight() > 600);
	}
}
