/*
 * Activity base that finishes on back press and reports each pause and resume to TCAgent after the
 * framework's own handling.
 */
package com.ximalaya.subting.android.view.fragment;

import android.support.v4.app.FragmentActivity;

import com.tendcloud.tenddata.TCAgent;

public class BaseFragmentActivity extends FragmentActivity{

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
