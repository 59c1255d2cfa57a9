/*
 * Describes one room: ids, name, user counts, the local user's right, lock, chat and feature
 * switches, start time, service list and token. Both constructors fill only the id, name and count
 * fields, and toString prints those same five.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomInfo {
	public static final byte STATE_NONE = 0;
	public static final byte STATE_DONE = 1;
	
	public long dwRoomID;
	public String strRoomNodeID;
	public String strRoomName;
	public long dwMaxUserCount;
	public long dwCurUserCount;
	public long dwRoomUserID;
	public byte bUserRight;
	public byte bRoomMode;
	public byte bUserSrvAVSetting;
	public byte bWaterMarkState;
	public byte bRoomLock;
	public byte bEnableChat;
	public byte bEnablePubChat;
	public byte bEnableP2PChat;
	public byte bEnableSaveWB;
	public byte bEnableSendFile;
	public byte bEnableRecord;
	public byte bReservePresenterVideo;
	public long tStartTime;
	public String strRoomSrvNodeID;
	public long wRoomAppID;
	public RoomServiceInfo[] lsService;
	public String strToken;
	public int nVerifyMode;
	public boolean bIsTopNode;
	
	/**
	 * Sets the id and the counts to zero, which Java already gives long fields, and leaves every
	 * string and the service list null.
	 */
	public RoomInfo(){
		dwRoomID = 0;
		dwMaxUserCount = 0;
		dwCurUserCount = 0;
	}
	
	/**
	 * Widens the int arguments into long fields, so a roomid of 42 is stored as 42L; every other
	 * field keeps its Java default.
	 */
	public RoomInfo(String nodeid, String rname, int roomid,
			int maxcount, int curcount){
		strRoomNodeID = nodeid;
		strRoomName = rname;
		dwRoomID = roomid;
		dwMaxUserCount = maxcount;
		dwCurUserCount = curcount;
	}

	/**
	 * In the output text, dwRoomID is labelled nRoomID and the counts are labelled nMaxUserCount
	 * and nCurUserCount.
	 */
	@Override
	public String toString() {
		return "RoomInfo [strRoomNodeID=" + strRoomNodeID
				+ ", strRoomName=" + strRoomName + ", nRoomID=" + dwRoomID
				+ ", nMaxUserCount=" + dwMaxUserCount + ", nCurUserCount="
				+ dwCurUserCount + "]";
	}
	
	
}
