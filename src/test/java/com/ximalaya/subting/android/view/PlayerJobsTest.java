/*
 * Exercises playback from the player screen through LocalMediaService. Each test opens 故事专辑1 with
 * OnlineJobsTest.openAlbum and taps a track to start PlayerActivity. Most then wait until the
 * service's static playState is 4 and its current address names the expected track. Controls are
 * driven through the player's views, broadcasts, phone state or direct service calls, and their
 * effect is read back from playState, the media player's position or the player's views. Idling
 * the main looper after a call lets posted work reach the views before assertions are made.
 */
package com.ximalaya.subting.android.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.ximalaya.subting.android.AppStart;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;

import java.io.File;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AlbumInfo;
import unnamed.AppConstants;
import unnamed.AppTools;
import unnamed.CompletionListener;

/** Playing: the player screen, the playback service and what they join. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

	private TingApplication app;

	@Before
	public void setUp() throws Exception {
		app = AppStart.prepareApp();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		AppStart.waitUntil(done);
	}

	/**
	 * Matches the segment slash, id, underscore, so playing(4001) is true for
	 * .../audio/4001_32.mp3 but not for track 40010, and only while playState is 4.
	 */
	private static Callable<Boolean> playing(final int trackId) {
		return new Callable<Boolean>() {
			public Boolean call() {
				String url = LocalMediaService.getInstance().getCurrentUrl();
				return LocalMediaService.playState == 4 && url != null && url.contains("/" + trackId + "_");
			}
		};
	}

	/**
	 * Main screen from the last openFromAlbum, kept for tests that return to it.
	 */
	private TingMainActivity main;

	/** From the start, opens 故事专辑1 in the online tab and taps its track at index; returns the player. */
	private PlayerActivity openFromAlbum(int index) throws Exception {
		main = (TingMainActivity) AppStart.launch();
		AlbumActivity albumScreen = OnlineJobsTest.openAlbum(main);
		ListView list = (ListView) albumScreen.findViewById(R.id.listView);
		// Track positions are offset by two in the list, so index 0 taps position 2; index i then
		// plays track 4001 + i, as the tests below expect.
		list.performItemClick(null, index + 2, 0);
		return (PlayerActivity) AppStart.startNext();
	}

	private static String pageTitle(PlayerActivity player, int index) {
		// Reads the title from the pager page at index.
		return ((TextView) PlayerActivity.findItemView(player, index).findViewById(R.id.track_title)).getText().toString();
	}

	@Test
	public void aTrackChosenInTheAlbumPlaysInThePlayer() throws Exception {
		PlayerActivity player = openFromAlbum(2);
		// Index 2 plays track 4003, the third episode.
		waitFor(playing(4003));
		assertEquals("第3集", pageTitle(player, 2));
		// The pager opens on the tapped track.
		assertEquals(2, PlayerActivity.getViewPager(player).getCurrentItem());
	}

	@Test
	public void playPauseNextAndPrevious() throws Exception {
		PlayerActivity player = openFromAlbum(0);
		waitFor(playing(4001));
		player.findViewById(R.id.play_pause).performClick();
		// Each tap toggles playState between 4 and 5.
		assertEquals(5, LocalMediaService.playState);
		player.findViewById(R.id.play_pause).performClick();
		assertEquals(4, LocalMediaService.playState);
		player.findViewById(R.id.play_next).performClick();
		waitFor(playing(4002));
		player.findViewById(R.id.play_prev).performClick();
		waitFor(playing(4001));
		// Back on the first track, previous is disabled.
		assertTrue(!player.findViewById(R.id.play_prev).isEnabled());
	}

	@Test
	public void theMainScreenButtonOpensThePlayerOnTheServiceQueue() throws Exception {
		// The player closes while the service keeps playing track 4002.
		openFromAlbum(1).finish();
		waitFor(playing(4002));
		// The main screen's player_anim button opens a new player on the service's queue, at its
		// current index 1.
		main.findViewById(R.id.player_anim).performClick();
		PlayerActivity player = (PlayerActivity) AppStart.startNext();
		assertEquals(1, PlayerActivity.getViewPager(player).getCurrentItem());
		assertEquals("第2集", pageTitle(player, 1));
	}

	@Test
	public void seekingMovesThePlayer() throws Exception {
		openFromAlbum(0);
		waitFor(playing(4001));
		LocalMediaService.getInstance().seekToTenThousandths(5000);
		shadowOf(Looper.getMainLooper()).idle();
		// 5000 ten-thousandths is half the track, which the test expects at 30000 ms.
		assertEquals(30000, LocalMediaService.getMediaPlayer().getCurrentPosition());
	}

	@Test
	public void resumingAfterAnErrorKeepsThePosition() throws Exception {
		openFromAlbum(0);
		waitFor(playing(4001));
		LocalMediaService.getInstance().seekToTenThousandths(5000);
		shadowOf(Looper.getMainLooper()).idle();
		// Sets playState to 8 by hand, so the service is in that state when resumeFromError runs.
		LocalMediaService.playState = 8;
		LocalMediaService.getInstance().resumeFromError();
		waitFor(playing(4001));
		int position = LocalMediaService.getMediaPlayer().getCurrentPosition();
		// Playback resumes near the 30000 ms seek point, allowing up to 5000 ms of further play.
		assertTrue(position >= 30000 && position < 35000);
	}

	@Test
	public void completionFollowsThePlayMode() throws Exception {
		// Seeded, so the random draws are the same on every run.
		Random random = new Random(7);
		assertEquals(3, CompletionListener.nextIndex(0, 2, 4, random));
		assertEquals(-1, CompletionListener.nextIndex(0, 3, 4, random));
		assertEquals(0, CompletionListener.nextIndex(1, 3, 4, random));
		// This call is only checked to stay within 0 to 3, over 20 draws.
		for (int i = 0; i < 20; i++) {
			int next = CompletionListener.nextIndex(2, 1, 4, random);
			assertTrue(next >= 0 && next < 4);
		}
		assertEquals(-1, CompletionListener.nextIndex(1, 0, 0, random));

		openFromAlbum(0);
		waitFor(playing(4001));
		// Two progress ticks by hand, which the play counter asserted below must reflect.
		new unnamed.ProgressTask(LocalMediaService.getInstance()).run();
		new unnamed.ProgressTask(LocalMediaService.getInstance()).run();
		// The server's play count of the next track before completion.
		int before = playtimes(4002);
		// Fires completion as the platform player would at the end of track 4001.
		shadowOf(LocalMediaService.getMediaPlayer()).invokeCompletionListener();
		// what the report of the next track carries: the track listened to before it, and for how long
		assertEquals(4001, LocalMediaService.getLastTrackId(LocalMediaService.getInstance()));
		assertTrue(LocalMediaService.getPlayCounter(LocalMediaService.getInstance()) >= 2);
		waitFor(playing(4002));
		// Waits 2500 ms of wall-clock time after 4002 starts, giving any further report time to
		// arrive before the count is checked.
		final long settled = System.currentTimeMillis() + 2500;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > settled;
			}
		});
		// started, and reported, once
		assertEquals(before + 1, playtimes(4002));
	}

	/** The plays the server counts for a track. */
	private static int playtimes(int trackId) throws Exception {
		String json = new String(AppStart.read("http://app.podcast-api.example/1/tracks/" + trackId), "UTF-8");
		// The greedy leading pattern keeps the last playtimes in the text; if the key is absent,
		// replaceFirst returns the whole JSON and parseInt throws NumberFormatException.
		return Integer.parseInt(json.replaceFirst("(?s).*\"playtimes\":(\\d+).*", "$1"));
	}

	@Test
	public void theModeButtonGoesOrderCircleRandomAndShowsEach() throws Exception {
		PlayerActivity player = openFromAlbum(0);
		waitFor(playing(4001));
		String[] labels = { "列表循环", "随机播放", "顺序播放" };
		int[] icons = { R.drawable.subting_loopplay, R.drawable.subting_randomplay, R.drawable.subting_sequenceplay };
		for (int i = 0; i < 3; i++) {
			player.findViewById(R.id.play_mode).performClick();
			// Each tap moves playMode one step modulo 3, going 1, 2, 0 from 0, with the label and
			// icon listed for that step.
			assertEquals((i + 1) % 3, PlayerActivity.playMode);
			assertEquals(labels[i], ((TextView) player.findViewById(R.id.play_mode_text)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) player.findViewById(R.id.play_mode_icon)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void progressTicksReachTheSeekBarAndKeepTheBufferedShare() throws Exception {
		PlayerActivity player = openFromAlbum(0);
		waitFor(playing(4001));
		// Seeks to a quarter, 2500 of 10000, which the seek bar then shows as 2500.
		LocalMediaService.getInstance().seekToTenThousandths(2500);
		// the stream reports 40% buffered, as the platform's player does
		android.media.MediaPlayer.OnBufferingUpdateListener buffering = org.robolectric.util.ReflectionHelpers.getField(LocalMediaService.getMediaPlayer(), "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(LocalMediaService.getMediaPlayer(), 40);
		shadowOf(Looper.getMainLooper()).idle();
		// 40 percent appears as 4000 in the bar's secondary progress, which the tick below must
		// keep.
		assertEquals(4000, PlayerActivity.getSeekBar(player).getSecondaryProgress());
		new unnamed.ProgressTask(LocalMediaService.getInstance()).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2500, PlayerActivity.getSeekBar(player).getProgress());
		assertEquals(4000, PlayerActivity.getSeekBar(player).getSecondaryProgress());
	}

	@Test
	public void callsAndHeadsetUnplugPause() throws Exception {
		openFromAlbum(0);
		waitFor(playing(4001));
		// A ringing call sets playState to 5, and idle returns it to 4.
		shadowOf((TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(5, LocalMediaService.playState);
		shadowOf((TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(4, LocalMediaService.playState);
		// A headset plug broadcast with state 0 sets playState to 5 as well.
		app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, LocalMediaService.playState);
	}

	@Test
	public void notificationButtonsPauseAndSkip() throws Exception {
		openFromAlbum(0);
		waitFor(playing(4001));
		// Playback runs with a foreground notification.
		assertNotNull(shadowOf(LocalMediaService.getInstance()).getLastForegroundNotification());
		app.sendBroadcast(new Intent("DO_PAUSE_PLAY"));
		shadowOf(Looper.getMainLooper()).idle();
		// A DO_PAUSE_PLAY broadcast sets playState to 5, and DO_PLAYNEXT then moves on to 4002.
		assertEquals(5, LocalMediaService.playState);
		app.sendBroadcast(new Intent("DO_PLAYNEXT"));
		waitFor(playing(4002));
	}

	@Test
	public void nextOnTheLastTrackGoesBackToTheFirstAndAStickyRestartKeepsPlaying() throws Exception {
		openFromAlbum(9);
		waitFor(playing(4010));
		// Next from track 4010, at index 9, wraps to 4001 at index 0.
		app.sendBroadcast(new Intent("DO_PLAYNEXT"));
		waitFor(playing(4001));
		assertEquals(0, LocalMediaService.getInstance().getPlaylist().getIndex());
		// the system restarts the sticky service without an intent
		LocalMediaService.getInstance().onStartCommand(null, 0, 2);
		assertEquals(4, LocalMediaService.playState);
	}

	@Test
	public void listeningIsReportedAndItsTokensKept() throws Exception {
		openFromAlbum(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The report counts as done once listenInfo holds a uuid; the lastRk token must
				// then be non-empty too.
				return app.getSharedPreferences("listenInfo", 0).contains("uuid");
			}
		});
		assertTrue(app.getSharedPreferences("listenInfo", 0).getString("lastRk", "").length() > 0);
	}

	@Test
	public void shareSendsTheTrackToTheMessagingApp() throws Exception {
		final PlayerActivity player = openFromAlbum(0);
		waitFor(playing(4001));
		// Clears the last request so the wait sees only this share.
		WXAPIFactory.lastRequest = null;
		// The play_list button opens morePopup, whose share item sends the request.
		player.findViewById(R.id.play_list).performClick();
		player.morePopup.getContentView().findViewById(R.id.activity_main_sounds_pupop_new_share).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WXAPIFactory.lastRequest != null;
			}
		});
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
		assertEquals("第1集", req.message.title);
		// Sent to a chat session with the track title, and a music address ending in 4001_64.mp3.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertTrue(((WXMusicObject) req.message.mediaObject).musicDataUrl.endsWith("/audio/4001_64.mp3"));
	}

	@Test
	public void streamsGoThroughTheCachingProxyAndNextTracksArePrefetched() throws Exception {
		openFromAlbum(0);
		waitFor(playing(4001));
		String remote = "http://files.podcast-cdn.example/audio/4001_32.mp3";
		// Reading the remote address through CacheManager's proxy must give the same bytes as
		// reading it directly.
		byte[] viaProxy = AppStart.read(unnamed.CacheManager.create(50000).proxyUrl(remote, null).toString());
		assertArrayEquals(AppStart.read(remote), viaProxy);
		// Prefetching of track 4002 shows as its .index file in incompleteDir, named by the md5 of
		// its address.
		final File next = new File(AppConstants.incompleteDir, AppTools.md5Text("http://files.podcast-cdn.example/audio/4002_32.mp3") + ".index");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return next.exists();
			}
		});
	}
}
