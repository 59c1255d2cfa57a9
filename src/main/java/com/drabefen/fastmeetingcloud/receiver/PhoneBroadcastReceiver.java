/*
 * Starts PhoneService on every broadcast it receives, whatever the action, so the call-state
 * listener gets running.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PhoneBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("MainActivity", "---BootBroadcastReceiver");
		Intent serviceIntent = new Intent(context, PhoneService.class);
	    context.startService(serviceIntent);
	}
}
