/*
 * Enumerates offline as 0 and online as 1, which val() returns.
 */
package com.drabefen.nativeapi.adaptor;

public enum USER_STATE {
	USERSTATE_OFFLINE (0),
	USERSTATE_ONLINE(1);
	private int _v;

	USER_STATE(int v) {
		_v = v;
	}

	public int val() {
		return _v;
	}
}
