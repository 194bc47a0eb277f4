/*
 * Builds the recommendation tab: RecommendActivity runs in the local activity manager, and its
 * decor view is added to a newly inflated subting_main_tabhost_a layout, which becomes the
 * fragment's view. Each call to onCreateView inflates a new tab layout.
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
import com.ximalaya.subting.android.view.RecommendActivity;
import com.ximalaya.subting.android.view.fragment.LocalActivityManagerFragment;

public class AppTabDFragment extends LocalActivityManagerFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout tabContainer = (RelativeLayout) inflater.inflate(R.layout.subting_main_tabhost_a, container,false);
		
		Intent recommendIntent = new Intent(getActivity(), RecommendActivity.class);
		Window recommendWindow = localActivityManager.startActivity("RecommendActivity", recommendIntent);
		View recommendView = recommendWindow.getDecorView();
		tabContainer.addView(recommendView);
		return tabContainer;
	}
	
}
