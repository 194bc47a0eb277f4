/*
 * Builds the settings screen from three string-array resources, each shown in its own
 * CornerListView with its own adapter and a click listener that receives this activity. The
 * storage-usage list is redrawn on every resume. When a result with request code 162 comes back,
 * the size text in that list's first row is replaced with the returned value.
 */
package com.ximalaya.subting.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.myview.CornerListView;

import unnamed.MenuAdapter;
import unnamed.SettingCloseListener;
import unnamed.SettingHelpAboutListener;
import unnamed.SettingMenuClickListener;
import unnamed.StorageUsageAdapter;
import unnamed.TwoIconAdapter;
import unnamed.UsedSpaceClickListener;

public class SettingActivity extends BaseActivity{
	private CornerListView optionList;
	private TwoIconAdapter optionAdapter;
	private CornerListView cacheList;
	private StorageUsageAdapter cacheAdapter;
	private CornerListView switchList;
	private MenuAdapter switchAdapter;
	
	/**
	 * Application context, set in onCreate before initViews because all three adapters are built
	 * with it rather than with the activity.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);
		context = getApplicationContext();
		initViews();
	}
	private void initViews(){
		// closeButton and titleText are inherited fields; the title shows the exit_app string.
		closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setOnClickListener(new SettingCloseListener(this));
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.exit_app));
		
		optionList = (CornerListView) findViewById(R.id.category_options_list);
		// Each array resource supplies the rows of one list, and the matching adapter receives the
		// whole array.
		String[] options = getResources().getStringArray(R.array.options_list);
		optionAdapter = new TwoIconAdapter(context, options);
		optionList.setAdapter(optionAdapter);
		optionList.setOnItemClickListener(new SettingMenuClickListener(this));
		
		String[] storageUsage = getResources().getStringArray(R.array.storage_usage_list);
		cacheList = (CornerListView) findViewById(R.id.category_cache_list);
		cacheAdapter = new StorageUsageAdapter(context, storageUsage);
		cacheList.setAdapter(cacheAdapter);
		cacheList.setOnItemClickListener(new UsedSpaceClickListener(this));
		
		String[] switches = getResources().getStringArray(R.array.switch_list);
		switchList = (CornerListView) findViewById(R.id.category_switch_list);
		switchAdapter = new MenuAdapter(context, switches);
		switchList.setAdapter(switchAdapter);
		switchList.setOnItemClickListener(new SettingHelpAboutListener(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as not handled, and super is not called.
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Forces the storage rows to be rebuilt each time the screen comes back to the front.
		if(cacheAdapter!=null){
			cacheAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is accepted and ignored; only 162 changes the view.
		switch(requestCode){
			case 1:
				break;
			case 162:
				// The size comes from the curSize float extra, 0 when absent, and is shown with an
				// M suffix: 12.5 becomes 12.5M and a missing extra becomes 0.0M.
				float curSize = data.getFloatExtra("curSize", 0);
				// Child 0 is the first row currently laid out in the list, and the
				// cached_storage_usage text is looked up inside it.
				View v = cacheList.getChildAt(0);
				TextView curSizeText = (TextView) v.findViewById(R.id.cached_storage_usage);
				curSizeText.setText(curSize+"M");
				break;
		}
	}
}
