/*
 * Handles the app's alarm broadcasts, told apart by the intent_type extra. The end of a sleep
 * timer may pause playback, and a wake-up alarm opens the wake-up screen if enabled. Both branches
 * read the alarm_setting preferences that the settings screens write.
 */
package com.ximalaya.subting.android.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ximalaya.subting.android.service.LocalMediaService;

public class AlarmReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		boolean isOnForWake = false;
		String type = intent.getStringExtra("intent_type");
        if ("sleep_termination".equalsIgnoreCase(type)) {

        	SharedPreferences sp = context.getSharedPreferences("alarm_setting",
        			Context.MODE_PRIVATE);
        	// A timer the user switched off since it was set does not pause.
        	boolean timerOn = sp.getBoolean("is_delay_opend", false);
        	// Firing ends the timer, so its flag and minute index are reset whether or not
        	// playback is paused; -1 leaves no option checked when the plan screen reopens.
        	SharedPreferences.Editor editor = sp.edit();
        	editor.putBoolean("is_delay_opend", false);
        	editor.putInt("delay_minutes_index", -1);
        	editor.commit();
        	
        	// Pauses only when the service reports play state 4 and getInstance returns an
        	// instance.
        	if (timerOn && LocalMediaService.getPlayState() == 4) {				
				context.startService(new Intent(context, LocalMediaService.class));
				LocalMediaService mediaService = LocalMediaService.getInstance();
				if (mediaService != null) {
					mediaService.pause();
				}
			}
        	
        } else if ("wake_up".equalsIgnoreCase(type)) {
        	
        	SharedPreferences sp = context.getSharedPreferences("alarm_setting",
        			Context.MODE_PRIVATE);
        	// A missing key means off: isOnForWake stays false, and the true default applies only
        	// when the key is present.
        	if(sp.contains("isOnForWake")) {
        		isOnForWake = sp.getBoolean("isOnForWake", true);
        	} 
        	
        	if(isOnForWake) {
        		// Reuses the received intent. NEW_TASK is needed to start an activity from a
        		// receiver's context, and the flag extra tells the screen the alarm opened it.
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		Bundle bundle = new Bundle();
				bundle.putString("flag", "alarm");
				intent.putExtras(bundle);
        		intent.setClass(context, WakeUpSettingActivity.class);
        		context.startActivity(intent);
        	}
        }
   }
}
