/*
 * Wraps a native room-selection state. initAction registers the notify object and stores the
 * returned ID. finalize calls Destroy only for a nonzero ID, so an object whose initAction never
 * ran skips native cleanup.
 */
package com.drabefen.nativeapi.interfaces;

public class SelectRoomConfState{

	// 每个回调对象在java层都有一个对应的ID，区分不同的对象以及在Native中查找对应回调对象
	private int jniObjID;

	public void initAction(SelectRoomConfStateNotify SelectRoomConfStateNotifyObj){
		jniObjID = SetUICallBack(SelectRoomConfStateNotifyObj);
	}

	@Override
	public void finalize(){
		if(0 != jniObjID) {
			Destroy(jniObjID);
		}
	}

	public native void Destroy(int nObjID);
	public native int SetUICallBack(SelectRoomConfStateNotify obj);
	public native void CancelSelectRoom();
	public native void SelectRoom();
	public native void SelectedRoom();

}
