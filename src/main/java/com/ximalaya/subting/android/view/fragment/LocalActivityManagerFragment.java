/*
 * Fragment base that owns a LocalActivityManager and forwards its own create, resume, pause, stop,
 * destroy and state saving to it, so child activities started by subclasses follow the fragment's
 * lifecycle. The manager is built in onCreate, so subclasses can use it from onCreateView on. Its
 * state is saved under "localActivityManagerState" and handed back to dispatchCreate when the
 * fragment is re-created.
 */
package com.ximalaya.subting.android.view.fragment;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

@SuppressLint("ValidFragment")
public class LocalActivityManagerFragment extends BaseFragment {

	public LocalActivityManager localActivityManager;
	/**
	 * Set only from outside; getChildManager returns null until setChildManager has been called.
	 */
	private FragmentManager childManager;

	public void setChildManager(FragmentManager childManager) {
		this.childManager = childManager;
	}

	public FragmentManager getChildManager() {
		return childManager;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = null;
		if (savedInstanceState != null) {
			bundle = savedInstanceState.getBundle("localActivityManagerState");
		}
		// The true flag puts the manager in single mode, where at most one child activity is kept
		// resumed.
		localActivityManager = new LocalActivityManager(getActivity(), true);
		localActivityManager.dispatchCreate(bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		localActivityManager.dispatchDestroy(getActivity().isFinishing());
	}

	@Override
	public void onPause() {
		super.onPause();
		localActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onResume() {
		super.onResume();
		localActivityManager.dispatchResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("localActivityManagerState",localActivityManager.saveInstanceState());
	}

	@Override
	public void onStop() {
		super.onStop();
		localActivityManager.dispatchStop();
	}

}
