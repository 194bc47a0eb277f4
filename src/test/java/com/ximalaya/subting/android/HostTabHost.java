package com.ximalaya.subting.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost run, as on a device: Robolectric's default TabHost shadow keeps
 * the tabs in a list and never puts their indicators into the TabWidget.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

	/** The platform's own TabSpec, for the same reason. */
	@Implements(TabHost.TabSpec.class)
	public static class HostTabSpec {
	}
}
