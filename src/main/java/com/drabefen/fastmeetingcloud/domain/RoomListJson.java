package com.drabefen.fastmeetingcloud.domain;

import java.util.List;

/**
 * The reply of POST security/roomlookupservice/having and .../mycreate. roomList is always an
 * array (empty when there are no rooms), never null.
 * JSON: {"roomList":[{MeetingRoomInfo}, ...]}
 */
public class RoomListJson {

    /**
     * Declared as a List, so Gson builds an ArrayList of MeetingRoomInfo.
     */
    private List<MeetingRoomInfo> roomList;

    public List<MeetingRoomInfo> getRoomList() {
        return roomList;
    }
}
