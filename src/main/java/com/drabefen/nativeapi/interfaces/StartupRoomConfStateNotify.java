/*
 * Callbacks for the startup-room flow. They report session close or creation failure, action
 * results and state values, user cancel, a password input, and an update offer with an optional
 * flag, the version and description lines.
 */
package com.drabefen.nativeapi.interfaces;

public interface StartupRoomConfStateNotify{

	public static final int STATE_LOCK = 0x04;

	public void OnSessionClosed();
	public void OnSessionCreateFailed();
	public void OnActionResult(int result);
	public void OnState(int state);
	public void OnUserCancel();
	public void InputRoomPassword(String pwd);
	public void OnNeedUpdate(boolean optionalUpdate, String newVersion, String[] descs);

}
