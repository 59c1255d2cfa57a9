/*
 * Plain holder whose field names carry no serialized-name annotations, so each name must match its
 * JSON key. The coded values stay Strings, just as the server sends them. curUserCount is the only
 * field with a setter, so it is the one value callers can update after parsing.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * One room as the interface server describes it (element of RoomListJson.roomList and
 * GsonCommon.roomInfo). userRight is "0".."3"; verifyMode is "1", "3" (anonymous) or "4";
 * ifChairPwd and ifRoomPwd are "0" or "1".
 * JSON: {"roomId":1,"roomName":"...","curUserCount":0,"maxUserCount":10,"userRight":"0",
 * "verifyMode":"1","ifChairPwd":"0","ifRoomPwd":"0","regUserAttendURL":"...",
 * "nonRegUserAttendURL":"..."}
 */
public class MeetingRoomInfo {

    private int roomId;
    private String roomName;
    /**
     * Read together with maxUserCount, for example 3 of 10 users present.
     */
    private int curUserCount;
    private int maxUserCount;
    /**
     * This and the verify and password flags are Strings, so compare them with equals("0") and so
     * on, not as numbers.
     */
    private String userRight;
    private String verifyMode;
    private String ifChairPwd;
    private String ifRoomPwd;
    /**
     * Two join links: this one for registered users, the next for non-registered users.
     */
    private String regUserAttendURL;
    private String nonRegUserAttendURL;

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getCurUserCount() {
        return curUserCount;
    }

    public void setCurUserCount(int curUserCount) {
        this.curUserCount = curUserCount;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public String getUserRight() {
        return userRight;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public String getIfChairPwd() {
        return ifChairPwd;
    }

    public String getIfRoomPwd() {
        return ifRoomPwd;
    }

    public String getRegUserAttendURL() {
        return regUserAttendURL;
    }

    public String getNonRegUserAttendURL() {
        return nonRegUserAttendURL;
    }
}
