/*
 * Covers the meeting's More menu: applying for and giving up the presenter role, the room-info
 * view and the invitation. Each test starts from the home screen after a store reset. The first
 * two enter the trial room with btn_enter. The third logs in as the owner of a room, picks that
 * room, and reads the share chooser from the intents the host recorded in its external list.
 */
package com.drabefen.fastmeetingcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.domain.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** The More menu of a meeting: the presenter row, the meeting info and the invitation. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private AppHost host;

    @Before
    public void firstStart() {
        MeetingStore.reset();
        host = Screens.home();
    }

    @Test
    public void presenterRowAppliesAndGivesUp() {
        host.click("btn_enter").click("iv_bottom_more");
        long me = Participants.localUserId();
        assertTrue(host.screen().contains("申请主讲"));
        // The presenter row toggles. The first click sets the data state to 2 with the "now
        // presenter" toast, and the second sets it back to 0 with the "no longer presenter" toast.
        host.click("layout_main");
        assertEquals(2, Participants.user(me).bDataState);
        assertTrue(host.screen().contains("放弃主讲"));
        assertEquals("您已成为主讲人", ShadowToast.getTextOfLatestToast());
        host.click("layout_main");
        assertEquals(0, Participants.user(me).bDataState);
        assertTrue(host.screen().contains("申请主讲"));
        assertEquals("您已不是主讲人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestSeesRoomInfoAsAttendeeAndNoInvitation() {
        host.click("btn_enter");
        Participants.join(900001, "Bob");
        host.settle().click("iv_bottom_more");
        // A guest's More menu has no invitation row.
        assertFalse(host.screen().contains("邀请参会"));
        String info = host.click("layout_info").screen();
        // The info text is checked as one block, with lines in fixed order: room name, room
        // number, online count 2 (the local user plus Bob), and the guest's attendee role.
        assertTrue(info, info.contains("Trial meeting room\n会议室号\n900001\n在线人数\n2\n我的角色\n与会者"));
    }

    @Test
    public void roomCreatorInvitesThroughTheShareChooser() {
        MeetingStore store = MeetingStore.get();
        store.addAccount("alice", "secret", "Alice", 1);
        // Room number 0 is passed, and the real id is read from the returned room, so the test
        // never hard-codes it.
        long room = store.addRoom(0, "Weekly", "alice").roomId;
        host.click("btn_jump").click("btn_account_login")
                .type("edtTxt_account", "alice").type("edtTxt_password", "secret").click("btn_login")
                .waitForText("Weekly").clickItem("lv_room_list", 1); // after the trial room
        // Polling until the global room info belongs to the picked room prevents the info screen
        // from being read for the wrong room.
        host.waitFor("room info", () -> GlobalData.getRoomInfo() != null && GlobalData.getRoomInfo().getRoomId() == room);
        host.click("iv_bottom_more");
        // As the room's creator, Alice sees the host role in the info.
        assertTrue(host.click("layout_info").screen().contains("主持人"));
        host.back().click("layout_share");
        // The newest outgoing intent is expected to be the share chooser that wraps the send
        // intent.
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The invitation link carries the generated room id and utype=2.
        assertEquals("诚邀您参加视频会议，点击链接入会：fastmeeting://rid=" + room + "/utype=2",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
