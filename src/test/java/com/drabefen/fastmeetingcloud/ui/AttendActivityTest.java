/*
 * Covers the trial meeting's attendee list, its per-user actions and the attendee search. Setup
 * enters the trial room, adds Bob and then Carol, and settles, so the rows appear in the order me,
 * Bob, Carol. Tests drive the screen with AppHost clicks and check both the rendered text and the
 * participants' state. The last test calls the RoomUserInfoListManager singleton directly.
 */
package com.drabefen.fastmeetingcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** The attendee list of the trial meeting, its per-user actions and the attendee search. */
@RunWith(RobolectricTestRunner.class)
public class AttendActivityTest {
    /**
     * The trial room's id; participants who join it show up in the open meeting.
     */
    private static final long ROOM = 900001;
    private AppHost host;
    private long bob;

    @Before
    public void enterTrialMeeting() {
        MeetingStore.reset();
        host = Screens.trialMeeting();
        bob = Participants.join(ROOM, "Bob");
        Participants.join(ROOM, "Carol");
        // Settling after both joins makes the rows exist before any test looks at the list.
        host.settle();
    }

    private long me() {
        return Participants.localUserId();
    }

    /** The row's part with this id, rows in list order: me, then Bob, Carol. */
    private View rowPart(int position, int id) {
        // getChildAt indexes the row views that are laid out, so position 1 is Bob only while the
        // first row is on screen. Three rows fit, so this holds here.
        ListView list = host.find("attend_listview");
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void listShowsAttendeesAndFollowsLeaving() {
        host.click("iv_bottom_attend");
        host.top(AttendActivity.class);
        assertTrue(host.screen().contains("Bob"));
        assertTrue(host.screen().contains("Carol"));
        // After Bob leaves, settle lets the open list refresh before the text is read again.
        Participants.leave(bob);
        host.settle();
        assertFalse(host.screen().contains("Bob"));
        assertTrue(host.screen().contains("Carol"));
    }

    @Test
    public void listShowsAnAttendeeWithoutAnAudioChannel() {
        // Bob's audio channel is cleared on the shared user record that the list reads. His row
        // must still render, with the audio icon in row 1 set to invisible.
        RoomUserInfoListManager.getInstance().getRoomUserInfoById(bob).audioChannel = null;
        host.click("iv_bottom_attend");
        assertTrue(host.screen().contains("Bob"));
        assertEquals(View.INVISIBLE, rowPart(1, R.id.iv_audio).getVisibility());
    }

    @Test
    public void presenterGrantsTheRoleFromTheUserMenu() {
        host.click("iv_bottom_attend");
        host.clickItem("attend_listview", 1);
        // Without the presenter role, clicking Bob's row opens no user menu, so the grant option
        // is not on screen.
        assertFalse("an attendee has no user menu", host.screen().contains("设为主讲"));

        Participants.presenter(me(), true);
        // Once local user is presenter, the same click opens the menu. tv_main hands the role
        // over: Bob's data state becomes 2 and the local user's drops to 0.
        host.settle().clickItem("attend_listview", 1).click("tv_main");
        assertEquals(2, Participants.user(bob).bDataState);
        assertEquals(0, Participants.user(me()).bDataState);
    }

    @Test
    public void presenterGrantsAnApplicantFromItsBadge() {
        Participants.presenter(me(), true);
        // Bob's application shows the badge in his row only; Carol's row 2 stays invisible.
        Participants.applyPresenter(bob);
        host.settle().click("iv_bottom_attend");
        assertEquals(View.VISIBLE, rowPart(1, R.id.layout_main).getVisibility());
        assertEquals(View.INVISIBLE, rowPart(2, R.id.layout_main).getVisibility());
        // Clicking the badge grants the role. After settle, Bob's state is 2 and the badge hides
        // again.
        rowPart(1, R.id.layout_main).performClick();
        host.settle();
        assertEquals(2, Participants.user(bob).bDataState);
        assertEquals(View.INVISIBLE, rowPart(1, R.id.layout_main).getVisibility());
    }

    @Test
    public void searchFindsAttendeesByNickName() {
        host.click("iv_bottom_attend").click("layout_nav_right");
        host.top(AttendSearchActivity.class);
        // "Car" matches only Carol. "Dave" matches nobody, and the no-match text replaces the
        // earlier results.
        host.type("et_serach", "Car").click("iv_search");
        assertTrue(host.screen().contains("Carol"));
        assertFalse(host.screen().contains("Bob"));
        host.type("et_serach", "Dave").click("iv_search");
        assertTrue(host.screen().contains("没有找到匹配的参会人"));
        assertFalse(host.screen().contains("Carol"));
    }

    @Test
    public void offlineUsersAreListedOnceAndHiddenAgain() {
        RoomUserInfoListManager users = RoomUserInfoListManager.getInstance();
        Participants.leave(bob);
        host.settle();
        // The count is taken after Bob has left, so it covers the local user and Carol.
        int online = users.getOnlineUserSize();
        users.addOfflineUserToList();
        // Calling the add twice still raises the count by exactly one, so repeated calls do not
        // list the departed user twice.
        users.addOfflineUserToList();
        assertEquals(online + 1, users.getOnlineUserSize());
        // Removing the offline entries brings the count back to its value before the add.
        users.removeAllOfflineRoomUserInfo();
        host.settle();
        assertEquals(online, users.getOnlineUserSize());
    }
}
