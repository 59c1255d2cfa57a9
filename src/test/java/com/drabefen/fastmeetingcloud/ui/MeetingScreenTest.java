/*
 * Tests entering and leaving a meeting, and what the next app launch does afterwards. setUp resets
 * the store, adds room 123456 named Board room, and marks the guide as seen. tearDown finishes the
 * meeting held in the host field, which is the newest host after a test relaunches. The
 * normal-exit flag is read from ConfConfig's saved login parameters: it is false while in a
 * meeting, true after leaving with the exit button, and decides what the next launch shows.
 */
package com.drabefen.fastmeetingcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.ui.block.VideoData;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** The meeting screen: entering, leaving, rejoining after an abnormal exit, the receive-video setting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest {

    private AppHost host;

    @Before
    public void setUp() {
        MeetingStore.reset();
        // Room number 123456 is the one joinBoardRoomAsCarol joins.
        MeetingStore.get().addRoom(123456, "Board room", null);
        Screens.guideSeen();
    }

    @After
    public void tearDown() {
        Screens.finishMeeting(host);
    }

    private void joinBoardRoomAsCarol() {
        host = Screens.joinAsGuest("123456", "Carol");
        host.top(HstMainMeetingActivity.class);
    }

    private static boolean normalExit() {
        return ConfConfig.getInstance().ReadLoginParam().bExitNormalOnMeetingRoom;
    }

    @Test
    public void enterShowsRoomAndCountThenLeaveRecordsNormalExit() {
        joinBoardRoomAsCarol();
        // The count in brackets follows who is online: 1 with only Carol, and 2 once Bob joins and
        // the screen settles.
        assertTrue(host.screen().contains("Board room(1)"));
        assertEquals("Carol", Participants.user(Participants.localUserId()).strNickName);
        Participants.join(123456, "Bob");
        host.settle();
        assertTrue(host.screen().contains("Board room(2)"));
        // While the meeting is open, the flag stays false.
        assertFalse(normalExit());

        host.click("iv_top_exsit").click("btn_exit");
        host.top(JoinMeetingActivity.class);
        // After leaving, the local user id is back to 0.
        assertEquals(0, Participants.localUserId());
        assertTrue(normalExit());
        // After a normal exit the next start stays on the join screen.
        host = AppHost.launch();
        host.top(JoinMeetingActivity.class);
    }

    @Test
    public void meetingLeftAbnormallyIsRejoinedAtTheNextStart() {
        joinBoardRoomAsCarol();
        // The meeting screen goes away without the user leaving.
        host.top().finish();
        // The local id drops to 0 even though the exit button was never pressed, and the flag is
        // left unset.
        host.settle();
        assertEquals(0, Participants.localUserId());

        // Because the last exit was not normal, a fresh launch rejoins Board room as Carol.
        host = AppHost.launch();
        host.top(HstMainMeetingActivity.class);
        assertTrue(host.screen().contains("Board room(1)"));
        assertEquals("Carol", Participants.user(Participants.localUserId()).strNickName);
    }

    @Test
    public void receiveVideoSetToNoneKeepsVideoOff() {
        // The receive-video value 0 is stored before launch, so the meeting starts with it.
        XmlUtil.setReceiveVideo(RuntimeEnvironment.getApplication(), 0);
        host = AppHost.launch().click("btn_enter");
        HstMainMeetingActivity meeting = host.top(HstMainMeetingActivity.class);
        // Bob joins the trial room, 900001, which btn_enter opened.
        long bob = Participants.join(900001, "Bob");
        Participants.video(bob, true);
        host.settle();
        // Even with Bob sending video, the main state stays at 4 and no block exists for his
        // camera 0.
        assertEquals(4, meeting.currentMainState);
        assertNull(VideoData.getInstance().findHstBaseScreen(bob, (byte) 0));
    }
}
