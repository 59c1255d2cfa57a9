/*
 * Drives the info screen of a room the logged-in account created. The invite button must share a
 * link whose form follows the room's verify mode. Delete must remove the room from the store once
 * confirmed, then return to an empty room list. openInfo opens the created-rooms tab and the
 * room's info button, then waits until the delete button is enabled. invite reads the last
 * outgoing intent the host recorded.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabefen.fastmeetingcloud.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.store.MeetingStore;

/** A room's info from the "my created" list: invite (share the link) and delete. */
@RunWith(RobolectricTestRunner.class)
public class MeetingInfoActivityTest {

    private final MeetingStore store = MeetingStore.get();

    @Before
    public void setUp() {
        MeetingStore.reset();
        store.addAccount("alice", "pw", "Alice", 2);
    }

    private static AppHost openInfo(AppHost host, String room) {
        host.click("我创建的会议").waitForText(room).clickRow(room, "ib_room_info");
        // The buttons work once the room info has come.
        return host.waitFor("the room info", () -> host.find("btn_delete").isEnabled());
    }

    private static String invite(AppHost host) {
        host.click("btn_invite");
        // The host records intents sent out of the app. The last one is the chooser, whose
        // EXTRA_INTENT carries the ACTION_SEND with the link in EXTRA_TEXT.
        Intent chooser = host.external.get(host.external.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void inviteSharesTheLinkForTheRoomsVerifyMode() {
        store.addRoom(0, "Open room", "alice");
        store.addRoom(0, "Members room", "alice").verifyMode = 4;
        AppHost host = Screens.logIn("alice", "pw").waitForText("我创建的会议");
        // Anyone may enter a mode 3 room: the link for guests; otherwise the one for accounts.
        assertTrue(invite(openInfo(host, "Open room")).endsWith("fastmeeting://rid=100001/utype=2"));
        host.click("btn_back");
        // The test expects the second room added to have id 100002. Its verify mode 4 gives the
        // account link, utype=1.
        assertTrue(invite(openInfo(host, "Members room")).endsWith("fastmeeting://rid=100002/utype=1"));
    }

    @Test
    public void deleteRoomAfterConfirming() {
        store.addRoom(0, "Old room", "alice");
        AppHost host = openInfo(Screens.logIn("alice", "pw").waitForText("我创建的会议"), "Old room");
        host.click("btn_delete").click("btn_sure").waitForText("会议室已删除");
        assertNull(store.room(100001));
        // Five seconds of simulated time pass before the room list is expected back on top.
        host.advance(5000);
        host.waitFor("the room list", () -> host.top() instanceof RoomListActivity).waitForText("暂无会议");
        assertFalse(host.screen().contains("Old room"));
    }
}
