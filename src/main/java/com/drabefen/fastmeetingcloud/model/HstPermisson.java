/*
 * Static checks that gate meeting features on user states: whiteboard mark rights for the local
 * user, whether any room user holds data rights, and whether a user has video channels or is
 * broadcasting one, plus a helper that enables or disables a view. hasWbMark reads the local user
 * from HstMainMeetingActivity.instance, while hasUserData reads the shared list from
 * RoomUserInfoListManager.
 */
package com.drabefen.fastmeetingcloud.model;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 对各种权限和状态的判断
 * 
 */
public class HstPermisson {
	public static final String PERMISSON_CAMERA = "android.hardware.camera";
	public static final String PERMISSON_AUDIO = "android.permission.RECORD_AUDIO";

	/**
	 * 是否启用摄像头 : 成功
	 */
	public static final int VIDEO_ENABLE = 1;

	/**
	 * 是否启用摄像头 : 失败
	 */
	public static final int VIDEO_UNENABLE = 2;

	public static final int VIDEO_NULL = 3;



	public static boolean hasWbMark() {

		RoomUserInfo localUserInfo = null;

		if (HstMainMeetingActivity.instance != null) {
			// 获取本地用户信息
			localUserInfo = HstMainMeetingActivity.instance.localUserInfo;
		}

		// When the meeting activity or its local user info is missing, the check passes by
		// default.
		if (localUserInfo == null) {
			return true;
		}


		// Either data state or whiteboard mark state at STATE_DONE is enough to grant marking.
		if (localUserInfo.bDataState == RoomUserInfo.STATE_DONE ||
		localUserInfo.bWBMarkState == RoomUserInfo.STATE_DONE) {
			return true;
		}

		return false;
	}
	
	
	/**
	 * 设置可用和不可用的状态
	 * @param view
	 * @param isEnable true:可用
	 */
	public static void setEnableState(View view,boolean isEnable){
		// A null view is ignored rather than raising an exception.
		if (view != null) {
			view.setEnabled(isEnable);
		}
	}
	
	
	
	public static boolean hasUserData(){
		
		boolean hasUserData = false;

		ArrayList<RoomUserInfo> roomUserInfos = RoomUserInfoListManager
				.getInstance().getRoomUserInfoList();
		
		// A null or empty list gives false; otherwise the scan stops at the first user whose data
		// state is STATE_DONE.
		if (roomUserInfos != null && !roomUserInfos.isEmpty()) {
			for (RoomUserInfo info : roomUserInfos) {
				if (info.bDataState == RoomUserInfo.STATE_DONE) {
					hasUserData = true;
					return hasUserData;
				}
			}
		}
		
		return hasUserData;
	}
	
	public static boolean hasVideoBroadCast(RoomUserInfo info){
		boolean hasVideoBroadCast = false;
		
		// info and its vclmgr must be non-null, since both are dereferenced with no check.
		if (info.vclmgr.getChannelCount() == 0) {
			return hasVideoBroadCast;
		}
		
		// Channels are scanned in index order, and the method returns true at the first non-null
		// channel whose bState equals 2.
		for (byte i = 0; i < info.vclmgr.getChannelCount(); i++){
			VideoChannel videoChannel = info.vclmgr.getChannel(i);
			if (videoChannel != null) {
				if (videoChannel.bState == 2) {
					return true;
				}
			}
		}
		
		return hasVideoBroadCast;
	}
	
	/**
	 * 该用户是否开启摄像头
	 * @param info
	 * @return
	 */
	public static boolean hasCamera(RoomUserInfo info) {
		// Any channel counts here, whatever its state, unlike hasVideoBroadCast, which needs a
		// channel with bState 2.
		return info.vclmgr.getChannelCount() > 0;
	}

	/**
	 * 监测权限
	 * 
	 * @param context
	 * @param checkPermission
	 *            需要监测的权限，如摄像头的权限
	 */
	private static boolean checkPermission(Activity context,
			String checkPermission) {
		PackageManager packageManager = context.getPackageManager();
		// Compares PackageManager's result for this app's own package name against
		// PERMISSION_GRANTED.
		boolean permission = (PackageManager.PERMISSION_GRANTED == packageManager
				.checkPermission(checkPermission, context.getPackageName()));

		return permission;
	}

	public static boolean checkCameraPemission(Activity context) {
		return true;
	}

	public static boolean checkAudioPemission(Activity context){
		return true;
	}

}
