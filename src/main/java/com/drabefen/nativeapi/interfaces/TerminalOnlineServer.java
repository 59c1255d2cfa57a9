/*
 * A singleton client for the terminal server. initServer registers the notify object and keeps the
 * native ID. The native methods connect, disconnect, update state through a flag and mask pair,
 * and query or unbind a device. finalize releases the ID when it is nonzero.
 */
package com.drabefen.nativeapi.interfaces;

public class TerminalOnlineServer{

	// 每个回调对象在java层都有一个对应的ID，区分不同的对象以及在Native中查找对应回调对象
	private int jniObjID;

	/**
	 * Stores the ID returned by SetNotify; finalize treats 0 as nothing to destroy.
	 */
	public void initServer(TerminalOnlineServerNotify TerminalOnlineServerNotifyObj){
		jniObjID = SetNotify(TerminalOnlineServerNotifyObj);
	}

	@Override
	public void finalize(){
		if(0 != jniObjID) {
			Destroy(jniObjID);
		}
	}

	private TerminalOnlineServer(){

	}

	public static TerminalOnlineServer getInstance(){
		return s_Obj;
	}

	private static TerminalOnlineServer s_Obj = new TerminalOnlineServer();

	public native void Destroy(int nObjID);
	public native int SetNotify(TerminalOnlineServerNotify pNotify);
	public native int ConnectToTerminalServer();
	public native int DisConnectToTerminalServer();
	public native int UpdateTerminalState(String strDeviceID, long flag, long mask);
	public native int OperateQueryBind(boolean bUnBind, String strDeviceID);

}
