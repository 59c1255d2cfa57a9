/*
 * Creates and edits rooms in CreateMeetingActivity as the logged-in alice. Each test checks both
 * the screen reached and the room that MeetingStore then holds. createForm logs in, waits for the
 * create button on the room list and fills in the name Board and a limit of 8. After the reset,
 * the first room gets id 100001. Server refusals come from Servers.answerNext or from removing the
 * room from the store. In both cases the form stays open and shows the server's message.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabefen.fastmeetingcloud.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.store.MeetingStore;
import standin.web.Servers;

/** Creating and editing a room (CreateMeetingActivity), from the room list and the room's info. */
@RunWith(RobolectricTestRunner.class)
public class CreateMeetingActivityTest {

    private final MeetingStore store = MeetingStore.get();

    @Before
    public void setUp() {
        MeetingStore.reset();
        store.addAccount("alice", "pw", "Alice", 2);
    }

    private AppHost createForm() {
        AppHost host = Screens.logIn("alice", "pw");
        // Waits until the create button is shown before clicking it.
        host.waitFor("the create button", () -> host.find("btn_create_room").isShown());
        return host.click("btn_create_room").type("edtTxt_room_name", "Board").type("edtTxt_max_user_count", "8");
    }

    @Test
    public void createRoomShowsItsInfo() {
        AppHost host = createForm().click("btn_complete");
        host.waitFor("the room info", () -> host.top() instanceof MeetingInfoActivity).waitForText("Board");
        MeetingStore.Room room = store.room(100001);
        assertEquals("alice", room.creator);
        assertEquals(8, room.maxUsers);
        // With no login mode chosen, the room is created with verify mode 3.
        assertEquals(3, room.verifyMode);
    }

    @Test
    public void roomPasswordTickedThenAuthorisedModeStillCreates() {
        // The room password row belongs to the registered/anonymous modes; mode 1 hides it.
        AppHost host = createForm().click("btn_login_type").click("rb_user_type_register")
                .click("cb_room_password").click("btn_login_type").click("rb_user_type_authorize")
                .click("btn_complete");
        host.waitFor("the room info", () -> host.top() instanceof MeetingInfoActivity).waitForText("Board");
        // Mode 1 drops the ticked room password, so none is stored.
        assertEquals(1, store.room(100001).verifyMode);
        assertNull(store.room(100001).roomPassword);
    }

    @Test
    public void refusedCreateStaysWithTheServerMessage() {
        // A resCode of -1 is a refusal: its resMessage is shown and no room is created.
        Servers.answerNext("/security/roomservice/create", 200, "{\"resCode\":-1,\"resMessage\":\"Your product has expired\"}");
        AppHost host = createForm().click("btn_complete").waitForText("Your product has expired");
        host.top(CreateMeetingActivity.class);
        assertNull(store.room(100001));
    }

    @Test
    public void editOfRoomDeletedMeanwhileStaysWithTheServerMessage() {
        // Room 100001, owned by alice with a limit of 10, is listed under the rooms she created.
        store.addRoom(0, "Old name", "alice").maxUsers = 10;
        AppHost host = Screens.logIn("alice", "pw").waitForText("我创建的会议");
        host.click("我创建的会议").waitForText("Old name").clickRow("Old name", "ib_room_info").waitForText("编辑会议");
        host.click("btn_edit").type("edtTxt_room_name", "New name");
        // The room is removed under the store's lock, after the edit form is open and before it is
        // saved.
        synchronized (store) {
            store.rooms.remove(store.room(100001));
        }
        host.click("btn_complete").waitForText("The room does not exist or is not yours");
        host.top(CreateMeetingActivity.class);
    }

    @Test
    public void editRoomSavesTheChanges() {
        store.addRoom(0, "Old name", "alice").maxUsers = 10;
        AppHost host = Screens.logIn("alice", "pw").waitForText("我创建的会议");
        host.click("我创建的会议").waitForText("Old name").clickRow("Old name", "ib_room_info").waitForText("编辑会议");
        host.click("btn_edit").type("edtTxt_room_name", "New name").click("btn_complete");
        host.waitForText("会议室修改成功");
        assertEquals("New name", store.room(100001).roomName);
        // The return to the room info is timed. Advancing 5000 ms lets it happen, and the info
        // then shows the new name.
        host.advance(5000);
        host.waitFor("the room info", () -> host.top() instanceof MeetingInfoActivity).waitForText("New name");
    }
}
