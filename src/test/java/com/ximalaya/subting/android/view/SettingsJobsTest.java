/*
 * Exercises the settings tab and the screens behind it, each test starting from an application
 * prepared in setUp. openSettings taps the fourth tab of the main screen, idles the main looper
 * and takes the hosted SettingActivity from the tab fragment's local activity manager. The row,
 * wake-up and About tests go through it, while the sleep-timer, storage and help tests build their
 * activities directly. Alarms are read from the shadow AlarmManager and replayed by hand, and the
 * upgrade tests run UpdateService through AppStart.runServices and poll for the downloaded file or
 * a failure notification.
 */
package com.ximalaya.subting.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import com.ximalaya.subting.android.AppStart;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.fragment.tab.AppTabCFragment;
import com.ximalaya.subting.android.view.setting.AboutActivity;
import com.ximalaya.subting.android.view.setting.AlarmReceiver;
import com.ximalaya.subting.android.view.setting.HelpActivity;
import com.ximalaya.subting.android.view.setting.PlanTerminateActivity;
import com.ximalaya.subting.android.view.setting.RepeatSettingActivity;
import com.ximalaya.subting.android.view.setting.UsedSpaceSizeAct;
import com.ximalaya.subting.android.view.setting.WakeUpSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConstants;
import unnamed.AppTools;
import unnamed.DownloadDao;
import unnamed.ObjectRegistry;
import unnamed.WeekRepeat;

