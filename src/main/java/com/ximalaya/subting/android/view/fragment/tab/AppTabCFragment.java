/*
 * Builds the settings tab by running SettingActivity in the local activity manager and placing its
 * decor view inside the inflated subting_main_tabhost_a layout.
 */
package com.ximalaya.subting.android.view.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.SettingActivity;
import com.ximalaya.subting.android.view.fragment.LocalActivityManagerFragment;

public class AppTabCFragment extends LocalActivityManagerFragment {

	View contentView;
	RelativeLayout container;
	
	/**
	 * Needs container to be set first; old children are removed before the add, so exactly one
	 * settings view stays in the container even when this is called again.
	 */
	public void showSettingView(){
		Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
		Window settingWindow = localActivityManager.startActivity("SettingActivity", settingIntent);
		contentView = settingWindow.getDecorView();
		if(container.getChildCount()>0){
			container.removeAllViews();
		}
		container.addView(contentView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.container = (RelativeLayout) inflater.inflate(R.layout.subting_main_tabhost_a, container,false);
		showSettingView();
		return this.container;
	}
	
	/**
	 * Adds nothing to the base resume, which already resumes the child activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
