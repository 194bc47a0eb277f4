/*
 * The about screen. It sets up the title bar, shows the player button depending on the media
 * service's play state, and starts a version check on a worker thread whose result reaches the
 * handler as a message. The static ...Of methods let outside classes, such as the handler and
 * listeners built here, reach the private upgrade dialog and progress update. Accepting the dialog
 * hands the temp file name and a download URL built from the version to
 * AboutApkDownloadClickListener.
 */
package com.ximalaya.subting.android.view.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.service.LocalMediaService;
import com.ximalaya.subting.android.view.BaseActivity;

import unnamed.AboutPlayerClickListener;
import unnamed.AboutSettingClickListener;
import unnamed.AboutUpdateHandler;
import unnamed.ApiClient;
import unnamed.LoadingResult;
import unnamed.VersionInfo;
import unnamed.StringUtils;
import unnamed.AboutApkDownloadClickListener;
import unnamed.DismissDialogListener;

public class AboutActivity extends BaseActivity {
    
	/**
	 * Public so code outside this class can create and assign it; updateProgress does nothing
	 * while it is null.
	 */
	public ProgressDialog progressDialog;
	private LocalMediaService mediaService;
	/**
	 * Created during activity construction on the main thread, so messages sent from the worker
	 * thread are handled on the main thread.
	 */
	final Handler handler = new AboutUpdateHandler(this);
	
	private String buildDownloadUrl(String apkName) {
		
		// Plain concatenation: whatever is passed, here the version string, is appended to the
		// base URL from resources with no separator.
		String url = getResources().getString(R.string.about_version_download_url);
		url = url + apkName;
		
		return url;
	}

	private void updateProgress(int progress) {
		if (progressDialog != null) {
			// Values outside 0 to 100 are dropped, and a value of exactly 100 also sends message 3
			// to the handler.
			if (progress >= 0 && progress <= 100) {
				progressDialog.setProgress(progress);
				if(100 == progress){
				     handler.sendEmptyMessage(3);
				}
			}
		}
	}
	
	public static void updateProgressOf(AboutActivity activity, int progress){
		activity.updateProgress(progress);
	}
 
	
	public static void showUpgradeDialogOf(AboutActivity activity, String upgradeVersion, String tempFileName){
		activity.showUpgradeDialog(upgradeVersion, tempFileName);
	}
	
	private void showUpgradeDialog(String upgradeVersion, String tempFileName){
		String updateVersionUrl = buildDownloadUrl(upgradeVersion);
		new AlertDialog.Builder(this)
		.setTitle("软件升级")
		.setMessage("听海"+upgradeVersion+"版已经发布,快去体验新功能吧.")
		.setPositiveButton("升级新版", new AboutApkDownloadClickListener (this, tempFileName, updateVersionUrl))
		.setNegativeButton("下次再说", new DismissDialogListener (this))
		.create().show();	
	}
	
	private void bindMediaService(){
		// On the first call the button shows when the state is 4 or 5 and an instance exists. On
		// later calls it also needs a non-null playlist.
		if(null == mediaService) {
			startService(new Intent(getApplicationContext(), LocalMediaService.class));
			mediaService = LocalMediaService.getInstance();
			if (null != mediaService) {
				if (5 == LocalMediaService.playState
				 || 4 == LocalMediaService.playState) {
					nextButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (5 == LocalMediaService.playState
			|| 4 == LocalMediaService.playState) {
				if (null !=  mediaService.getPlaylist())
					nextButton.setVisibility(View.VISIBLE);
			} 
		}
	}
	
	private void initViews() {
		
		backButton = (Button) findViewById(R.id.homePageBack);
		backButton.setOnClickListener(new AboutSettingClickListener(this));
		titleView = (TextView) findViewById(R.id.homePageText);
		titleView.setText(getString(R.string.about_info));
		
		nextButton = (Button) findViewById(R.id.homePageNext);
		// Hidden until bindMediaService finds a matching play state.
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setOnClickListener(new AboutPlayerClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_main);
		// initViews must come first, because bindMediaService touches nextButton.
		initViews();	
		bindMediaService();
		checkVersion();
	}

	/**
	 * Asks the server for a newer version off the main thread: a newer one is offered through
	 * message 0 (its version and apk file name), otherwise message 163 says this one is current.
	 */
	private void checkVersion() {
		new Thread() {
			public void run() {
				VersionInfo info = ApiClient.getVersionInfo(getApplicationContext());
				if (info != null && StringUtils.isNotEmpty(info.getVersion())) {
					// The apk name is a resource prefix followed by the version.
					String apkName = getResources().getString(2131296261) + info.getVersion();
					handler.obtainMessage(0, new LoadingResult(info.getVersion(), apkName, 0)).sendToTarget();
				} else {
					handler.sendEmptyMessage(163);
				}
			}
		}.start();
	}
}
