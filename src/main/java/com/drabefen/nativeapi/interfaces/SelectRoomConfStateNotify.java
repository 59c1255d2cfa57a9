/*
 * Callbacks that the UI implements for room selection: session closed, a numeric action result,
 * and clearing and then filling the room list from an array of RoomInfo.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;

public interface SelectRoomConfStateNotify{

	public void OnSessionClosed();
	public void OnActionResult(int result);
	public void ResetRoomList();
	public void LoadRoomList(RoomInfo[] pRoomList);

}
