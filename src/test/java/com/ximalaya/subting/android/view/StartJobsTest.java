/*
 * Runs the app's startup paths under Robolectric, launching LoadingActivity with the launcher
 * intent or through AppStart.launch. It then inspects the application's cacheMap, the
 * ObjectRegistry, broadcasts, started services and dialogs. Upgrades are driven by faking the
 * installed versionName before the splash runs and answering the dialog it shows. dialogShown and
 * updateStarted are package-visible so that SettingsJobsTest reuses them for the About screen's
 * offer. The exit test follows the shown anchor list through exit and a second start to check that
 * it comes back.
 */
package com.ximalaya.subting.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.ximalaya.subting.android.AppStart;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.service.UpdateService;
import com.ximalaya.subting.android.view.fragment.tab.AppTabAFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ApkStorage;
import unnamed.AppTools;
import unnamed.CategoryItem;
import unnamed.ListResult;
import unnamed.ObjectRegistry;

/** The start jobs: splash, version check, config, shortcut, tabs, back key, exit and crashes. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private static void installedVersion(String version) {
		TingApplication app = (TingApplication) RuntimeEnvironment.getApplication();
		// The shadow hands out its own PackageInfo, so changing versionName here changes what the
		// app reads on its next version lookup.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionName = version;
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static AlertDialog dialogShown() throws Exception {
		// Polling covers dialogs shown by work that finishes after setup returns. It returns as
		// soon as any alert dialog exists, so a stale one has to be cleared before calling this.
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The last start of the upgrade service the app asked for. */
	static Intent updateStarted() {
		Intent update = null;
		// Every started service is scanned without stopping at the first match, so the last
		// UpdateService start wins. The result is null if none was started with an explicit
		// component.
		for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(UpdateService.class.getName())) {
				update = started;
			}
		}
		return update;
	}

	@Test
	public void splashPublishesTheConfigAndOpensFiveTabs() throws Exception {
		TingMainActivity main = (TingMainActivity) AppStart.launch();
		TingApplication app = (TingApplication) main.getApplication();
		// The value types matter here: "appid" must be the string "1", while "type" must equal the
		// integer 1.
		assertEquals("1", app.cacheMap.get("appid"));
		assertEquals(1, app.cacheMap.get("type"));
		assertEquals("听海", app.cacheMap.get("title"));
		assertEquals("YOUR_ADMOB_PUBLISHER_ID", app.cacheMap.get("googlead_key"));
		// The same appid must also be published to the ObjectRegistry.
		assertEquals("1", ObjectRegistry.getInstance().get("appid"));
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		// The media service must already have an instance once the main screen is up.
		assertNotNull(LocalMediaService.getInstance());
	}

	@Test
	public void shortcutIsAskedForOnTheFirstLaunchOnly() throws Exception {
		AppStart.prepareHost();
		// Both launches are only created, not set up, so the shortcut request must be sent from
		// the create path. The count below then shows the second launch skipping it.
		Robolectric.buildActivity(LoadingActivity.class, AppStart.launcherIntent()).create();
		Robolectric.buildActivity(LoadingActivity.class, AppStart.launcherIntent()).create();
		int shortcuts = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcuts++;
				assertEquals("听海", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			}
		}
		assertEquals(1, shortcuts);
	}

	@Test
	public void optionalUpgradeDownloadsInTheBackgroundAndGoesOn() throws Exception {
		AppStart.prepareHost();
		// 0.9 gets the optional offer, while the forced test uses 0.5 to get the too-old message
		// instead.
		installedVersion("0.9");
		Robolectric.buildActivity(LoadingActivity.class, AppStart.launcherIntent()).setup();
		AlertDialog dialog = dialogShown();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("听海1.0版已经发布"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("tinghai_1.0", updateStarted().getStringExtra("apk_name"));
		AppStart.runServices();
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// apkFile is null until the download has a file, so the null check guards the
				// length read. Completion is exactly 64 * 1024 bytes.
				return ApkStorage.apkFile != null && ApkStorage.apkFile.length() == 64 * 1024;
			}
		});
		// On the optional path the splash still goes on to the main screen after the download.
		assertTrue(AppStart.startNext() instanceof TingMainActivity);
	}

	@Test
	public void forcedUpgradeDownloadsThenOpensTheInstaller() throws Exception {
		AppStart.prepareHost();
		installedVersion("0.5");
		Robolectric.buildActivity(LoadingActivity.class, AppStart.launcherIntent()).setup();
		AlertDialog dialog = dialogShown();
		assertEquals("当前版本太旧了,无法正常使用听海,请升级.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		final List<Intent> started = new ArrayList<Intent>();
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each getNextStartedActivity call consumes an intent, so polled intents are
				// collected in the list and the first one is checked as the installer.
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					started.add(next);
				}
				return !started.isEmpty();
			}
		});
		Intent installer = started.get(0);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer must point to the complete 64 * 1024-byte file.
		assertEquals(64 * 1024, new File(installer.getData().getPath()).length());
	}

	@Test
	public void tabsShowOnlyTheChosenScreen() throws Exception {
		TingMainActivity main = (TingMainActivity) AppStart.launch();
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(3);
		// Idling lets the tab change apply before visibility is read. The same pattern is then
		// checked in reverse.
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_ta3).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.fragment_ta1).getVisibility());
		tabs.setCurrentTab(0);
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_ta1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.fragment_ta3).getVisibility());
	}

	@Test
	public void backKeyHidesOrExitsAndTheShownListIsKeptForTheNextStart() throws Exception {
		TingMainActivity main = (TingMainActivity) AppStart.launch();
		AppTabAFragment tab = (AppTabAFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_ta1);
		final SoundsActivity sounds = (SoundsActivity) tab.localActivityManager.getActivity("SoundsActivity");
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Back is pressed only after 30 anchors have loaded, so there is a list for the
				// later start to restore.
				return SoundsActivity.getAnchors(sounds) != null && SoundsActivity.getAnchors(sounds).size() == 30;
			}
		});
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出听海吗？", shadowOf(dialog).getMessage().toString());
		// The neutral button dismisses the exit dialog and must leave the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button confirms the exit.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		AppStart.runServices();
		// After the exit the services run, and the registry's "anchorList" entry must end up
		// cleared. The restored list below therefore cannot come from the registry.
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ObjectRegistry.getInstance().get("anchorList") == null;
			}
		});

		// the next start shows the list kept in the database
		Robolectric.buildActivity(LoadingActivity.class, AppStart.launcherIntent()).setup();
		// After the splash hands over to the main screen, cacheMap must hold the kept list with
		// all 30 entries and the same first name.
		AppStart.startNext();
		ListResult kept = (ListResult) ((TingApplication) main.getApplication()).cacheMap.get("anchorList");
		assertEquals(30, kept.list.size());
		assertEquals("主播赵", ((CategoryItem) kept.list.get(0)).name);
	}

	@Test
	public void crashHandlerWritesTheErrorLog() throws Exception {
		AppStart.prepareHost();
		TingApplication app = (TingApplication) RuntimeEnvironment.getApplication();
		// The default handler in place after prepareHost is the one the test drives directly.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
		} catch (Throwable passedOn) {
			// the previous handler may rethrow; the log is what counts here
		}
		// The log is read from the path buildExceptionLogPath gives. It must name both the
		// exception class and its message.
		String log = new String(java.nio.file.Files.readAllBytes(new File(AppTools.buildExceptionLogPath(app)).toPath()), "UTF-8");
		assertTrue(log.contains("boom in test"));
		assertTrue(log.contains("IllegalStateException"));
	}
}
