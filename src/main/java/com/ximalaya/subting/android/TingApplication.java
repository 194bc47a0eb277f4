/*
 * Sets up process-wide state when the application is created and tears it down on exit. onCreate
 * publishes the static instance, prepares directories and the database helper, installs a crash
 * handler in place of the thread default, starts a background thread, and then runs init to build
 * the activity list, cache map and device identity strings. exit stops the media service, starts
 * ExitSaveService to persist cached data, closes the database, starts a stopper thread, and then
 * finishes the given activity and every tracked activity before releasing downloads and the
 * database helper.
 */
package com.ximalaya.subting.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.ximalaya.subting.android.service.ExitSaveService;
import com.ximalaya.subting.android.service.LocalMediaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import unnamed.AppConstants;
import unnamed.AppTools;
import unnamed.CrashHandler;
import unnamed.DatabaseHelper;
import unnamed.DbManager;
import unnamed.DownloadTaskManager;
import unnamed.Logger;
import unnamed.ResourceReleaseThread;
import unnamed.ServiceStopper;

public class TingApplication extends Application {
	public Context context;

	public List activities;

	public static TingApplication instance = null;


	
	private Thread.UncaughtExceptionHandler exceptionHandler;
	private Thread.UncaughtExceptionHandler defaultExceptionHandler = null;
	public String deviceId;
	public String systemVersion;
	public String deviceModel;
	
	public HashMap cacheMap;
	
	public TingApplication() {
		super();
		// The handler gets a reference to this application, so it can reach the saved default
		// handler through getDefaultExceptionHandler.
		this.exceptionHandler = new CrashHandler(this); 
	}

	public static TingApplication getInstance() {
		return instance;
	}
	
	/**
	 * Returns the handler that was the thread default before onCreate replaced it, or null if
	 * onCreate has not run.
	 */
	public static Thread.UncaughtExceptionHandler getDefaultExceptionHandler(
			TingApplication app) {
		return app.defaultExceptionHandler;
	}


	/**
	 * Runs at the end of onCreate, so activities and cacheMap stay null until then and
	 * finishActivities must not be called earlier.
	 */
	private void init() {
		cacheMap= new HashMap();
		this.activities = new ArrayList();
		this.deviceId = resolveDeviceId();
		this.systemVersion=Build.VERSION.RELEASE;
		this.deviceModel=Build.MODEL;
		
		// appTag always comes from the Android ID directly, even when deviceId was taken from
		// another source in the fallback chain.
		AppConstants.appTag=this.getAndroidId();
	}
	/**
	 * Tries each source in turn and returns the first usable one: the Wi-Fi MAC with separators
	 * removed, then the telephony device ID, then the Android ID, and finally a random UUID kept
	 * in preferences.
	 */
	private String resolveDeviceId(){
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		String macAddress = info.getMacAddress();
		if(macAddress!=null){
			macAddress = macAddress.replace(".", "");
			macAddress = macAddress.replace(":", "");
			macAddress = macAddress.replace("-", "");
			macAddress = macAddress.replace("_", "");			
			return macAddress;
		}
		TelephonyManager tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId=tm.getDeviceId();
		// A null ID or this exact fixed value is skipped and the next source is tried.
		if(deviceId!=null&&!"000000000000000".equals(deviceId))
			return deviceId;
		deviceId=Secure.getString(getContentResolver(), Secure.ANDROID_ID);
		// As above, this one fixed Android ID value is rejected along with null.
		if(deviceId!=null&&!"9774d56d682e549c".equals(deviceId))
		return deviceId;
		
		SharedPreferences pref= getSharedPreferences("ximalaya_ting",MODE_PRIVATE);
		String uid=pref.getString("uid", null);
		// The UUID is created and committed only once, so later launches that reach this step get
		// the same value.
		if(uid==null){
			Editor edt=pref.edit();
			uid=UUID.randomUUID().toString().replace("-", "");
			edt.putString("uid", uid);
			edt.commit();
		}
		return uid;
	}
	
	private void releaseResources() {
		DownloadTaskManager downloadManager = DownloadTaskManager.getInstance();
		if ((downloadManager != null))
			downloadManager.stopAll();
	}

	public void exit(Activity activity) {
		// 停止服务

		try {
			Intent mediaServiceIntent = new Intent(getApplicationContext(),
					LocalMediaService.class);
			stopService(mediaServiceIntent);

			Intent exitSaveIntent = new Intent(getApplicationContext(),
					ExitSaveService.class);
			// Starting ExitSaveService lets cached data be written out after the services and
			// activities are shut down.
			startService(exitSaveIntent);

			DbManager.close();
			
			ServiceStopper serviceStopper=new ServiceStopper(this);
			serviceStopper.start();
			
			if(activity!=null)
			{
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		


		// 关闭所有页面

		finishActivities();
		// 释放单例资源
		releaseResources();
		// 关闭数据库
		DatabaseHelper.closeInstance();
	}


	public void finishActivities() {
		// The lock is held on the list itself while every non-null tracked activity is finished;
		// entries are not removed from the list.
		synchronized (activities) {
			Iterator iterator = activities.iterator();
			while (true) {
				if (!iterator.hasNext())// 结束
					return;
				Activity trackedActivity = (Activity) iterator.next();
				if (trackedActivity != null)
					trackedActivity.finish();
			}
		}
	}


	public String getAndroidId() {
		return Secure.getString(getContentResolver(), Secure.ANDROID_ID);
	}

	public void onCreate() {
		super.onCreate();
		instance = this;
		context = this;
		AppTools.ensureAllDirectories();
		// 初始化 Database Helper
		DatabaseHelper.init(this);
		// 初始化异常处理器
		this.defaultExceptionHandler= Thread.getDefaultUncaughtExceptionHandler();
		// The old default must be saved before it is replaced, otherwise
		// getDefaultExceptionHandler would return the crash handler or null.
		Thread.setDefaultUncaughtExceptionHandler(this.exceptionHandler);
		new ResourceReleaseThread(this).start();

		init();
	}

	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
		
		Logger.info("onLowMemory", "onLowMemoryonLowMemoryonLowMemory");
	}
}
