/*
 * Enumerates client kinds, each carrying a fixed integer from 1 to 3 that val() returns.
 */
package com.drabefen.nativeapi.adaptor;

public enum CLIENTTYPE {
	VIDEOCONF_CLIENT(1),
	IM_CLIENT(2),
	G3_CLIENT(3);

	private int _v;

	CLIENTTYPE(int v) {
		_v = v;
	}

	public int val() {
		return _v;
	}
}
