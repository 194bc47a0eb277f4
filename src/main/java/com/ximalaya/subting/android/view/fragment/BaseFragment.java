/*
 * Base fragment that holds an IdSelectedListener, which subclasses read through getCallback to
 * report selected ids.
 */
package com.ximalaya.subting.android.view.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import unnamed.IdSelectedListener;

public class BaseFragment extends Fragment {

	private IdSelectedListener callback;

	public IdSelectedListener getCallback() {
		return callback;
	}

	public void setCallback(IdSelectedListener callback) {
		this.callback = callback;
	}

	/**
	 * The empty body drops every activity result delivered to this fragment and does not call the
	 * superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
