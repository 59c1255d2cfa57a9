/*
 * Checks that a logged-in account can join a room by typing the room number and a nickname on the
 * join form, and that the room then lists that nickname for its first user.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.store.MeetingStore;

/** Joining a room by number from the room list (JoinRoomActivity). */
@RunWith(RobolectricTestRunner.class)
public class JoinRoomActivityTest {

    @Before
    public void setUp() {
        MeetingStore.reset();
    }

    @Test
    public void joinByNumberWhileLoggedIn() {
        MeetingStore store = MeetingStore.get();
        store.addAccount("alice", "pw", "Alice", 3);
        store.addRoom(0, "Team room", "bob");
        // The join button is clicked twice: once on the room list to open the join form, then on
        // that form after the room number and nickname are filled in.
        AppHost host = Screens.logIn("alice", "pw").click("btn_join_meeting")
                .type("edtTxt_room_id", "100001").type("edtTxt_nickname", "Ali").click("btn_join_meeting");
        host.waitFor("the meeting", () -> host.top() instanceof HstMainMeetingActivity);
        assertEquals("Ali", store.room(100001).users.get(0).strNickName);
    }
}
