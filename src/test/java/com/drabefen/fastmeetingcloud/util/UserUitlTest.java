/*
 * Runs the app in a trial meeting with one remote participant, Bob, and checks the layout sync in
 * both directions. One direction is the RoomWndState the room receives when the local user changes
 * screens. The other is which main view shows when Bob sends a layout. Every step ends with
 * settle, so the assertions see the state after the app has handled the event.
 */
package com.drabefen.fastmeetingcloud.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** Layout sync: the presenter's screen goes out to the room, the others follow a presenter's layout. */
@RunWith(RobolectricTestRunner.class)
public class UserUitlTest {
    private static final long ROOM = 900001;
    private AppHost host;
    private long bob;

    @Before
    public void enterTrialMeeting() {
        // The store is reset before the meeting screen opens, so each test starts from the same
        // state.
        MeetingStore.reset();
        host = Screens.trialMeeting();
        bob = Participants.join(ROOM, "Bob");
        // The join is only handled once the main looper runs.
        host.settle();
    }

    private int visibility(String id) {
        return host.find(id).getVisibility();
    }

    /**
     * Only the mode and the active data window vary. The other RoomWndState fields stay fixed, and
     * no video positions are sent.
     */
    private void layoutFromBob(int mode, int dataActive) {
        Participants.wndState(bob, new RoomWndState((byte) mode, (byte) 0, (byte) dataActive, (byte) 4, 0, (byte) 0),
                new RECORD_VIDEOITEMPOS[0]);
        host.settle();
    }

    @Test
    public void presenterSendsItsLayoutOnScreenChanges() {
        // The local user becomes presenter before the taps, so the screen changes below are sent
        // to the room.
        Participants.presenter(Participants.localUserId(), true);
        host.settle().click("btn_bottom_share").click("tv_share_whiteboard");
        // lastWndState reads the latest layout the room received, so each check sees only the most
        // recent send.
        RoomWndState sent = Participants.lastWndState(ROOM);
        assertEquals(RoomWndState.WNDMODE_NORMAL, sent.bMode);
        assertEquals(RoomWndState.DATAWND_WB, sent.bDataActive);
        // a second tap on share closes the boards and goes back to the videos
        host.click("btn_bottom_share");
        sent = Participants.lastWndState(ROOM);
        assertEquals(RoomWndState.WNDMODE_VIDEO, sent.bMode);
        assertEquals(RoomWndState.DATAWND_NONE, sent.bDataActive);
    }

    @Test
    public void presenterSharingItsScreenSendsTheShareLayout() {
        // This test makes no presenter call; starting the screen share alone is what leads to the
        // APPSHARE layout being checked.
        Participants.shareScreen(Participants.localUserId(), true);
        host.settle();
        RoomWndState sent = Participants.lastWndState(ROOM);
        assertEquals(RoomWndState.WNDMODE_NORMAL, sent.bMode);
        assertEquals(RoomWndState.DATAWND_APPSHARE, sent.bDataActive);
    }

    @Test
    public void othersFollowThePresenterButThePresenterDoesNot() {
        Participants.presenter(bob, true);
        layoutFromBob(RoomWndState.WNDMODE_NORMAL, RoomWndState.DATAWND_WB);
        // A whiteboard layout shows fl_main and hides mainRLayout, and the video layout below
        // reverses both.
        assertEquals(View.VISIBLE, visibility("fl_main"));
        assertEquals(View.GONE, visibility("mainRLayout"));
        layoutFromBob(RoomWndState.WNDMODE_VIDEO, RoomWndState.DATAWND_NONE);
        assertEquals(View.GONE, visibility("fl_main"));
        assertEquals(View.VISIBLE, visibility("mainRLayout"));

        // Once the local user is presenter, Bob's whiteboard layout is ignored and mainRLayout
        // stays shown from the previous video layout.
        Participants.presenter(Participants.localUserId(), true);
        layoutFromBob(RoomWndState.WNDMODE_NORMAL, RoomWndState.DATAWND_WB);
        assertEquals(View.VISIBLE, visibility("mainRLayout"));
    }
}
