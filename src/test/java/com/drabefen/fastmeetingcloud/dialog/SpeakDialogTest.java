/*
 * Checks the presenter application made from the share button in a trial meeting, reading the
 * local user's bDataState from Participants. The state is 2 when granted straight away with nobody
 * presenting, and 1 while waiting behind another presenter. It is 0 after the waiting application
 * is given up, while the other user stays at 2.
 */
package com.drabefen.fastmeetingcloud.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabefen.fastmeetingcloud.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** Applying for the presenter role through the share button's dialog, and giving the application up. */
@RunWith(RobolectricTestRunner.class)
public class SpeakDialogTest {
    /**
     * Room id passed to Participants.join for the second participant, which the test takes to be
     * the trial meeting's room.
     */
    private static final long ROOM = 900001;
    private AppHost host;
    private long me;

    @Before
    public void enterTrialMeeting() {
        MeetingStore.reset();
        host = Screens.trialMeeting();
        me = Participants.localUserId();
    }

    @Test
    public void applyingWithNobodyPresentingMakesPresenter() {
        host.click("btn_bottom_share");
        assertTrue(host.screen().contains("是否申请成为主讲人？"));
        host.click("btn_allow");
        assertEquals(2, Participants.user(me).bDataState);
        assertTrue(host.screen().contains("已申请主讲，等待主持人同意"));
    }

    @Test
    public void applyingWhileAnotherPresentsWaitsAndCanBeGivenUp() {
        long bob = Participants.join(ROOM, "Bob");
        Participants.presenter(bob, true);
        // settle lets the screen take in the other presenter before the share button is clicked.
        host.settle().click("btn_bottom_share").click("btn_allow");
        assertEquals(1, Participants.user(me).bDataState);
        host.click("btn_bottom_share");
        assertTrue(host.screen().contains("正在申请主讲，是否放弃申请？"));
        host.click("放弃申请");
        assertEquals(0, Participants.user(me).bDataState);
        assertEquals(2, Participants.user(bob).bDataState);
    }
}