/** The settings tab and its screens: sleep timer, wake-up alarm, storage, help and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private TingApplication app;

	@Before
	public void setUp() throws Exception {
		// Each test gets a newly prepared application, and the preferences and system services
		// below are read from it.
		app = AppStart.prepareApp();
	}

	private SharedPreferences alarmSettings() {
		// This preferences file holds the switches the tests read and set: "is_delay_opend" and
		// "repeat_week_days".
		return app.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
	}

	private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
		// Robolectric's getNextScheduledAlarm removes the alarm it returns, so each call yields
		// the next one in the queue. The wake-up loop relies on this to pick up the alarm that is
		// rescheduled after each ring.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	/** Taps the settings tab of the main screen; returns the settings it shows, laid out. */
	private static SettingActivity openSettings(TingMainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		// Idling runs the work posted by the tab change before the fragment is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Laying out gives the settings lists real child rows, which the row test counts with
		// getChildCount.
		AppStart.layOut(main);
		AppTabCFragment tab = (AppTabCFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_ta3);
		// The settings screen is an activity hosted in the fragment's LocalActivityManager under
		// this id, so it is fetched there and not from the fragment's views.
		return (SettingActivity) tab.localActivityManager.getActivity("SettingActivity");
	}

	@Test
	public void everySettingsRowShowsAndOpensItsScreen() throws Exception {
		SettingActivity settings = openSettings((TingMainActivity) AppStart.launch());
		// The lists and the rows of expected screens are paired by index: item i of list l must
		// open expected[l][i].
		int[] lists = { R.id.category_options_list, R.id.category_cache_list, R.id.category_switch_list };
		Class<?>[][] expected = { { WakeUpSettingActivity.class, PlanTerminateActivity.class }, { UsedSpaceSizeAct.class },
				{ HelpActivity.class, AboutActivity.class } };
		for (int l = 0; l < lists.length; l++) {
			ListView list = (ListView) settings.findViewById(lists[l]);
			// getChildCount counts laid-out rows only, so this depends on openSettings having laid
			// the screen out.
			assertEquals(expected[l].length, list.getChildCount());
			for (int i = 0; i < expected[l].length; i++) {
				list.performItemClick(list.getChildAt(i), i, 0);
				// getNextStartedActivity consumes the intent, so each click is matched against its
				// own start.
				assertEquals(expected[l][i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void theSleepTimerPausesPlaybackUnlessSwitchedOff() throws Exception {
		PlanTerminateActivity plan = Robolectric.buildActivity(PlanTerminateActivity.class).setup().get();
		ListView rows = (ListView) plan.findViewById(R.id.plan_list_view);
		// The row is made from the adapter rather than found on screen, so its switch is touched
		// directly.
		android.view.View toggle = rows.getAdapter().getView(0, null, rows).findViewById(R.id.toggle);
		// a tap on the switch's right half turns it on
		toggle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 70, 10, 0));
		// A DOWN followed by an UP at the same point makes a tap. The next line checks that the
		// first item is now enabled.
		toggle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 70, 10, 0));
		assertTrue(PlanTerminateActivity.getItems(plan).get(0).isEnabled());
		// Row 1 chooses the delay; the ten minutes expected below match minutesForOption(1) in the
		// repeat-days test.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
		// The time is taken before the back key, so the trigger should be about before plus 600000
		// ms. The 5000 ms tolerance covers the time the key handling takes.
		long before = System.currentTimeMillis();
		// The alarm is read only after the back key, which is where the test expects it to be
		// scheduled.
		plan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
		assertTrue(Math.abs(alarm.triggerAtTime - before - 10 * 60 * 1000L) < 5000);
		// The PendingIntent's saved intent is kept so it can be handed straight to AlarmReceiver,
		// without waiting for the alarm to go off.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("sleep_termination", fired.getStringExtra("intent_type"));

		app.startService(new Intent(app, LocalMediaService.class));
		// The started media service is brought up before playState is set, so the receiver finds a
		// running service.
		AppStart.runServices();
		LocalMediaService.playState = 4;
		alarmSettings().edit().putBoolean("is_delay_opend", false).commit();
		new AlarmReceiver().onReceive(app, fired);
		// With "is_delay_opend" false the receiver must leave playState at 4.
		assertEquals(4, LocalMediaService.playState);
		alarmSettings().edit().putBoolean("is_delay_opend", true).commit();
		// A playing player is supplied only before the second delivery, whose switch is on and
		// which must move playState from 4 to 5.
		startPlaying();
		new AlarmReceiver().onReceive(app, fired);
		assertEquals(5, LocalMediaService.playState);
	}

	/** Gives the service a playing player for the receiver to pause. */
	private static void startPlaying() throws Exception {
		android.media.MediaPlayer player = new android.media.MediaPlayer();
		player.setDataSource("http://files.podcast-cdn.example/audio/4001_32.mp3");
		// prepare comes before start because MediaPlayer allows start only from a prepared state.
		player.prepare();
		player.start();
		// The player is written by reflection into LocalMediaService's static mediaPlayer field,
		// so renaming that field breaks this test.
		org.robolectric.util.ReflectionHelpers.setStaticField(LocalMediaService.class, "mediaPlayer", player);
		LocalMediaService.playState = 4;
	}

	/** The system fires a one-shot alarm, and keeps its PendingIntent no longer. */
	private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		// send delivers the intent the way the alarm would. Idling then runs the broadcast and
		// whatever it posts, including the start of the ringing screen.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		alarm.operation.cancel();
	}

	@Test
	public void theWakeUpAlarmIsSetForTheChosenTimeAndDaysAndRingsEachTime() throws Exception {
		SettingActivity settings = openSettings((TingMainActivity) AppStart.launch());
		((ListView) settings.findViewById(R.id.category_options_list)).performItemClick(null, 0, 0);
		WakeUpSettingActivity wake = (WakeUpSettingActivity) AppStart.startNext();
		ListView rows = (ListView) wake.findViewById(R.id.wake_setting_list);
		// The same tap at x 70 as in the sleep-timer test switches the wake-up alarm on.
		android.view.View toggle = rows.getAdapter().getView(0, null, rows).findViewById(R.id.muteswitch);
		toggle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 70, 10, 0));
		toggle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 70, 10, 0));
		// 重复: 周六 and 周日
		rows.performItemClick(null, 1, 0);
		RepeatSettingActivity repeat = (RepeatSettingActivity) AppStart.startNext();
		ListView days = (ListView) repeat.findViewById(R.id.plan_list_view);
		// Checkbox rows 5 and 6 map to bits 5 and 6 of the saved mask: (1 << 5) | (1 << 6) = 32 +
		// 64 = 96.
		days.getAdapter().getView(5, null, days).findViewById(R.id.alarm_checkbox).performClick();
		days.getAdapter().getView(6, null, days).findViewById(R.id.alarm_checkbox).performClick();
		// The back button finishes the repeat screen with a result. Robolectric does not route
		// that result between separately built activities, so receiveResult hands it to the
		// wake-up screen, which then stores the days.
		repeat.findViewById(R.id.homePageBack).performClick();
		shadowOf(wake).receiveResult(repeat.getIntent(), shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
		assertEquals((1 << 5) | (1 << 6), alarmSettings().getInt("repeat_week_days", 0));
		// 时间: 07:30
		rows.performItemClick(null, 2, 0);
		// The time row opens a TimePickerDialog, and the latest dialog is taken to be it.
		android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the time is what schedules the alarm that is read here.
		ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
		// The expected trigger time comes from the same helper with the same mask. The day-of-week
		// check below confirms independently that it falls on a Saturday or Sunday.
		assertEquals(AppTools.computeAlarmMillis(7, 30, new WeekRepeat((1 << 5) | (1 << 6))), alarm.triggerAtTime);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertTrue(at.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);

		// it rings, is stopped with 确定, and rings again at the next one
		for (int ring = 0; ring < 2; ring++) {
			// Each pass fires the current alarm, expects a ringing screen with its sound playing,
			// and stops it with the positive button. It then takes the newly scheduled alarm, so
			// two passes show that the alarm is set again after it rings.
			fire(alarm);
			WakeUpSettingActivity ringing = (WakeUpSettingActivity) AppStart.startNext();
			android.media.MediaPlayer sound = WakeUpSettingActivity.getPlayer(ringing);
			assertTrue(sound.isPlaying());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling lets the work posted by the button run before the player is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(!sound.isPlaying());
			alarm = nextAlarm();
		}
	}

	@Test
	public void theNextAlarmFollowsTheRepeatDays() {
		Calendar now = Calendar.getInstance();
		// One hour after the current hour, wrapping 23 to 0. With an empty mask the alarm must
		// fall within the next 24 hours.
		int hour = (now.get(Calendar.HOUR_OF_DAY) + 1) % 24;
		long every = AppTools.computeAlarmMillis(hour, 0, new WeekRepeat(0));
		assertTrue(every > System.currentTimeMillis() && every - System.currentTimeMillis() <= 24 * 3600 * 1000L);
		// Calendar numbers the days Sunday=1 to Saturday=7, and (d + 5) % 7 maps Monday (2) to 0,
		// Saturday (7) to 5 and Sunday (1) to 6. That matches the Saturday and Sunday bits 5 and 6
		// used in the wake-up test.
		int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Only tomorrow's bit is set. For example, on a Sunday today is 6 and (6 + 1) % 7 = 0,
		// which is Monday.
		int tomorrowOnly = 1 << ((today + 1) % 7);
		Calendar at = Calendar.getInstance();
		// Because the alarm is asked for at the current hour and minute, with only tomorrow
		// allowed, it must land on tomorrow's date. The DAY_OF_YEAR comparison also holds across a
		// year end, where both wrap to day 1.
		at.setTimeInMillis(AppTools.computeAlarmMillis(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), new WeekRepeat(tomorrowOnly)));
		now.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals(now.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		// Option 1 gives the 10 minutes the sleep-timer test expects, and option 0 gives 90.
		assertEquals(10, AppTools.minutesForOption(1));
		assertEquals(90, AppTools.minutesForOption(0));
	}

	@Test
	public void storageShowsTheFilesSizesAndClearsThem() throws Exception {
		File downloads = new File(AppConstants.downloadDir);
		downloads.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(downloads, "track"));
		// 2 * 1024 * 1024 bytes here and 1024 * 1024 bytes in the images folder. The sizes
		// expected below, 2.0 and 1.0, show that the screen counts in units of 1024 * 1024 bytes.
		out.write(new byte[2 * 1024 * 1024]);
		out.close();
		File images = new File(android.os.Environment.getExternalStorageDirectory(), "/subting/images");
		images.mkdirs();
		out = new FileOutputStream(new File(images, "cover"));
		out.write(new byte[1024 * 1024]);
		out.close();
		UsedSpaceSizeAct used = Robolectric.buildActivity(UsedSpaceSizeAct.class).setup().get();
		assertEquals(2.0f, UsedSpaceSizeAct.getAudioCacheSize(used), 0.01f);
		assertEquals(1.0f, UsedSpaceSizeAct.getImagesCacheSize(used), 0.01f);
		ListView rows = UsedSpaceSizeAct.getListView(used);
		// Rows 1 and 2 each ask for confirmation. The positive button accepts, and idling runs the
		// clearing before the next row is tapped.
		rows.performItemClick(null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rows.performItemClick(null, 2, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both sizes are read again from the same activity, so the screen must refresh its own
		// figures after clearing.
		assertEquals(0f, UsedSpaceSizeAct.getAudioCacheSize(used), 0.001f);
		assertEquals(0f, UsedSpaceSizeAct.getImagesCacheSize(used), 0.001f);
	}

	@Test
	public void helpShowsTheHelpPage() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
				new Intent(app, HelpActivity.class).putExtra("flag", 0)).setup().get();
		WebView page = (WebView) help.findViewById(R.id.briefinfo);
		assertEquals("http://help.tinghai.example/", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aboutOffersTheNewVersionAndDownloadsIt() throws Exception {
		// 0.9 installed: the splash offers 1.0, the user puts it off and opens About in the settings tab
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		// With versionName set to 0.9, the splash's version check offers 1.0, the version the
		// message below names.
		Robolectric.buildActivity(LoadingActivity.class, AppStart.launcherIntent()).setup();
		// The negative button puts the upgrade off, so the splash goes on to the main screen.
		StartJobsTest.dialogShown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TingMainActivity main = (TingMainActivity) AppStart.startNext();
		// Resetting drops the splash's dialog, so dialogShown waits for the dialog About shows
		// instead of returning the old one.
		ShadowAlertDialog.reset();
		SettingActivity settings = openSettings(main);
		((ListView) settings.findViewById(R.id.category_switch_list)).performItemClick(null, 1, 0);
		// Row 1 of the switch list opens About, as the row test also expects.
		assertTrue(AppStart.startNext() instanceof AboutActivity);
		AlertDialog dialog = StartJobsTest.dialogShown();
		assertEquals("听海1.0版已经发布,快去体验新功能吧.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The upgrade service must be started with the apk name for 1.0. The test then runs it and
		// waits for the file named after it in updateDir.
		assertEquals("tinghai_1.0", StartJobsTest.updateStarted().getStringExtra("apk_name"));
		AppStart.runServices();
		final File apk = new File(AppConstants.updateDir, "tinghai_1.0.apk");
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The exact length is the finish condition, so the poll passes only once all 64 *
				// 1024 bytes are written.
				return apk.length() == 64 * 1024;
			}
		});
	}

	@Test
	public void aFailedUpgradeDownloadSaysSoAndStops() throws Exception {
		// The service is started directly, with a download address the test expects to fail.
		app.startService(new Intent(app, com.ximalaya.subting.android.service.UpdateService.class)
				.putExtra("apk_name", "tinghai_9.9").putExtra("download_url", "http://files.podcast-cdn.example/none.apk"));
		AppStart.runServices();
		final android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppStart.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polling continues until the first notification's text becomes the failure
				// message, which can happen only after the download attempt ends.
				return "下载失败".equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
			}
		});
		// After the failure a stop of the service must have been recorded.
		assertTrue(shadowOf(app).getNextStoppedService() != null);
	}
}
