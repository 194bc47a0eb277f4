/*
 * Builds the downloads tab by running DownloadSoundsActivity in the local activity manager and
 * placing its decor view inside the inflated tab layout. The home_list view inside that decor view
 * gets a TabBCallback bound to this fragment and is kept in the public listView field. The
 * activity's list is refreshed on every resume and each time the tab is shown again.
 */
package com.ximalaya.subting.android.view.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.DownloadSoundsActivity;
import com.ximalaya.subting.android.view.fragment.LocalActivityManagerFragment;
import com.ximalaya.subting.android.view.myview.BaseListView;

import unnamed.TabBCallback;

public class AppTabBFragment extends LocalActivityManagerFragment {

	View contentView;
	/**
	 * Set in onCreateView before showDownloadView runs, which needs it.
	 */
	RelativeLayout container;
	public BaseListView listView;
	
	private void initListView() {
		listView = (BaseListView) contentView.findViewById(R.id.home_list);
		TabBCallback callback = new TabBCallback(AppTabBFragment.this);
		listView.setListener(callback);
	}
	
	public void addFragment(Fragment fragment){
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.content, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * The view is fetched from the manager again on each call and any previous child is removed,
	 * so the container holds only this one view.
	 */
	public void showDownloadView(){
		Intent downloadingIntent = new Intent(getActivity(), DownloadSoundsActivity.class);
		Window downloadingWindow = localActivityManager.startActivity("DownloadSoundsActivity", downloadingIntent);
		contentView = downloadingWindow.getDecorView();
		if(container.getChildCount()>0){
			container.removeAllViews();
		}
		container.addView(contentView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.container = (RelativeLayout) inflater.inflate(R.layout.subting_main_tabhost_a, container,false);
		// Must run before initListView, which looks up the list in the contentView assigned here.
		showDownloadView();
		initListView();
		return this.container;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// super.onResume resumes the child activities first; the lookup and cast rely on the
		// activity started in onCreateView under this id.
		DownloadSoundsActivity downloadSoundsActivity = (DownloadSoundsActivity) localActivityManager.getActivity("DownloadSoundsActivity");
		downloadSoundsActivity.refreshList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The tabs are only shown and hidden, so showing this one refreshes it as resuming does.
		if (!hidden) {
			((DownloadSoundsActivity) localActivityManager.getActivity("DownloadSoundsActivity")).refreshList();
		}
	}
	
}
