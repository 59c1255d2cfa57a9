/*
 * Joins rooms from JoinMeetingActivity as a guest by room number and nickname, and enters the
 * trial meeting. Each test checks who MeetingStore then lists in the room. setUp resets the store
 * and marks the guide seen. home() also turns off the first-run trial offer so home takes input at
 * once. trialMeetingFromFirstRunDialog leaves the offer on so it can enter through it. roomUsers
 * reads a room's nicknames under the store's lock.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.store.MeetingStore;

/** Home: joining by number as a guest (room password prompt, unknown room) and the trial meeting. */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MeetingStore.reset();
        Screens.guideSeen();
    }

    private AppHost home() {
        // Without this, the first-run trial offer would cover home.
        XmlUtil.setFirstShowTryoutDialog(app, false);
        return AppHost.launch();
    }

    private static String roomUsers(long roomId) {
        StringBuilder sb = new StringBuilder();
        // The user list is read under the store's lock.
        synchronized (MeetingStore.get()) {
            for (RoomUserInfo u : MeetingStore.get().room(roomId).users) {
                // Each name ends with ';', so a lone user Bob gives "Bob;" and no users give "".
                sb.append(u.strNickName).append(';');
            }
        }
        return sb.toString();
    }

    @Test
    public void guestJoinByNumberAsksRoomPasswordAgainAfterWrongOne() {
        // A room with no creator and password 4321; its id is the number the guest types.
        MeetingStore.Room room = MeetingStore.get().addRoom(0, "Weekly", null);
        room.roomPassword = "4321";
        AppHost host = home();
        host.type("edtTxt_meeting_room_number", String.valueOf(room.roomId)).type("edtTxt_nickname", "Bob");
        host.click("btn_join_meeting");
        // LoadingActivity holds the password prompt, and OK stays disabled until a password is
        // typed.
        host.top(LoadingActivity.class);
        assertFalse(host.find("btn_ok").isEnabled());
        host.type("edtTxt_room_password", "1111").click("btn_ok");

        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.passwordError)));
        // Past the 6 s entering timeout: the prompt waits for the user.
        host.advance(7000);
        // The right password then enters, and Bob is the room's only user.
        host.type("edtTxt_room_password", "4321").click("btn_ok");
        host.top(HstMainMeetingActivity.class);
        assertEquals("Bob;", roomUsers(room.roomId));
        // The room and nickname are offered again on the next start.
        assertEquals(String.valueOf(room.roomId), XmlUtil.getRoomId(app));
    }

    @Test
    public void guestCancelsRoomPasswordPromptReturnsHome() {
        AppHost host = home();
        host.type("edtTxt_meeting_room_number", "900001").type("edtTxt_nickname", "Bob").click("btn_join_meeting");
        // Cancelling the password prompt for room 900001 returns home and adds no user to the
        // room.
        host.click("btn_cancle").top(JoinMeetingActivity.class);
        assertEquals("", roomUsers(900001));
    }

    @Test
    public void guestJoinOfRoomThatDoesNotExistReturnsHome() {
        AppHost host = home();
        // The unknown room 123456 returns home with the room-not-found message.
        host.type("edtTxt_meeting_room_number", "123456").type("edtTxt_nickname", "Bob").click("btn_join_meeting");
        host.top(JoinMeetingActivity.class);
        assertTrue(host.screen(), host.screen().contains(app.getString(R.string.RESULT_ROOMNOTFOUND)));
    }

    @Test
    public void joinButtonNeedsFiveDigitRoomAndNonBlankNickname() {
        AppHost host = home();
        // Four digits are too few: join is enabled at five digits, and a nickname of spaces
        // disables it again.
        host.type("edtTxt_meeting_room_number", "1234").type("edtTxt_nickname", "Bob");
        assertFalse(host.find("btn_join_meeting").isEnabled());
        host.type("edtTxt_meeting_room_number", "12345");
        assertTrue(host.find("btn_join_meeting").isEnabled());
        host.type("edtTxt_nickname", "  ");
        assertFalse(host.find("btn_join_meeting").isEnabled());
    }

    @Test
    public void trialMeetingFromTryoutButton() {
        AppHost host = home();
        host.click("btn_tryout");
        host.top(HstMainMeetingActivity.class);
        assertTrue(host.screen(), host.screen().contains("Trial meeting room"));
        // The guest enters trial room 900001 with a default nickname that contains 用户.
        assertTrue(roomUsers(900001).contains("用户"));
    }

    @Test
    public void trialMeetingFromFirstRunDialog() {
        Screens.trialMeeting();
        // Entering through the first-run offer marks it as shown, so it is not offered again.
        assertFalse(XmlUtil.isFirstShowTryoutDialog(app));
    }
}
