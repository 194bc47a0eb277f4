/*
 * Shows a web page in a WebView with JavaScript enabled, choosing the page and title from the
 * intent's flag extra. A flag of 0, or no flag, opens the help page; 1 and 2 open other pages
 * under a fixed title. The progress bar is exposed through a static getter for outside code such
 * as the HelpWebViewClient.
 */
package com.ximalaya.subting.android.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.BaseActivity;

import unnamed.HelpBackClickListener;
import unnamed.HelpWebViewClient;

public class HelpActivity extends BaseActivity {
	
	/**
	 * The default page, kept for flag values outside 0 to 2 because they leave url unchanged.
	 */
	private String url = "http://help.tinghai.example/";
	private WebView webView;
	private ProgressBar progressBar;
	private int helpType = 0;

	public static ProgressBar getProgressBar (HelpActivity helpActivity) {
		return helpActivity.progressBar;
	}
	
	private void initViews() {
		
		backButton = (Button) findViewById(R.id.homePageBack);
		backButton.setOnClickListener(new HelpBackClickListener(this));
		titleView = (TextView) findViewById(R.id.homePageText);
		// Any nonzero flag, unknown ones included, gets the fixed title.
		if (helpType == 0){
			titleView.setText(getString(R.string.help_text));
		} else {
			titleView.setText("关注听海官方微博");
		}
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		initWebView();
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.briefinfo);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelpWebViewClient(this,null));
		webView.loadUrl(url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_help_main);
		Intent intent = getIntent();
		// Must be read before initViews, which uses both helpType and url.
		helpType = intent.getIntExtra("flag", 0);
		switch (helpType) {
		   case 0 :
			   url = "http://help.tinghai.example/";
			   break;
		   case 1 :
			   url = "http://m.weibo.cn/u/1000000000";
		      break;
		   case 2 :
			   url = "http://ti.3g.qq.com/touch/iphone/index.jsp?sid=SID_PLACEHOLDER#guest_home/u=tinghaiapp";
		      break;
		}
		
		initViews();
	}
}
