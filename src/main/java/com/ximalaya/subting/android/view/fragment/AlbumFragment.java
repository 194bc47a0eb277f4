/*
 * Shows the album screen by starting AlbumActivity inside the fragment's local activity manager,
 * passing the album under the "AlbumItem" extra, and returning that activity's window decor view
 * as the fragment's view.
 */
package com.ximalaya.subting.android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ximalaya.subting.android.view.AlbumActivity;

import unnamed.AlbumInfo;

public class AlbumFragment extends LocalActivityManagerFragment {

	AlbumInfo albumItem;
	
	public AlbumFragment(){
		
	}
	
	@SuppressLint("ValidFragment")
	public AlbumFragment(AlbumInfo albumItem){
		this.albumItem = albumItem;
	}
	
	private void initView(View view) {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Intent intent = new Intent(getActivity(),AlbumActivity.class);
		Bundle bundle = new Bundle();
		// With the no-argument constructor albumItem stays null, so the extra is put with a null
		// value.
		bundle.putSerializable("AlbumItem", albumItem);
		intent.putExtras(bundle);
		Window w = localActivityManager.startActivity("AlbumActivity", intent);
		View view = w.getDecorView();
		initView(view);
		return view;
	}

}
