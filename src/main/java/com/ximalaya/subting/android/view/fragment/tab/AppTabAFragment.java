/*
 * Builds a tab whose content is chosen by the "type" value in ObjectRegistry: 1 runs
 * SoundsActivity with a pull-to-refresh list, 2 runs OtherActivity with a plain list, and 3 runs
 * AlbumActivity with no list hook. The chosen activity runs in the local activity manager, and its
 * decor view is placed inside the inflated subting_main_tabhost_a layout. addFragment stacks child
 * fragments over R.id.content through the framework's child fragment manager.
 */
package com.ximalaya.subting.android.view.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.AlbumActivity;
import com.ximalaya.subting.android.view.OtherActivity;
import com.ximalaya.subting.android.view.SoundsActivity;
import com.ximalaya.subting.android.view.fragment.LocalActivityManagerFragment;
import com.ximalaya.subting.android.view.myview.PullToRefreshListView;

import unnamed.ObjectRegistry;
import unnamed.TabAItemClickListener;
import unnamed.TabAOtherItemClickListener;

public class AppTabAFragment extends LocalActivityManagerFragment {

	View contentView;
	/**
	 * Starts at 1 but is always replaced from the registry in onCreateView.
	 */
	int tabType = 1;
	
	private void initListView(View view) {
		ListView listView = (ListView) view.findViewById(R.id.ListView_Content);
		TabAItemClickListener listener = new TabAItemClickListener(AppTabAFragment.this, listView);
		listView.setOnItemClickListener(listener);
	}
	
	private void initRefreshListView(View view){
		PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(2131361945);
		TabAOtherItemClickListener listener = new TabAOtherItemClickListener(AppTabAFragment.this, listView);
		listView.setOnItemClickListener(listener);
	}
	
	public void addFragment(Fragment fragment){
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.add(R.id.content, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The registry must hold an Integer under "type"; a missing entry gives null, and unboxing
		// it throws.
		tabType = (Integer) ObjectRegistry.getInstance().get("type");
		RelativeLayout tabContainer = (RelativeLayout) inflater.inflate(R.layout.subting_main_tabhost_a, container,false);
		
		// For any value other than 1, 2 or 3, contentView is not assigned here, so on a first call
		// it is still null and addView rejects it.
		if(tabType==1){
			Intent activeIntent = new Intent(getActivity(), SoundsActivity.class);
			Window window = localActivityManager.startActivity("SoundsActivity", activeIntent);
			contentView = window.getDecorView();
			initRefreshListView(contentView);
		}else if (tabType==2) {
			Intent activeIntent = new Intent(getActivity(), OtherActivity.class);
			Window window = localActivityManager.startActivity("OtherActivity", activeIntent);
			contentView = window.getDecorView();
			initListView(contentView);
		}else if (tabType==3) {
			Intent activeIntent = new Intent(getActivity(), AlbumActivity.class);
			Window window = localActivityManager.startActivity("AlbumActivity", activeIntent);
			contentView = window.getDecorView();
		}
		
		// The activity's decor view becomes a child of the tab layout, which is what the fragment
		// returns.
		tabContainer.addView(contentView);
		return tabContainer;
	}
	
}
