/*
 * Keeps one static list of meeting rooms shared across the app: addAll replaces its contents and
 * clearAll empties it.
 */
package com.drabefen.fastmeetingcloud.domain;

import java.util.ArrayList;
import java.util.List;

public class MyRoomListManager {
    private static ArrayList<MeetingRoomInfo> roomInfos = new ArrayList<>();

    /**
     * Returns the shared list object itself, so any change a caller makes alters the stored rooms.
     */
    public static ArrayList<MeetingRoomInfo> getRoomList() {
        return roomInfos;
    }

    /**
     * A null argument leaves the current rooms as they are; otherwise old entries are dropped
     * before the new ones are copied in.
     */
    public static void addAll(List<MeetingRoomInfo> roomInfo) {
        if (roomInfo != null) {
            roomInfos.clear();
            roomInfos.addAll(roomInfo);
        }
    }

    public static int roomSize() {
        return roomInfos.size();
    }

    public static void clearAll() {
        roomInfos.clear();
    }
}
