/*
 * Common base for the app's screens. onCreate returns to LoadingActivity when the saved state has
 * "isLoadFromCover" set, then records the screen in the application's activities list. onDestroy
 * first calls the releaseResources hook and then removes that record. The back key always finishes
 * the screen directly, and pause and resume are reported to TCAgent.
 */
package com.ximalaya.subting.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.ximalaya.subting.android.TingApplication;

import unnamed.AppConstants;

public class BaseActivity extends Activity {
	public int counter = 0;  
	
	public Button leftButton;
	public Button rightButton;
    public TextView titleView;
    public Button backButton, nextButton, closeButton, refreshButton, settingsButton, titleBarButton;
    public TextView titleText, titleBarText;
    public TingApplication app;
    public String pageName;    
    public String appId = "";
    /**
     * Sets app to null, so a subclass must not use app after calling super.onDestroy.
     */
    protected void unregisterActivity() {
		    app.activities.remove(this);
		    app = null;
	    
    }
    protected void registerActivity(Activity activity) {
    	
		// Synchronizes on the shared list, and the contains check keeps an activity from being
		// added twice.
		synchronized (app.activities) {
		    if (!app.activities.contains(activity)) {
		    	app.activities.add(activity);
		    }
		}
    	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        // finish does not end onCreate early, so the rest of this method still runs and the screen
        // is registered. The later onDestroy then unregisters it.
        if(savedInstanceState != null && savedInstanceState.getBoolean("isLoadFromCover", false)){
        	Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        }
        // This must come before setContentView, which subclasses call after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (TingApplication) getApplication();
		pageName = AppConstants.getTagName(getClass());
		registerActivity(this);
    }
    @Override
    protected void onDestroy(){
    	// The hook runs while app is still set, so subclass cleanup can still reach the
    	// application.
    	releaseResources();
    	unregisterActivity();
    	super.onDestroy();
    }
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the screen without running the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
	       // Repeats the onCreate check for state restored later in the lifecycle, starting
	       // LoadingActivity with CLEAR_TOP and finishing this screen.
	       if(savedInstanceState != null && savedInstanceState.getBoolean("isLoadFromCover", false)){
	        	Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intent);
	        	finish();
	        }
	}
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
    }

	/**
	 * Per-screen cleanup, run first in onDestroy.
	 */
	protected void releaseResources() {
	}
}
