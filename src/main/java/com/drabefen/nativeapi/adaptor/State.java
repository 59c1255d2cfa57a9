/*
 * Enumerates none, waiting and done states with the values 0, 1 and 2, which val() returns.
 */
package com.drabefen.nativeapi.adaptor;

public enum State {
	State_None(0),
	State_Waiting(1),
	State_Done(2);

	private int _v;

	State(int v) {
		_v = v;
	}

	public int val() {
		return _v;
	}
}
