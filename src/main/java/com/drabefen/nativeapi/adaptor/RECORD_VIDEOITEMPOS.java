/*
 * Places one user's stream, named by user id and media id, at a byte position.
 */
package com.drabefen.nativeapi.adaptor;

public class RECORD_VIDEOITEMPOS {
	public long dwUserID;
	public byte bMediaID;
	public byte bPos;
}
