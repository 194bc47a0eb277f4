/*
 * Drives downloads end to end under Robolectric. Tracks fetched through ApiClient are queued with
 * DownloadManager and run on DownloadTaskManager's static executor. They are recorded through
 * DownloadDao, written to disk, then shown in the downloads screens. setUp runs
 * AppStart.prepareApp before every test, and progress is mostly watched by polling with
 * AppStart.waitUntil, either the completed records in the database or the manager's in-memory task
 * list. Order against the background worker comes from holdQueue, which parks the worker behind a
 * latch so tasks can be paused before they start, and drainQueue, which waits for every job queued
 * before it.
 */
package com.ximalaya.subting.android.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.subting.android.AppStart;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.fragment.DownloadSoundsAlbumFragment;
import com.ximalaya.subting.android.view.fragment.tab.AppTabBFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiClient;
import unnamed.AppConstants;
import unnamed.AppTools;
import unnamed.DownloadDao;
import unnamed.DownloadManager;
import unnamed.DownloadTaskManager;
import unnamed.DownloadResult;
import unnamed.ObjectRegistry;
import unnamed.SoundDownloadTask;
import unnamed.Track;

/** Downloads: the engine, its records and files, and the downloads tab. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	/**
	 * Set anew by setUp before every test and passed to the download classes as their context.
	 */
	private TingApplication app;

	@Before
	public void setUp() throws Exception {
		app = AppStart.prepareApp();
	}

	/**
	 * Fetches the tracks of album albumId through ApiClient under the title 专辑 followed by the id,
	 * so album(3002) asks for 专辑3002; the tests treat 3002 as an album of two tracks.
	 */
	private List<Track> album(int albumId) {
		return ApiClient.getAlbumDownloadTracks(albumId, "专辑" + albumId, "1");
	}

	/**
	 * Counts the tasks in the manager's in-memory list whose status equals status, for example 2
	 * once both tracks of album 3002 are paused; unlike waitForFinished it never reads the
	 * database.
	 */
	private int rows(final int status) {
		int count = 0;
		for (Object task : DownloadTaskManager.getInstance(app).tasks) {
			count += ((SoundDownloadTask) task).getDownloadStatus() == status ? 1 : 0;
		}
		return count;
	}

	/**
	 * Polls until the database holds exactly count completed tasks; a new DownloadDao is opened on
	 * each poll so it reads what the worker has committed, and a count that passes the target
	 * never satisfies the wait.
	 */
	private void waitForFinished(final int count) throws Exception {
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
				return dao.getCompletedTasks().size() == count;
			}
		});
	}

	/** Holds the download queue's single worker until the returned latch opens. */
	private static CountDownLatch holdQueue() {
		final CountDownLatch latch = new CountDownLatch(1);
		// Reads the manager's private static executor by reflection; the blocking job submitted
		// next occupies its worker, so every download queued afterwards waits behind it.
		ExecutorService executor = ReflectionHelpers.getStaticField(DownloadTaskManager.class, "executor");
		executor.submit(new Runnable() {
			public void run() {
				try {
					// Blocks until the caller counts the latch down; an interrupt also ends the
					// wait and frees the worker.
					latch.await();
				} catch (InterruptedException e) {
				}
			}
		});
		return latch;
	}

	/**
	 * Waits until the queue's worker is idle: a paused download cancels its own future just after
	 * it reports the pause, so a resume is asked for only after that.
	 */
	private static void drainQueue() throws Exception {
		// Submitting an empty job and calling get() blocks the test until the worker has run it,
		// and with it everything queued before it.
		ExecutorService executor = ReflectionHelpers.getStaticField(DownloadTaskManager.class, "executor");
		executor.submit(new Runnable() {
			public void run() {
			}
		}).get();
	}

	/** Queues album 3002's two tracks and pauses them all before the queue reaches them. */
	private void queueAlbumPaused() throws Exception {
		// Makes sure the manager exists before holdQueue reads its static executor.
		DownloadTaskManager.getInstance(app);
		CountDownLatch latch = holdQueue();
		DownloadManager.insertTracks(album(3002), app, new Handler(Looper.getMainLooper()));
		// Pauses both tasks while the worker is still parked, so neither begins downloading before
		// it is paused.
		DownloadTaskManager.getInstance(app).pauseAll();
		// Only now frees the worker, which then reaches the two paused tasks.
		latch.countDown();
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(SoundDownloadTask.DOWNLOAD_PAUSE) == 2;
			}
		});
		// Lets each paused task finish cancelling itself, as drainQueue describes, so a later
		// resume finds the worker idle.
		drainQueue();
	}

	private static byte[] file(String path) throws Exception {
		// Reads the whole file; a missing path makes readAllBytes throw, which fails the test.
		return java.nio.file.Files.readAllBytes(new File(path).toPath());
	}

	@Test
	public void anAlbumDownloadsToFilesListedByAlbumAndPlaysFromThem() throws Exception {
		List<Track> tracks = album(3002);
		// insertTracks returns its result straight away, while the downloads themselves run on the
		// worker and are awaited next.
		assertEquals(DownloadResult.SUCCESS, DownloadManager.insertTracks(tracks, app, new Handler(Looper.getMainLooper())));
		waitForFinished(2);
		SoundDownloadTask first = (SoundDownloadTask) new DownloadDao(app).getCompletedTasks().get(0);
		// The first completed file must be byte for byte what AppStart.read returns for its
		// getPlayUrl64 address.
		assertArrayEquals(AppStart.read(first.getPlayUrl64()), file(first.getPlayPath(0)));

		TingMainActivity main = (TingMainActivity) AppStart.launch();
		// The downloads tab is the fragment at fragment_ta0, which hosts DownloadSoundsActivity in
		// its local activity manager.
		AppTabBFragment tab = (AppTabBFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_ta0);
		DownloadSoundsActivity downloads = (DownloadSoundsActivity) tab.localActivityManager.getActivity("DownloadSoundsActivity");
		final ListView albums = (ListView) downloads.findViewById(R.id.home_list);
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// One row is expected, as both tracks belong to album 3002.
				return albums.getAdapter() != null && albums.getAdapter().getCount() == 1;
			}
		});
		albums.performItemClick(null, 0, 0);
		// Idling the main looper commits the fragment change the click starts, so the album page
		// is in R.id.content.
		shadowOf(Looper.getMainLooper()).idle();
		DownloadSoundsAlbumFragment albumPage = (DownloadSoundsAlbumFragment) tab.getChildFragmentManager().findFragmentById(R.id.content);
		DownloadSoundsAlbumActivity albumScreen = (DownloadSoundsAlbumActivity) albumPage.localActivityManager.getActivity("DownloadSoundsAlbumActivity");
		ListView list = (ListView) albumScreen.findViewById(R.id.down_album_list);
		// Header rows are subtracted, leaving the two downloaded tracks.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		list.performItemClick(null, 1, 0);
		// Starts the activity the tap asked for; playback is then awaited through the service's
		// static playState.
		AppStart.startNext();
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return LocalMediaService.playState == 4;
			}
		});
		// The service plays the downloaded file's local path rather than a network address.
		assertEquals(first.getPlayPath(0), LocalMediaService.getInstance().getCurrentUrl());
	}

	@Test
	public void oneTrackFromThePlayerIsQueuedOnce() throws Exception {
		// The playback service is started and run first; the player screen below is built on its
		// own, outside the tabs.
		app.startService(new Intent(app, LocalMediaService.class));
		AppStart.runServices();
		unnamed.PlayQueue queue = new unnamed.PlayQueue();
		queue.setTracks(album(3003));
		queue.setMode(8);
		ObjectRegistry.getInstance().put("playlist", queue);
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		player.findViewById(R.id.title_bar_button).performClick();
		waitForFinished(1);
		// A second tap after the track finished must add no record: the count stays 1 and a toast
		// reports 该声音已下载.
		player.findViewById(R.id.title_bar_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new DownloadDao(app).getTaskCount());
		assertEquals("该声音已下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pausedDownloadsWaitAndResumeWhenAsked() throws Exception {
		queueAlbumPaused();
		// Resuming after the pause lets both queued tracks of album 3002 finish.
		DownloadTaskManager.getInstance(app).resumeAllIncomplete();
		waitForFinished(2);
	}

	@Test
	public void aTapOnAPausedDownloadInTheTrackListResumesIt() throws Exception {
		queueAlbumPaused();
		final DownloadSoundsActivity downloads = Robolectric.buildActivity(DownloadSoundsActivity.class).setup().get();
		// Switches the downloads screen to its per-track list.
		downloads.findViewById(R.id.dl_tab_right).performClick();
		final ListView tracks = (ListView) downloads.findViewById(R.id.home_list);
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tracks.getAdapter() != null && tracks.getAdapter().getCount() == 2;
			}
		});
		// Passes the row view the adapter builds for row 0 as the clicked view.
		tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, 0);
		waitForFinished(1);
		// Only the tapped track resumed; the other is still paused.
		assertEquals(1, rows(SoundDownloadTask.DOWNLOAD_PAUSE));
	}

	@Test
	public void afterARestartFailedDownloadsRunAgainAndPausedOnesWait() throws Exception {
		queueAlbumPaused();
		// Marks one of the two paused tasks as failed and writes that to the database, then closes
		// the DAO, leaving one failed and one paused record.
		SoundDownloadTask failed = (SoundDownloadTask) DownloadTaskManager.getInstance(app).tasks.get(0);
		failed.setDownloadStatus(SoundDownloadTask.DOWNLOAD_FAILED);
		DownloadDao dao = new DownloadDao(app);
		dao.updateTask(failed);
		dao.close();

		// Clearing the singleton and calling resetTasks before the next getInstance stands for a
		// restart: a fresh manager is built from the stored records.
		ReflectionHelpers.setStaticField(DownloadTaskManager.class, "instance", null);
		new DownloadDao(app).resetTasks();
		DownloadTaskManager.getInstance(app);
		// The failed task runs again and completes, while the paused one stays paused.
		waitForFinished(1);
		assertEquals(1, rows(SoundDownloadTask.DOWNLOAD_PAUSE));
	}

	@Test
	public void removingOneDeletesItsRecordAndFile() throws Exception {
		DownloadManager.insertTracks(album(3002), app, new Handler(Looper.getMainLooper()));
		waitForFinished(2);
		SoundDownloadTask task = (SoundDownloadTask) DownloadTaskManager.getInstance(app).tasks.get(0);
		String path = task.getPlayPath(0);
		// removeTrack must drop the database record and delete the file, whose path was read from
		// the task before removal.
		DownloadTaskManager.getInstance(app).removeTrack(task);
		assertEquals(1, new DownloadDao(app).getTaskCount());
		assertTrue(!new File(path).exists());
	}

	@Test
	public void badUrlsAndDuplicatesAreRefusedAndPartFilesResumed() throws Exception {
		// A track with only an id has no address, so insertTrack refuses it with INVALID_URL.
		Track noUrl = new Track();
		noUrl.setTrackId(1);
		assertEquals(DownloadResult.INVALID_URL, DownloadManager.insertTrack(noUrl, app));

		Track track = album(3002).get(0);
		byte[] whole = AppStart.read(track.getPlayUrl64());
		new File(AppConstants.downloadDir).mkdirs();
		// Writes the first 1000 of the real bytes under the md5 of the address in downloadDir, the
		// same path the finished file is read from below.
		FileOutputStream part = new FileOutputStream(new File(AppConstants.downloadDir, AppTools.md5Text(track.getPlayUrl64())));
		part.write(whole, 0, 1000);
		part.close();
		assertEquals(DownloadResult.SUCCESS, DownloadManager.insertTrack(track, app));
		// Inserting the same track twice still reports SUCCESS, yet only one record is kept.
		assertEquals(DownloadResult.SUCCESS, DownloadManager.insertTrack(track, app));
		waitForFinished(1);
		assertEquals(1, new DownloadDao(app).getTaskCount());
		// The partial file must end as a complete copy of the served bytes.
		assertArrayEquals(whole, file(AppConstants.downloadDir + AppTools.md5Text(track.getPlayUrl64())));
	}

	/** Taps the downloads tab of the main screen; returns the downloads it shows. */
	private static DownloadSoundsActivity openDownloads(TingMainActivity main) {
		((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// Idles the main looper so the tab switch takes effect before the hosted activity is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AppTabBFragment tab = (AppTabBFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_ta0);
		return (DownloadSoundsActivity) tab.localActivityManager.getActivity("DownloadSoundsActivity");
	}

	private static String rowStatus(ListView list, int row) {
		// Reads the status text of a child view, so only rows that are laid out can be read.
		return ((TextView) list.getChildAt(row).findViewById(R.id.download_text)).getText().toString();
	}

	@Test
	public void theDownloadsTabShowsWhatWasDownloadedInTheOnlineTab() throws Exception {
		TingMainActivity main = (TingMainActivity) AppStart.launch();
		// Queues the whole album opened in the online tab; 12 matches the track count
		// OnlineJobsTest expects for it.
		OnlineJobsTest.openAlbum(main).findViewById(R.id.llay_header_play_all).performClick();
		waitForFinished(12);
		final ListView albums = (ListView) openDownloads(main).findViewById(R.id.home_list);
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The twelve tracks come from one album and so show as a single album row.
				return albums.getAdapter() != null && albums.getAdapter().getCount() == 1;
			}
		});
	}

	@Test
	public void theTrackRowsShowWaitingPausedAndLeaveWhenDone() throws Exception {
		final TingMainActivity main = (TingMainActivity) AppStart.launch();
		DownloadTaskManager.getInstance(app);
		// Parks the worker so the two tracks stay waiting while the screen is checked.
		CountDownLatch latch = holdQueue();
		DownloadManager.insertTracks(album(3002), app, new Handler(Looper.getMainLooper()));
		final DownloadSoundsActivity downloads = openDownloads(main);
		downloads.findViewById(R.id.dl_tab_right).performClick();
		final ListView tracks = (ListView) downloads.findViewById(R.id.home_list);
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Lays out the main screen on every poll, so the list creates the child rows
				// rowStatus reads.
				AppStart.layOut(main);
				return tracks.getChildCount() == 2;
			}
		});
		// With the worker parked, the second row shows 等待下载.
		assertEquals("等待下载", rowStatus(tracks, 1));
		// the menu button says what it is, and offers 全部暂停 while downloads wait
		android.widget.ImageView menu = (android.widget.ImageView) downloads.findViewById(R.id.download_menu_button);
		assertEquals(R.drawable.download_menu, shadowOf(menu.getDrawable()).getCreatedFromResId());
		menu.performClick();
		// Item 1 of the menu dialog pauses everything while the worker is still parked; the worker
		// is freed only afterwards.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		latch.countDown();
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rowStatus(tracks, 0).equals("暂停") && rowStatus(tracks, 1).equals("暂停");
			}
		});
		// Waits for the paused tasks to finish cancelling before resuming, as drainQueue
		// describes.
		drainQueue();
		menu.performClick();
		// The same item 1 now starts the paused downloads again, which the wait for two finished
		// tasks confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForFinished(2);
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Finished downloads leave the track list, so it ends empty.
				return tracks.getAdapter().getCount() == 0;
			}
		});
	}

	@Test
	public void anEmptyTabShowsItsPictureAndAFullDiskStopsDownloads() throws Exception {
		DownloadSoundsActivity downloads = Robolectric.buildActivity(DownloadSoundsActivity.class).setup().get();
		// as the downloads tab does each time it shows
		downloads.refreshList();
		// With no downloads, the empty picture is shown.
		assertEquals(android.view.View.VISIBLE, downloads.emptyIcon.getVisibility());
		assertEquals(R.drawable.album_big_empty, shadowOf(downloads.emptyIcon.getDrawable()).getCreatedFromResId());

		// Registers the external storage directory with 100 blocks, 0 free and 0 available, so the
		// disk reads as full.
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100, 0, 0);
		DownloadManager.insertTracks(album(3002), app, new Handler(Looper.getMainLooper()));
		// The out-of-space dialog appears asynchronously, so the test polls for it.
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		assertEquals("磁盘空间不足, 请释放空间再继续下载", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No download completes on a full disk.
		assertEquals(0, new DownloadDao(app).getCompletedTasks().size());
	}
}
