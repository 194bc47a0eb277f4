/*
 * A screen shown when an alarm rings. It plays a bundled sound, posts a notification and calls
 * AppTools.scheduleAlarm, and it offers a stop button and a dialog whose buttons are handled by
 * outside listener classes. Setup order matters: the context and the player must exist before
 * startAlarm runs.
 */
package com.ximalaya.subting.android.view.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.view.BaseActivity;

import unnamed.AlarmStopClickListener;
import unnamed.AppTools;
import unnamed.CancelDialogListener;
import unnamed.ExitDialogListener;

public class AlarmTriggerActivity extends BaseActivity {
	
	private MediaPlayer mediaPlayer;
	private Context context;
	private Button button;
	
	/**
	 * Lets outside code, such as the listeners built here, reach this screen's player.
	 */
	public static MediaPlayer getMediaPlayer(AlarmTriggerActivity alarmTriggerActivity) {
		return alarmTriggerActivity.mediaPlayer;
	}
	
	
	private void setupViews() {
		// Must run before startAlarm, which starts this player.
		mediaPlayer  = MediaPlayer.create(this, R.raw.emergency);
		button       = (Button)findViewById(R.id.alarm_trigger_button);
		button.setOnClickListener(new AlarmStopClickListener(this));		
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle("听海")
		.setMessage("叫我起床闹钟")
		.setPositiveButton("确定", new CancelDialogListener(this))
		.setNegativeButton("取消", new ExitDialogListener(this))
		.show();
	}
	
	private void startAlarm() {
		mediaPlayer.start();
		// Uses the application context stored in onCreate.
		AppTools.showMainNotification(context, context.getString(R.string.title_wake),
			context.getString(R.string.msg_wake),context.getString(R.string.msg_click));
		AppTools.scheduleAlarm(this);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.setting_alarm_trigger_main);
	       // Must be set before startAlarm reads it.
	       context = getApplicationContext();
	       setupViews();
	       startAlarm();
	}

	@Override
	protected void onDestroy() {
		// However the screen is closed, its player is released.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
