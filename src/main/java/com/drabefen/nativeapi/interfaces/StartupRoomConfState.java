/*
 * Wraps a native startup-room state. initAction must run first; it registers the notify object and
 * keeps the returned ID. finalize hands that ID back to Destroy when it is nonzero. The native
 * methods step the startup flow, including variants for a password, a selected room, or a deferred
 * update.
 */
package com.drabefen.nativeapi.interfaces;

public class StartupRoomConfState{

	// 每个回调对象在java层都有一个对应的ID，区分不同的对象以及在Native中查找对应回调对象
	private int jniObjID;

	public void initAction(StartupRoomConfStateNotify StartupRoomConfStateNotifyObj){
		jniObjID = SetUICallBack(StartupRoomConfStateNotifyObj);
	}

	@Override
	public void finalize(){
		if(0 != jniObjID) {
			Destroy(jniObjID);
		}
	}

	public native void Destroy(int nObjID);
	public native int SetUICallBack(StartupRoomConfStateNotify obj);
	public native void StartupMeetingRoom();
	public native void ExitStartupMeetingRoom();
	public native void CancelStartup();
	public native void StartupSuccess();
	public native void StartupMeetingRoomWhenInputRoomPassWord();
	public native void StartupMeetingRoomWhenUserSelectedRoom();
	public native void StartupMeetingRoomWhenUpdateLater();



}
