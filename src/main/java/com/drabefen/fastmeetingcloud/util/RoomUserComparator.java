/*
 * Orders room members for display. The local user comes first, then members whose bDataState
 * equals STATE_DONE. After that come bUserState ascending, seat ascending with unseated members
 * last, level and right descending, and finally nickname ignoring case. Each earlier rule decides
 * on its own, and later ones only break ties.
 */
package com.drabefen.fastmeetingcloud.util;

import android.util.Log;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.Comparator;

public class RoomUserComparator implements Comparator<RoomUserInfo> {

    /**
     * User ID that compare places ahead of other members.
     */
    private long localUserID;

    public RoomUserComparator(long localUserID) {
        this.localUserID = localUserID;
    }

    @Override
    public int compare(RoomUserInfo obj1, RoomUserInfo obj2) {
        int result;
        if (obj2.dwUserID == localUserID) {
            Log.w("RoomUserComparator", "nUserID2 == localUserID; " + "obj2id :" + obj2.dwUserID + ";obj1id :" + obj1.dwUserID);
            result = 1;
        } else if (obj1.dwUserID == localUserID) {
            Log.w("RoomUserComparator", "nUserID1 == localUserID; " + "obj2id :" + obj2.dwUserID + ";obj1id :" + obj1.dwUserID);
            result = -1;
        } else if (hasMainSpeak(obj2) && !hasMainSpeak(obj1)) {
            result = 1;
        } else if (hasMainSpeak(obj1) && !hasMainSpeak(obj2)) {
            result = -1;
        } else {
            int stateOrder, seatOrder, levelOrder, rightOrder, nameOrder;
            stateOrder = obj1.bUserState - obj2.bUserState;
            // Seat 0 is read as 10001, so unseated members sort after any seat below that: seat 0
            // against seat 3 gives 10001 - 3 = 9998, putting seat 3 first.
            seatOrder = (0 == obj1.nSeatList ? 10001 : obj1.nSeatList) - (0 == obj2.nSeatList ? 10001 : obj2.nSeatList);// 未上麦人员按10001处理
            // Operands are swapped for level and right so that higher values come first.
            levelOrder = obj2.bUserLevel - obj1.bUserLevel;
            rightOrder = obj2.bUserRight - obj1.bUserRight;
            // All keys are computed up front, but only the first non-zero one is used.
            nameOrder = obj1.strNickName.compareToIgnoreCase(obj2.strNickName);

            if (stateOrder != 0) {
                Log.w("RoomUserComparator", "stateOrder= " + stateOrder);
                result = stateOrder;
            } else if (seatOrder != 0) {
                Log.w("RoomUserComparator", "seatOrder= " + seatOrder);
                result = seatOrder;
            } else if (levelOrder != 0) {
                Log.w("RoomUserComparator", "levelOrder= " + levelOrder);
                result = levelOrder;
            } else if (rightOrder != 0) {
                Log.w("RoomUserComparator", "rightOrder= " + rightOrder);
                result = rightOrder;
            } else {
                Log.w("RoomUserComparator", "nameOrder= " + nameOrder);
                result = nameOrder;
            }
        }

        return result;

    }

    /**
     * 是否有主讲人
     *
     * @param obj
     * @return 有则为true
     */
    private boolean hasMainSpeak(RoomUserInfo obj) {
        if (obj != null && obj.bDataState == RoomUserInfo.STATE_DONE) {
            return true;
        } else {
            return false;
        }
    }
}
