/*
 * Shows another user's screen by starting OtherActivity with the uid and nickName extras in the
 * local activity manager and returning its decor view. The values travel through the fragment
 * arguments, so a copy rebuilt through the no-argument constructor gets them back in onCreateView.
 * Row clicks on ListView_Content go to an OtherFragmentItemClickListener bound to this fragment,
 * and addFragment stacks child fragments over R.id.content.
 */
package com.ximalaya.subting.android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.OtherActivity;

import unnamed.OtherFragmentItemClickListener;

public class OtherFragment extends LocalActivityManagerFragment {
	
	int uid;
	String nickName;
	
	/**
	 * No-argument constructor for framework re-creation; uid and nickName come back from the
	 * arguments.
	 */
	public OtherFragment() {
		
	}
	
	@SuppressLint("ValidFragment")
	public OtherFragment(int uid,String nickName) {
		this.uid = uid;
		this.nickName = nickName;
		Bundle args = new Bundle();
		args.putInt("uid", uid);
		args.putString("nickName", nickName);
		setArguments(args);
	}
	
	private void initListView(View view) {
		ListView listView = (ListView) view.findViewById(R.id.ListView_Content);
		OtherFragmentItemClickListener listener = new OtherFragmentItemClickListener(OtherFragment.this, listView);
		listView.setOnItemClickListener(listener);
	}
	
	public void addFragment(Fragment fragment){
		// Uses the manager passed to setChildManager, so that call must come first; each added
		// fragment goes on the back stack, so going back undoes the add.
		FragmentTransaction transaction = getChildManager().beginTransaction();
		transaction.add(R.id.content, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments the fields keep their defaults, 0 and null.
		if (getArguments() != null) {
			uid = getArguments().getInt("uid");
			nickName = getArguments().getString("nickName");
		}
		Intent activeIntent = new Intent(getActivity(), OtherActivity.class);
		activeIntent.putExtra("uid", uid);
		activeIntent.putExtra("nickName", nickName);
		Window otherWindow = localActivityManager.startActivity("OtherActivity", activeIntent);
		View view = otherWindow.getDecorView();
		initListView(view);
		return view;
	}
	
}
