/*
 * Gives access through one static instance to user data kept in native code. It can count users
 * and online users, look a user up by ID or name, get the local user, and modify a user by ID.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class UserManager{

	public static UserManager GetInstance(){
		return UserMgr;
	}

	/**
	 * Built at class initialization, so GetInstance always returns the same object.
	 */
	private static UserManager UserMgr = new UserManager();

	public native long GetUserCount();
	public native long GetOnlineUserCount();
	public native RoomUserInfo GetUser(long lUserID);
	public native RoomUserInfo GetUserByUserName(String strUserName);
	public native long GetLocalUserID();
	public native RoomUserInfo GetLocalUser();
	public native boolean ModifyUser(long lUserID, RoomUserInfo pRoomUser);

}
