/*
 * Enumerates terminal kinds with the values 1 to 5, which val() returns; RoomUserInfo uses the
 * same codes for 1 to 4.
 */
package com.drabefen.nativeapi.adaptor;

public enum TERMINALTYPE {
	DESKTOP_CLIENT (1),
	HADRDWARE_CLIENT(2),
	MOBILE_CLIENT(3),
	TELEPHONE_CLIENT(4),
	UNKNOWN_CLIENT (5);
	private int _v;

	TERMINALTYPE(int v) {
		_v = v;
	}

	public int val() {
		return _v;
	}
	
}
