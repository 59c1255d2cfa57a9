package com.drabefen.fastmeetingcloud.domain;

/**
 * The common reply of the room service (getroominfo, create, delete). Success is resCode 1 with
 * resMessage "success"; on -1 resMessage carries the error text.
 * JSON: {"resCode":1,"resMessage":"success","roomInfo":{MeetingRoomInfo}}
 */
public class GsonCommon {

    /**
     * Gson leaves this at 0 when the key is missing, which is neither success nor -1.
     */
    private int resCode;
    private String resMessage;
    private MeetingRoomInfo roomInfo;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
