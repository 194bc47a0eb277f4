package com.ximalaya.subting.android.view.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.RecommendActivity;
import com.ximalaya.subting.android.view.fragment.LocalActivityManagerFragment;

public class AppTabDFragment extends LocalActivityManagerFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wraps the hosted recommend activity's window view in the shared tab layout.
		RelativeLayout container2 = (RelativeLayout) inflater.inflate(R.layout.subting_main_tabhost_a, container,false);
		
		Intent recom = new Intent(getActivity(), RecommendActivity.class);
		Window recomWindow = localActivityManager.startActivity("RecommendActivity", recom);
		View recomDecorView = recomWindow.getDecorView();
		container2.addView(recomDecorView);
		return container2;
	}
	
}
