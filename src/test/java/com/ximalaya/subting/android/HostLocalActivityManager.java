package com.ximalaya.subting.android;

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

/**
 * The host's LocalActivityManager: Robolectric's activity thread cannot launch embedded activities,
 * so the tab fragments' screens are built by Robolectric and their windows handed back, as a
 * device's activity group does (created, started and resumed, but not attached to a window of
 * their own).
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {

	private final Map<String, ActivityController<? extends Activity>> embedded = new LinkedHashMap<String, ActivityController<? extends Activity>>();
	private String currentId;

	@SuppressWarnings("unchecked")
	@Implementation
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> old = embedded.remove(id);
		if (old != null) {
			old.pause().stop().destroy();
		}
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
		embedded.put(id, controller);
		currentId = id;
		return controller.get().getWindow();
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
		ActivityController<? extends Activity> controller = embedded.remove(id);
		if (controller == null) {
			return null;
		}
		controller.pause().stop().destroy();
		return controller.get().getWindow();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected void dispatchResume() {
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (String id : embedded.keySet().toArray(new String[0])) {
			destroyActivity(id, finishing);
		}
	}

	@Implementation
	protected Bundle saveInstanceState() {
		return new Bundle();
	}
}
