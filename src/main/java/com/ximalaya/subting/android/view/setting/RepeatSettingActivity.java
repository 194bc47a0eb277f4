/*
 * Edits the alarm's repeat days as a checklist, one row per label, backed by the integer
 * repeat_week_days in alarm_setting. On start, each row's check state comes from the saved value
 * through WeekRepeat. On Back, the rows are encoded again by WeekRepeat. Only if the value changed
 * is it saved with is_repeat_modified set to true, and the caller always gets RESULT_FIRST_USER.
 */
package com.ximalaya.subting.android.view.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.BaseActivity;
import com.ximalaya.subting.android.view.myview.CornerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckListAdapter;
import unnamed.OptionItem;
import unnamed.RepeatSaveClickListener;
import unnamed.WeekRepeat;

public class RepeatSettingActivity extends BaseActivity {
	
	/**
	 * A raw list of OptionItem rows, shared with CheckListAdapter and exposed through a static
	 * getter for outside code.
	 */
	private List items;
	private CornerListView listView;
	private CheckListAdapter adapter;


	public static List getItems(RepeatSettingActivity repeatSettingActivity) {
		return repeatSettingActivity.items;
	}
	
	private void initViews() {
		
		backButton = (Button) findViewById(R.id.homePageBack);
		backButton.setOnClickListener(new RepeatSaveClickListener(this));
		
		titleView = (TextView) findViewById(R.id.homePageText);
		titleView.setText(getString(R.string.alarm_repeat_setting));
		
		items = new ArrayList();
		String[] labels = getResources().getStringArray(R.array.array_repeat_setting);
		SharedPreferences sp = getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing has been saved.
		int days = sp.getInt("repeat_week_days", 0);
		
		// Rows are read by index here and encoded from the same list on Back, so the label order
		// must match the day order WeekRepeat uses.
		for (int i = 0; i < labels.length; i++) {
			OptionItem item = new OptionItem();
			item.setLabel(labels[i]);
			item.setChecked(WeekRepeat.isBitSet(days, i));
			items.add(item);
		}
		
		listView = (CornerListView) findViewById(R.id.plan_list_view);
		adapter = new CheckListAdapter(this,items);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.setting_list_view_main);
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			SharedPreferences preferences = this.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			int oldDay = preferences.getInt("repeat_week_days", 0);
			int newDay = WeekRepeat.encodeDays(items);
			
			// An unchanged selection writes nothing, so is_repeat_modified keeps whatever value it
			// already had.
			if(newDay != oldDay){
				editor.putInt("repeat_week_days", newDay);
				editor.putBoolean("is_repeat_modified", true);
			}
			
			editor.commit();
			// Set on every Back, changed or not; the caller has to read is_repeat_modified to
			// learn whether anything changed.
			setResult(RESULT_FIRST_USER);
			finish();
		}
		
		// Back still reaches the platform's handling after saving.
		return super.onKeyDown(keyCode, event);
	}
}
