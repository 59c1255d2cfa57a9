/*
 * Reacts to connectivity-change broadcasts. The connectivity service is looked up once and cached,
 * and the current type is read through NetUtil. When that type differs from preNetType, the main
 * meeting activity's netUIBlock is told, but only while the activity's static instance is set.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.NetUtil;

public class NetBroadCastRecevier extends BroadcastReceiver {
	private ConnectivityManager mConnectivityManager;
	private int preNetType;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			int type = NetUtil.getNetType(mConnectivityManager);
			if (preNetType != type) {
				if (HstMainMeetingActivity.instance != null) {
					HstMainMeetingActivity.instance.netUIBlock.dealNetType(type);
				}
			}
		}
	}
}
