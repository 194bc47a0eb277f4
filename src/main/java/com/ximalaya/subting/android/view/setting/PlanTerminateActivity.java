/*
 * Lets the user pick a sleep-timer length from a list and arms the timer when leaving with Back.
 * The list is built from a string array plus the alarm_setting preferences. Row 0 alone carries
 * whether the timer is on, and every row carries the saved index as its position. items and
 * adapter are exposed through static getters for the outside click listeners. On Back, row 0's
 * flag and position are saved as is_delay_opend and delay_minutes_index, and a positive index
 * schedules an AlarmReceiver broadcast.
 */
package com.ximalaya.subting.android.view.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.BaseActivity;
import com.ximalaya.subting.android.view.myview.CornerListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppTools;
import unnamed.OptionItem;
import unnamed.SettingsAdapter;
import unnamed.PlanBackClickListener;
import unnamed.PlanConfirmClickListener;
import unnamed.PlanItemClickListener;

public class PlanTerminateActivity extends BaseActivity {
	
	private List<OptionItem> items;
	private CornerListView listView;
	private SettingsAdapter adapter;
	
	public static List<OptionItem> getItems(PlanTerminateActivity planTerminateActivity) {
		return planTerminateActivity.items;
	}
	
	private void scheduleTerminate(int minutes) {
		// Zero or negative minutes schedule nothing. For example, 30 sets an RTC_WAKEUP alarm 30
		// minutes from now, which wakes the device to deliver the broadcast.
		if (minutes > 0) {
			 Intent intent = new Intent (this,AlarmReceiver.class);
			 intent.putExtra("intent_type", "sleep_termination");
			 // Request code 1 with the same intent means a new schedule replaces the pending one
			 // instead of adding another, and leaves the wake-up alarm's (code 0) alone.
			 PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);
			 Calendar  calendar = Calendar.getInstance();
			 calendar.setTimeInMillis(System.currentTimeMillis());
			 calendar.add(Calendar.MINUTE, minutes);
			 AlarmManager  alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			 alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
	}
	
	public static void scheduleTerminateFor (PlanTerminateActivity  planTerminateActivity, int minutes) {
		planTerminateActivity.scheduleTerminate(minutes);
	}
	
	public static SettingsAdapter getAdapter(PlanTerminateActivity planTerminateActivity) {
		return planTerminateActivity.adapter;
	}

	private void initViews() { 

		backButton = (Button) findViewById(R.id.homePageBack);
		backButton.setOnClickListener(new PlanBackClickListener(this));
	 
		nextButton = (Button) findViewById(R.id.homePageNext);
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setBackgroundResource(R.drawable.setting_alarm_finish_selector);
		nextButton.setOnClickListener(new PlanConfirmClickListener(this));

		titleView = (TextView) findViewById(R.id.homePageText);
		titleView.setText(getString(R.string.alarm_plan_setting));
		
		items = new ArrayList();
		String[] labels = getResources().getStringArray(R.array.array_plan_terminate);
		
		SharedPreferences sp = getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
		// Index 0 when nothing is saved. After a timer fires, AlarmReceiver has stored -1, which
		// matches no row, so none starts checked.
		int position = sp.getInt("delay_minutes_index", 0);
		boolean enabled = false;
		// The timer counts as off unless the key exists.
		if (sp.contains("is_delay_opend")) {
			
			enabled = sp.getBoolean("is_delay_opend", false);
        } 
		
		for (int i = 0; i < labels.length; i++) {
			OptionItem item = new OptionItem();
			// Only row 0 records the on/off flag, and onKeyDown reads the state from row 0 alone.
			if (i == 0) {
				item.setEnabled(enabled);
			}
			item.setLabel(labels[i]);
			// Every row stores the same saved index, so row 0's position stands for the current
			// selection.
			item.setPosition(position);
			item.setChecked(position == i);
			items.add(item);
		}
		
		listView = (CornerListView) findViewById(R.id.plan_list_view);
		adapter = new SettingsAdapter(this,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PlanItemClickListener(this));	
	}
	
	/**
	 * Stores the choice under isOnForPlan and refreshes the list so the rows redraw.
	 */
	public void setPlanEnabled(boolean enable) {
		SharedPreferences preferences = this.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isOnForPlan", enable);
		editor.commit();
		adapter.notifyDataSetChanged();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.setting_list_view_main);
		initViews();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			// With no rows there is nothing to save, and Back is consumed without finishing the
			// screen.
			if (items.size() <= 0) 
				return true;
			
			SharedPreferences preferences = this.getSharedPreferences("alarm_setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			boolean enabled = ((OptionItem) items.get(0)).isEnabled();
			int minutesIndex = ((OptionItem) items.get(0)).getPosition();
			editor.putBoolean("is_delay_opend", enabled);
			editor.putInt("delay_minutes_index", minutesIndex);
			editor.commit();
			
			// Index 0 is never scheduled, even when enabled. With index 2, the delay is
			// AppTools.minutesForOption(2) minutes.
			if ( enabled  && minutesIndex > 0 ) {
				scheduleTerminate(AppTools.minutesForOption(((OptionItem) items.get(0)).getPosition()));
			}
			finish();
			// Returning true keeps the platform's own Back handling from running as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}  
}
