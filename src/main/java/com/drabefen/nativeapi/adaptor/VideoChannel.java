/*
 * Holds one video channel's id, capture device index, name, and byte state, has-video and
 * receive-video flags; the numeric fields start at 0.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoChannel {
	
	public int nOperation;
	public int nCapDevIndex = 0;
	public String strName;
	public byte bID = 0;
	public byte bState = 0;
	public byte bHasVideo = 0;
	public byte bRecvVideo = 0;

}
