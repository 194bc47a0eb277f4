/*
 * Stand-in for the legacy AdMob banner view (an ad service, not rebuilt here): a view that shows
 * nothing and loads nothing. Only the members the app calls.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Unlike AdMob, this loads no ad.
	 */
	public void loadAd(AdRequest request) {
	}

	/** No ad is shown, so the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}
}
