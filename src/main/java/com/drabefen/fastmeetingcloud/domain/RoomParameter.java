/*
 * Collects the form values through setters before they are posted. Every field starts at its Java
 * default: null, 0 or false. Each password has its own enable flag, so the password text can be
 * kept while its flag is off.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * The create/edit room form, posted by HttpRequest.createOrEditRoomRequest as form fields (not
 * JSON). loginType is the verify mode: 1 authorised, 3 anonymous, 4 registered, 0 unset. roomId is
 * set only when editing.
 */
public class RoomParameter {

    /**
     * A String here, while MeetingRoomInfo.roomId is an int, so editing a listed room needs a
     * conversion.
     */
    private String roomId;
    private String roomName;
    private int loginType;
    /**
     * Stays 0 if the form never sets it, and nothing in this class checks the range.
     */
    private int maxUserCount;
    /**
     * The flag and the password text below are set separately, so a true flag can sit beside a
     * null or empty password.
     */
    private boolean enableChairPassword;
    private String chairPassword;
    /**
     * Same pairing as the chair password: the flag and roomPassword are independent.
     */
    private boolean enableMeetingPassword;
    private String roomPassword;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public boolean isEnableChairPassword() {
        return enableChairPassword;
    }

    public void setEnableChairPassword(boolean enableChairPassword) {
        this.enableChairPassword = enableChairPassword;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public void setChairPassword(String chairPassword) {
        this.chairPassword = chairPassword;
    }

    public boolean isEnableMeetingPassword() {
        return enableMeetingPassword;
    }

    public void setEnableMeetingPassword(boolean enableMeetingPassword) {
        this.enableMeetingPassword = enableMeetingPassword;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }
}
