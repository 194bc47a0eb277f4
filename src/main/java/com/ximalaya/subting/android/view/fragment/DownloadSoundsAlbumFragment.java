/*
 * Hosts DownloadSoundsAlbumActivity in the local activity manager and returns its decor view as
 * the fragment's view. Once the activity is started, the down_album_list view inside it gets an
 * AlbumDownloadListener bound to this fragment. A track reported back through
 * dispatchTrackSelected is passed by its trackId to the callback held by BaseFragment.
 */
package com.ximalaya.subting.android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.DownloadSoundsAlbumActivity;
import com.ximalaya.subting.android.view.myview.BaseListView;

import unnamed.AlbumDownloadListener;
import unnamed.Track;

public class DownloadSoundsAlbumFragment extends LocalActivityManagerFragment {

	private void initListView(View view) {
		BaseListView listView = (BaseListView) view.findViewById(R.id.down_album_list);
		AlbumDownloadListener listener = new AlbumDownloadListener(DownloadSoundsAlbumFragment.this);
		listView.setListener(listener);
	}
	
	private void onTrackSelected(Track track){
		// With no callback set, the selection is dropped without notice.
		if(getCallback()!=null){
			getCallback().onIdSelected(track.trackId);
		}
	}
	
	// Lets the list listener report a selected track from outside this class
	public static void dispatchTrackSelected(DownloadSoundsAlbumFragment fragment, Track track){
		fragment.onTrackSelected(track);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		Intent intent = new Intent(getActivity(),DownloadSoundsAlbumActivity.class);
		Window w = localActivityManager.startActivity("DownloadSoundsAlbumActivity", intent);
		View view = w.getDecorView();
		initListView(view);
		return view;
	}
	
}
