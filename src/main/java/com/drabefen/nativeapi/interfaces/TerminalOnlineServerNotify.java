/*
 * Callbacks from the terminal server: session closed or failed, the result codes of connect and
 * state updates, and the bind code returned for a device ID.
 */
package com.drabefen.nativeapi.interfaces;

public interface TerminalOnlineServerNotify{

	public void OnSessionClosed();
	public void OnSessionCreateFailed();
	public void OnConnectToTerminalServer(int nResult);
	public void OnUpdateTerminalState(int nResult);
	public void OnQueryBind(String strDeviceID, String strBindCode);

}
