/*
 * Orders room info objects by current user count, largest first (8 comes before 3); equal counts
 * compare as 0, and any other type throws ClassCastException.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.nativeapi.adaptor.RoomInfo;

import java.util.Comparator;

/**
 * 按房间当前人数从多到少排序
 */
public class RoomComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        RoomInfo p1 = (RoomInfo) o1;
        RoomInfo p2 = (RoomInfo) o2;
        return p2.dwCurUserCount > p1.dwCurUserCount ? 1
                : (p2.dwCurUserCount < p1.dwCurUserCount ? -1 : 0);
    }
}
