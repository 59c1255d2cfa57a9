/*
 * A single eagerly created container whose constructor is private, so getInstance is the only way
 * to reach it. Every read and write of terminal connect and device info is done in native code.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.TerminalConnectInfo;
import com.drabefen.nativeapi.adaptor.TerminalDeviceInfo;

public class TerminalOnlineDataContainer{

	private TerminalOnlineDataContainer(){

	}

	public static TerminalOnlineDataContainer getInstance(){
		return s_Container;
	}

	/**
	 * Created when the class is initialized, which happens before getInstance can run even though
	 * the field is declared after it.
	 */
	private static TerminalOnlineDataContainer s_Container = new TerminalOnlineDataContainer();

	public native boolean Init(TerminalConnectInfo pConnectInfo);
	public native TerminalConnectInfo GetTerminalConnectInfo();
	public native TerminalDeviceInfo GetTerminalDeviceInfo();
	public native void SetTerminalConnectInfo(TerminalConnectInfo pConnectInfo);
	public native void SetTerminalDeviceInfo(TerminalDeviceInfo pDeviceInfo);

}
