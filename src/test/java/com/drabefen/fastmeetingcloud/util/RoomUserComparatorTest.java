/*
 * Sorts a hand-built attendee list with RoomUserComparator and checks the sorted names against one
 * expected order. The localId passed to the comparator decides which user counts as the local one.
 */
package com.drabefen.fastmeetingcloud.util;

import static org.junit.Assert.assertEquals;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order of the attendee list: local user, presenter, then state, seat, level, right, name. */
@RunWith(RobolectricTestRunner.class)
public class RoomUserComparatorTest {

    /**
     * Fills only the fields the comparator reads: id, nickname, user state, right and data state.
     * Each int is narrowed to a byte.
     */
    private static RoomUserInfo user(long id, String name, int state, int right, int data) {
        RoomUserInfo u = new RoomUserInfo();
        u.dwUserID = id;
        u.strNickName = name;
        u.bUserState = (byte) state;
        u.bUserRight = (byte) right;
        u.bDataState = (byte) data;
        return u;
    }

    /**
     * Turns the sorted users into their names, so the whole order can be checked with one list
     * comparison.
     */
    private static List<String> sorted(long localId, RoomUserInfo... users) {
        List<RoomUserInfo> list = new ArrayList<>(Arrays.asList(users));
        Collections.sort(list, new RoomUserComparator(localId));
        List<String> names = new ArrayList<>();
        for (RoomUserInfo u : list) {
            names.add(u.strNickName);
        }
        return names;
    }

    @Test
    public void localUserFirstThenPresenterThenOnlineChairsThenNames() {
        // Worked trace: "me" (id 5, the local id) goes first even though it is passed last.
        // "presenter" (data state 2) comes next. Among the users with state 0, "chair" (right 3)
        // comes before the right-2 users, and those are then ordered by name, Alice before bob.
        // "offline" (state 1) is last even though it has right 3.
        List<String> order = sorted(5,
                user(1, "offline", 1, 3, 0),
                user(2, "bob", 0, 2, 0),
                user(3, "Alice", 0, 2, 0),
                user(4, "chair", 0, 3, 0),
                user(6, "presenter", 0, 2, 2),
                user(5, "me", 0, 2, 0));
        assertEquals(Arrays.asList("me", "presenter", "chair", "Alice", "bob", "offline"), order);
    }
}
