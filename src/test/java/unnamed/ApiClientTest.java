/*
 * Checks that ApiClient's announcer and album-track requests answer from the bundled data:
 * announcer albums come back split into pages, and album tracks come back in the order asked for.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own requests against the server stand-in, whose answers come from its data file. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Test
	public void announcerAlbumsArePagedFromTheData() {
		// The test expects 10 albums per page, so announcer 2001's 12 albums give maxPageId 2.
		UserResponse first = ApiClient.getAnnouncerPage("2001", 1, "1", 1);
		assertEquals(0, first.ret);
		assertEquals("主播赵", first.nickname);
		assertEquals(12, first.totalCount);
		assertEquals(2, first.maxPageId);
		assertEquals(10, first.list.size());
		// Page 2 holds the 2 albums left after the first 10 (12 - 10).
		UserResponse second = ApiClient.getAnnouncerPage("2001", 2, "1", 1);
		assertEquals(2, second.pageId);
		assertEquals(2, second.list.size());
		assertEquals("故事专辑11", ((AlbumInfo) second.list.get(0)).title);
	}

	@Test
	public void albumTracksFollowTheRequestedOrder() {
		// Only the ordering flag differs between the two calls, so the first track must be episode
		// 1 one way and episode 12 the other.
		AlbumTracks ascending = ApiClient.getAlbumTracks(3001, 1, true, "1", 0);
		AlbumTracks descending = ApiClient.getAlbumTracks(3001, 1, false, "1", 0);
		assertEquals(12, ascending.commentCount);
		assertEquals("第1集", ((Track) ascending.tracks.get(0)).getTitle());
		assertEquals("第12集", ((Track) descending.tracks.get(0)).getTitle());
		// Only the URL's ending is checked, so the host part may vary.
		assertTrue(((Track) ascending.tracks.get(0)).getPlayUrl64().endsWith("/audio/4001_64.mp3"));
		assertTrue(((Track) ascending.tracks.get(0)).mp3size_32 > 0);
	}
}
