/*
 * Wraps a native state object. initAction registers the notify object and keeps the ID returned by
 * native code, the other native calls act on that state, and finalize releases the ID unless it is
 * still 0.
 */
package com.drabefen.nativeapi.interfaces;

public class NoneConfState{

	// 每个回调对象在java层都有一个对应的ID，区分不同的对象以及在Native中查找对应回调对象
	private int jniObjID;

	public void initAction(NoneConfStateNotify NoneConfStateNotifyObj){
		jniObjID = SetUICallBack(NoneConfStateNotifyObj);
	}

	@Override
	public void finalize(){
		if(0 != jniObjID) {
			Destroy(jniObjID);
		}
	}

	public native void Destroy(int nObjID);
	public native int SetUICallBack(NoneConfStateNotify obj);
	public native void StartLoginServer();
	public native void StartUpRoom();

}
