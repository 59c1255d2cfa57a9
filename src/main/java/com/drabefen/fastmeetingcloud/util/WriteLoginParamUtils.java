/*
 * Writes meeting login settings through two stores. saveMeetingParam and setNornalExit read the
 * full LoginParam from ConfConfig, change some fields and write the whole object back, so other
 * fields keep their stored values. The remaining methods edit the cached copies held by
 * ConfDataContainer. Of those, only setNornalExitToCache also calls saveLoginParamFromCache.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/** 
 * @Description: 写会议室参数
 */
public class WriteLoginParamUtils {
	private static final String TAG = "WriteLoginParamUtils";

	public static void saveMeetingParam(RoomUserInfo roomUserInfo,RoomInfo roomInfo){
		
		LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
		// A null roomInfo leaves the stored room id and name as they were; a null roomUserInfo
		// likewise leaves bMainSpeakerWhenException unchanged.
		if (roomInfo != null) {
			loginParam.dwLoginRoomID = roomInfo.dwRoomID;
			loginParam.strLastLoginRoomName = roomInfo.strRoomName;
		}
		
		if (roomUserInfo != null) {
			// Records whether the user held STATE_DONE, the main-speaker state, at save time.
			loginParam.bMainSpeakerWhenException = roomUserInfo.bDataState == RoomUserInfo.STATE_DONE ? true : false;
		}
		
        writeParam(loginParam);
	}
	
	public static void setNornalExit(boolean isNornal){
		
		 LogUtil.i(TAG, "isNornalExit() isNornal=" + isNornal);
		 LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
	     loginParam.bExitNormalOnMeetingRoom = isNornal;
	     writeParam(loginParam);
	}
	
    public static void setNornalExitToCache(boolean isNornal)
    {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.bExitNormalOnMeetingRoom = isNornal;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        // Pushes the edited cache to saved storage after updating it; setServerPort and
        // setServerAddress stop at the cache update.
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }
	
	public static void setServerPort(long serverPort){
		NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
		networkParam.dwServerPort = serverPort;
	     ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
	}
	
	public static void setServerAddress(String serverAddress) {
		LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
		// Sets the flag together with the address so that the stored address is marked as set.
		loginParam.bSetServerAddr = true;
		loginParam.strLastServerAddr = serverAddress;
		ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
	}

	
	private static void writeParam(LoginParam loginParam){
		    ConfConfig.getInstance().WriteLoginParam(loginParam);
	}

}
