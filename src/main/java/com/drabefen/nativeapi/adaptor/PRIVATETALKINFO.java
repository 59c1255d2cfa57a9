/*
 * Records a private talk state together with the state, operating and destination user ids.
 */
package com.drabefen.nativeapi.adaptor;

public class PRIVATETALKINFO {
	public int bPrivateTalkState;
	public long dwStateUserID;
	public long dwOptUserID;
	public long dwDstUserID;
}
