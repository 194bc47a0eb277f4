package com.ximalaya.subting.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.subting.android.view.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's part, with Robolectric as the host: starts LoadingActivity from the launcher
 * intent, starts the screen the splash hands over to, prints what it shows and writes
 * target/main-screen.png. Run: mvn -q test -Dtest=AppStart (with the server stand-in running).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** The host's media player knows every data source as a one-minute sound. */
	public static void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Each source lasts 60000 ms and prepares with no delay.
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
	}

	/**
	 * The host's part that Robolectric leaves out: a system context in the activity thread, which
	 * LocalActivityManager (the tabs' embedded screens) launches through.
	 */
	public static void prepareHost() throws Exception {
		// ActivityThread is not public API, so it is reached by reflection.
		Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
		ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
		// The device has its external storage mounted, where the app keeps its files.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// 1<<20 blocks with half free and available, so space checks find room.
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// A new device: the files a former run left in the app's folders are gone.
		deleteTree(new File(unnamed.AppConstants.subtingDir));
		unnamed.AppTools.ensureAllDirectories();
		// The app's singletons outlive one Robolectric application: point them at this one.
		ReflectionHelpers.setStaticField(unnamed.DatabaseHelper.class, "instance", null);
		unnamed.DatabaseHelper.init(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(unnamed.ObjectRegistry.class, "instance", null);
		ReflectionHelpers.setStaticField(unnamed.DownloadTaskManager.class, "instance", null);
		Object oldService = ReflectionHelpers.getStaticField(com.ximalaya.subting.android.service.LocalMediaService.class, "instance");
		if (oldService != null) {
			// The last run's process is gone, and its timer with it.
			((java.util.Timer) ReflectionHelpers.getField(oldService, "timer")).cancel();
		}
		// Static fields outlive one test in the same JVM, so they are reset by hand.
		com.ximalaya.subting.android.service.LocalMediaService.playState = 0;
		ReflectionHelpers.setStaticField(com.ximalaya.subting.android.service.LocalMediaService.class, "instance", null);
		ReflectionHelpers.setStaticField(com.ximalaya.subting.android.service.LocalMediaService.class, "mediaPlayer", null);
		// Controllers from a former run belong to an old application and are dropped.
		services.clear();
		registerMedia();
	}

	/**
	 * Children go first, since a directory deletes only when empty; a null list means a plain file
	 * or nothing.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private static final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<String, ServiceController<? extends Service>>();

	/**
	 * The host's part for services: creates and starts each service the app asked for that the
	 * manifest declares, and destroys each one it asked to stop, as the system does between two
	 * steps.
	 */
	@SuppressWarnings("unchecked")
	public static void runServices() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent intent;
		while ((intent = app.getNextStartedService()) != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
			// An intent that no declared service answers is skipped, as the system would not start
			// it.
			if (info == null) {
				continue;
			}
			String name = info.serviceInfo.name;
			ServiceController<? extends Service> controller = services.get(name);
			// One controller per class: a second start reuses it and only delivers the command
			// again, as with a running service.
			if (controller == null) {
				try {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				services.put(name, controller);
			}
			// flags 0 and startId 1.
			controller.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = app.getNextStoppedService()) != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
			ServiceController<? extends Service> controller = info == null ? null : services.remove(info.serviceInfo.name);
			if (controller != null) {
				controller.destroy();
			}
		}
		// Lets the work the services posted run before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host prepared, and the config the splash publishes for app 1 in place. */
	public static TingApplication prepareApp() throws Exception {
		prepareHost();
		TingApplication app = (TingApplication) RuntimeEnvironment.getApplication();
		// Set in both stores, the application's cacheMap and the registry.
		app.cacheMap.put("appid", "1");
		app.cacheMap.put("type", 1);
		unnamed.ObjectRegistry.getInstance().put("appid", "1");
		unnamed.ObjectRegistry.getInstance().put("type", 1);
		return app;
	}

	/** Launches the app as the launcher does and returns the screen the splash hands over to. */
	public static Activity launch() throws Exception {
		// Every launch starts from a cleared host, so launches in one JVM see none of each other's
		// files or singletons.
		prepareHost();
		// The app's log output goes to the console.
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Robolectric.buildActivity(LoadingActivity.class, launcherIntent()).setup();
		return startNext();
	}

	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
	}

	/** Waits (up to 10 s) for the app to start an activity, then starts it as the system does. */
	public static Activity startNext() throws Exception {
		Intent next = null;
		// 200 tries with 50 ms sleeps give the 10 s limit; each try first drains the main looper.
		for (int i = 0; i < 200 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(50);
			}
		}
		if (next == null) {
			throw new IllegalStateException("no activity was started");
		}
		// Services that the new screen started are run right after its setup.
		Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
		runServices();
		return main;
	}

	/** The whole body of a GET of url. */
	public static byte[] read(String url) throws Exception {
		java.io.InputStream in = new java.net.URL(url).openStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	/** Lets the main thread run, and background work go on, until done holds (at most 10 s). */
	public static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			// The app's clock goes on with the real one, so delayed messages come due.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// Only an intent with an explicit component works here; an implicit one has none.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void printTexts(View view, String indent) {
		// Invisible and gone views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	/** Lays a screen out on a 480x800 display, as the device draws it. */
	public static void layOut(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		// EXACTLY forces 480x800 whatever the layout asks for.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	@Test
	public void start() throws Exception {
		Activity main = launch();
		View decor = main.getWindow().getDecorView();
		System.out.println("Screen: " + main.getClass().getSimpleName());
		printTexts(decor, "  ");
		layOut(main);
		// Same size as the layout; the NATIVE graphics mode makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/main-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + png.getAbsolutePath());
	}
}
