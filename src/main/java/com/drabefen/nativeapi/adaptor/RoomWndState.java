/*
 * Describes the room window layout: a mode, a full-screen flag, the active data window, a video
 * relay id, and the user and media id shown in full video. The no-argument constructor sets normal
 * mode with data window 1 active, and the other constructor copies its six arguments in order.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomWndState {
	public static final int WNDMODE_NORMAL = 1;
	public static final int WNDMODE_DATA = 2;
	public static final int WNDMODE_VIDEO = 3;
	public static final int WNDMODE_NOVIDE = 8;
	public static final int DATAWND_APPSHARE = 2;
	public static final int DATAWND_WB = 1;
	public static final int DATAWND_NONE = 0;
	public static final int DATAWND_OPENWBING = 3;
	public static final int DATAWND_REQUESTING_MAIN_SATATE = 4;
	public byte bMode;
	public byte bFull;
	public byte bDataActive;
	public byte bVideoRelayID;
	public long FullVideoMedia_dwUserID;
	public byte FullVideoMedia_bMediaID;
	public RoomWndState(){
		bMode = WNDMODE_NORMAL;
		bFull = 0;
		// The value 1 equals DATAWND_WB.
		bDataActive = 1;
		bVideoRelayID = 0;
		FullVideoMedia_dwUserID = 0;
		FullVideoMedia_bMediaID = 0;
	}
	public RoomWndState(byte mode,byte bfull,byte activedata,byte videorelayid,
			long dwuserid,byte bmediaid){
		bMode = mode;
		bFull = bfull;
		bDataActive = activedata;
		bVideoRelayID = videorelayid;
		FullVideoMedia_dwUserID = dwuserid;
		FullVideoMedia_bMediaID = bmediaid;
	}
}
