/*
 * Manages the wake-up alarm screen and keeps its settings in the "alarm_setting" preferences: the
 * on switch, hour, minute, a repeat-day mask and two modified flags. initViews builds four list
 * rows from these values. When the activity is started with the extra flag "alarm", it also plays
 * a sound, posts a notification and shows a stop/cancel dialog. Choosing a time writes hour and
 * minute, sets is_time_modified and calls scheduleAlarm. scheduleAlarm is also called after every
 * activity result. It reprograms AlarmManager only while a modified flag is set, then clears both
 * flags.
 */
package com.ximalaya.subting.android.view.setting;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.BaseActivity;
import com.ximalaya.subting.android.view.myview.CornerListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppTools;
import unnamed.SwitchSettingItem;
import unnamed.SwitchSettingAdapter;
import unnamed.WakeUpCancelListener;
import unnamed.WakeUpItemClickListener;
import unnamed.WakeUpSettingsClickListener;
import unnamed.WakeUpStopListener;
import unnamed.WeekRepeat;

public class WakeUpSettingActivity extends BaseActivity implements
		OnTimeSetListener {

	private AlarmManager alarmManager;

	private CornerListView listView;
	private SwitchSettingAdapter adapter;
	/**
	 * Four rows, by index: 0 the on switch, 1 repeat days, 2 alarm time, 3 a fixed subtitle.
	 * onActivityResult and onTimeSet update rows 1 and 2 by these positions.
	 */
	private List items;
	private Context context;
	private boolean launchedFromAlarm = false;
	private MediaPlayer player;
	/**
	 * Reset to 0 in initViews and otherwise reached only through the static accessors. They are
	 * separate from the stored alarm time, and the locals in scheduleAlarm and onTimeSet hide
	 * them.
	 */
	private int hour;
	private int minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_list_view_with_two_setting_buttons);
		context = getApplicationContext();
		// Must run before initViews, which reads launchedFromAlarm to decide whether to ring.
		checkAlarmFlag();
		initViews();
	}

	/**
	 * Null extras or any other flag value leave launchedFromAlarm false.
	 */
	private void checkAlarmFlag() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null
				&& "alarm".equals(bundle
						.getString("flag"))) {
			launchedFromAlarm = true;
		}
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		hour = 0;
		minute = 0;
		settingsButton = (Button) findViewById(R.id.setting);
		settingsButton.setOnClickListener(new WakeUpSettingsClickListener(this));
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(this.getString(R.string.awaking));
		items = new ArrayList();
		String[] labels = this.getResources().getStringArray(
				R.array.text_setting_wakeup);
		SharedPreferences sp = this.getSharedPreferences(
				"alarm_setting", MODE_PRIVATE);
		boolean isOn = false;
		// The default is used only when the key is missing, and the contains check handles that
		// case, so the switch starts off until a value has been stored.
		if (sp.contains("isOnForWake")) {
			isOn = sp.getBoolean("isOnForWake", true);
		}
		// Builds exactly four rows, so the text_setting_wakeup array needs at least four labels.
		for (int i = 0; i < 4; i++) {
			SwitchSettingItem item = new SwitchSettingItem();
			if (i == 0) {
				item.setChecked(isOn);
			}
			item.setTitle(labels[i]);
			if (i == 3) {
				item.setSubtitle("默认");
			} else if (i == 2) {
				item.setSubtitle(getAlarmTimeText());
			} else if (i == 1) {
				item.setSubtitle(getRepeatDaysText());
			} else {
				item.setSubtitle("");
			}
			items.add(item);
		}
		listView = (CornerListView) findViewById(2131362008);
		adapter = new SwitchSettingAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WakeUpItemClickListener(this));
		// The player is created only on this path, so getPlayer returns null unless the screen was
		// opened by the alarm.
		if (launchedFromAlarm) {
			player = MediaPlayer.create(this, R.raw.waking);
			playAlarmSound();
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.xma_icon)
					.setTitle("示例电台")
					.setMessage("叫我起床闹钟")
					.setPositiveButton("确定", new WakeUpStopListener(this))
					.setNegativeButton("取消", new WakeUpCancelListener(this))
					.show();
		}

	}

	/**
	 * The order is: start the sound, then post the notification, then hand the activity to
	 * AppTools.scheduleAlarm. That call is separate from this class's scheduleAlarm.
	 */
	private void playAlarmSound() {
		player.start();
		AppTools.showMainNotification(context,
				context.getString(R.string.notify_ticker_awaking),
				context.getString(R.string.notify_title_awaking),
				context.getString(R.string.notify_text_awaking));
		AppTools.scheduleAlarm(this);
	}

	/**
	 * Joins the names of the days whose bit index 0 to 6 is set, in order from Monday to Sunday.
	 * Three exact mask values are replaced by fixed labels (workdays, weekend, every day). A mask
	 * of 0 gives an empty string.
	 */
	private String getRepeatDaysText() {
		SharedPreferences sp = this.getSharedPreferences(
				"alarm_setting", MODE_PRIVATE);
		int repeatDays = sp.getInt("repeat_week_days", 0);
		String result = "";
		for (int i = 0; i < 7; i++) {
			if (WeekRepeat.isBitSet(repeatDays, i)) {
				switch (i) {
				case 0:
					result += "星期一";
					break;
				case 1:
					result += "星期二";
					break;
				case 2:
					result += "星期三";
					break;
				case 3:
					result += "星期四";
					break;
				case 4:
					result += "星期五";
					break;
				case 5:
					result += "星期六";
					break;
				case 6:
					result += "星期日";
					break;
				default:
					break;
				}
			}
		}
		if (repeatDays == 31) {
			result = "工作日";
		} else if (repeatDays == 96) {
			result = "周末";
		} else if (repeatDays == 127) {
			result = "每天";
		} else {
			// Each day name is three characters, so six keeps two days. For example, Monday,
			// Wednesday and Friday become "星期一星期三...".
			if (result.length() > 6) {
				result = result.substring(0, 6) + "...";
			}

		}
		return result;
	}

	/**
	 * Stays empty unless both hour and minute have been stored.
	 */
	private String getAlarmTimeText() {
		String result = "";
		SharedPreferences sp = this.getSharedPreferences(
				"alarm_setting", MODE_PRIVATE);
		if (sp.contains("alarm_hour")
				&& sp.contains("alarm_minute")) {
			int hour = sp.getInt("alarm_hour", 0);
			int minute = sp.getInt("alarm_minute", 0);
			result = formatTime(hour, minute);
		}
		return result;
	}

	/**
	 * Zero-pads each part to two digits, e.g. 7 and 5 give "07:05".
	 */
	private String formatTime(int hour, int minute) {
		return String.format("%02d", hour) + ":"
				+ String.format("%02d", minute);
	}

	/**
	 * Only saves the switch value and refreshes the list; nothing here touches the alarm schedule.
	 */
	public void setWakeUpEnabled(boolean isOn) {
		SharedPreferences sp = this.getSharedPreferences(
				"alarm_setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isOnForWake", isOn);
		editor.commit();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing unless a modified flag is set. It cancels any pending broadcast for the same
	 * receiver intent, then sets a single RTC_WAKEUP alarm at the next trigger time from
	 * AppTools.computeAlarmMillis.
	 */
	public void scheduleAlarm() {
		SharedPreferences sp = this.getSharedPreferences(
				"alarm_setting", MODE_PRIVATE);
		boolean isRepeatDaysModified = sp.getBoolean(
				"is_repeat_modified", false);
		boolean isTimeModified = sp.getBoolean("is_time_modified",
				false);
		if (isRepeatDaysModified || isTimeModified) {
			Intent intentReceiver = new Intent(this, AlarmReceiver.class);
			intentReceiver.putExtra("intent_type",
					"wake_up");
			PendingIntent sender = PendingIntent.getBroadcast(this, 0,
					intentReceiver, 0);
			alarmManager.cancel(sender);
			int hour = sp.getInt("alarm_hour", -1);
			int minute = sp.getInt("alarm_minute", -1);
			int repeatDays = sp.getInt("repeat_week_days", 0);
			// Hour and minute default to -1, so no alarm is set before a time has been chosen. In
			// that case the flags stay set and a later call tries again.
			if (hour >= 0 && minute >= 0) {
				long firstAlarm = AppTools.computeAlarmMillis(hour, minute,
						new WeekRepeat(repeatDays));
				alarmManager.set(AlarmManager.RTC_WAKEUP, firstAlarm, sender);
				Toast.makeText(this, "闹钟设置成功", Toast.LENGTH_SHORT).show();
				// The flags are cleared only after an alarm has been set, so the next call skips
				// rescheduling.
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("is_repeat_modified", false);
				editor.putBoolean("is_time_modified", false);
				editor.commit();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 refreshes the repeat row. scheduleAlarm runs for every result, and the
		// modified flags decide whether it acts.
		if (requestCode == 0) {
			((SwitchSettingItem)items.get(1)).setSubtitle(getRepeatDaysText());
			adapter.notifyDataSetChanged();
		}
		scheduleAlarm();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
		SharedPreferences sp = this.getSharedPreferences(
				"alarm_setting", MODE_PRIVATE);
		int hour = sp.getInt("alarm_hour", -1);
		int minute = sp.getInt("alarm_minute", -1);
		// An unchanged time skips the write so scheduleAlarm is not triggered needlessly; a first
		// choice is always written.
		if (hourOfDay != hour || minuteOfHour != minute) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("alarm_hour", hourOfDay);
			editor.putInt("alarm_minute", minuteOfHour);
			editor.putBoolean("is_time_modified", true);
			editor.commit();
			scheduleAlarm();
			((SwitchSettingItem)items.get(2)).setSubtitle(formatTime(hourOfDay,
					minuteOfHour));
			adapter.notifyDataSetChanged();
		}
	}

	public static int getHour(WakeUpSettingActivity activity) {
		return activity.hour;
	}

	/**
	 * Each setter returns the value it assigned.
	 */
	public static int setHour(WakeUpSettingActivity activity, int hour) {
		return activity.hour = hour;
	}

	public static int getMinute(WakeUpSettingActivity activity) {
		return activity.minute;
	}

	public static int setMinute(WakeUpSettingActivity activity, int minute) {
		return activity.minute = minute;
	}

	public static MediaPlayer getPlayer(WakeUpSettingActivity activity) {
		return activity.player;
	}
}
