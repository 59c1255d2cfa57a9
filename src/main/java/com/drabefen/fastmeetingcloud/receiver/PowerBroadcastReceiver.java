/*
 * Shuts the app down on any broadcast it receives: logs are deleted, the meeting and chat screens
 * are closed if open, then the process is killed.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drabefen.fastmeetingcloud.ui.ChatActivity;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.StringUtil;

public class PowerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.v("MainActivity", "enter onReceive..ACTION_SCREEN_=" + action);
		StringUtil.logDelete();
		if(HstMainMeetingActivity.instance != null){
			HstMainMeetingActivity.instance.finish();	
		}
		
		if(ChatActivity.instance != null){
			ChatActivity.instance.kill();
		}
		// Killing the process ends everything still running, so any step placed after this line
		// would not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
