package com.ximalaya.subting.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's LocalActivityManager: Robolectric's activity thread cannot launch embedded activities,
 * so the tab fragments' screens are built by Robolectric and their windows handed back, as a
 * device's activity group does. As on a device, each screen's parent is the activity the manager
 * was made with, a new screen is started (and resumed when the manager is), and the current screen
 * is paused, resumed and stopped with the manager.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {

	/**
	 * The states are ordered so moveTo can compare them: CREATED (stopped) < STARTED (paused) <
	 * RESUMED.
	 */
	private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

	@RealObject
	private LocalActivityManager real;
	/**
	 * Insertion order is start order, so dispatchStop and dispatchDestroy walk the screens in the
	 * order they were started.
	 */
	private final Map<String, ActivityController<? extends Activity>> embedded = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private final Map<String, Integer> states = new LinkedHashMap<String, Integer>();
	private String currentId;
	private int managerState = CREATED;
	private boolean finishing;

	@SuppressWarnings("unchecked")
	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// Starting under an id already in use destroys the screen held there first, so one id
		// never holds two controllers.
		destroyActivity(id, true);
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		// The parent is the activity the manager was made with. It is read from the manager itself
		// so each screen and the manager agree.
		Activity parent = ReflectionHelpers.getField(real, "mParent");
		ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
		ReflectionHelpers.setField(Activity.class, controller.get(), "mEmbeddedID", id);
		shadowOf(controller.get()).setParent(parent);
		// A new screen is brought to STARTED here. moveTo then takes it on to RESUMED only if the
		// manager is resumed.
		controller.create().start().postCreate(null);
		embedded.put(id, controller);
		states.put(id, STARTED);
		currentId = id;
		moveTo(id, managerState);
		return controller.get().getWindow();
	}

	/** Moves one screen to the state asked for, through the steps between, as the platform does. */
	private void moveTo(String id, int state) {
		ActivityController<? extends Activity> controller = embedded.get(id);
		int now = states.get(id);
		if (now < state) {
			// A stopped screen is restarted, which also starts it, before it can be resumed.
			if (now == CREATED) {
				controller.restart();
			}
			if (state == RESUMED) {
				controller.resume();
			}
		} else if (now > state) {
			if (now == RESUMED) {
				// A pause for finishing marks the screen finished first, so its isFinishing() is
				// already true in onPause.
				if (finishing) {
					ReflectionHelpers.setField(Activity.class, controller.get(), "mFinished", true);
				}
				controller.pause();
			}
			if (state == CREATED) {
				controller.stop();
			}
		}
		states.put(id, state);
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = embedded.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		if (!embedded.containsKey(id)) {
			return null;
		}
		moveTo(id, CREATED);
		ActivityController<? extends Activity> controller = embedded.remove(id);
		states.remove(id);
		controller.destroy();
		return controller.get().getWindow();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected void dispatchResume() {
		managerState = RESUMED;
		if (currentId != null && embedded.containsKey(currentId)) {
			moveTo(currentId, RESUMED);
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		// The flag is only ever set, never cleared: once the manager has paused for finishing,
		// every later pause finishes too.
		this.finishing |= finishing;
		managerState = STARTED;
		if (currentId != null && embedded.containsKey(currentId)) {
			moveTo(currentId, STARTED);
		}
	}

	@Implementation
	protected void dispatchStop() {
		managerState = CREATED;
		// Stop reaches every embedded screen, not only the current one. moveTo leaves screens
		// already at CREATED alone.
		for (String id : embedded.keySet()) {
			moveTo(id, CREATED);
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		// The keys are copied because destroyActivity removes from the map during the loop.
		// Walking the live key set would throw ConcurrentModificationException.
		for (String id : embedded.keySet().toArray(new String[0])) {
			destroyActivity(id, finishing);
		}
	}

	@Implementation
	protected Bundle saveInstanceState() {
		// Nothing is saved, so a recreated manager starts with no screens.
		return new Bundle();
	}

	/**
	 * The platform's finish for an embedded screen: a screen with a parent asks its parent to
	 * finish it, which finishes the parent.
	 */
	@Implements(Activity.class)
	public static class HostActivity extends ShadowActivity {

		@Implementation
		protected void finish() {
			// A screen started through the manager has mParent set, so it takes the parent's path.
			Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
			if (parent != null) {
				parent.finishFromChild(realActivity);
			} else {
				super.finish();
			}
		}
	}
}
