/*
 * Checks that a screen shared by another participant is shown in the meeting, whether the share
 * starts after the local user is in or was already running at join. The meeting activity's
 * currentMainState is expected to be 3 while the share shows and 2 after it stops. Once the share
 * stops, its view is hidden and no whiteboard is left.
 */
package com.drabefen.fastmeetingcloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** Viewing the screen another participant shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenFragmentTest {

    @Before
    public void freshProcess() {
        MeetingStore.reset();
        WhiteBoardManager.cleanAll(); // a new process has no boards of an earlier test's meeting
        Screens.guideSeen();
    }

    @Test
    public void showsAnotherParticipantsScreenWhileShared() {
        AppHost host = AppHost.launch().click("btn_tryout");
        HstMainMeetingActivity main = host.top(HstMainMeetingActivity.class);
        // A second participant joins the store's first room, which the trial button is expected to
        // enter.
        long ann = Participants.join(MeetingStore.get().rooms.get(0).roomId, "Ann");
        Participants.shareScreen(ann, true);
        host.settle();
        View screen = ((ViewGroup) host.find("ll_share_screen")).getChildAt(0);
        assertTrue(screen.isShown());
        assertEquals(3, main.currentMainState);
        assertFalse(host.screen(), host.screen().contains("正在加载"));
        // The thumbnail grid must list the share as an entry; back then returns to the meeting.
        host.click("ib_show").click("ib_switch").focus();
        assertTrue(host.screen(), host.screen().contains("屏幕共享"));
        host.back();

        Participants.shareScreen(ann, false);
        host.settle();
        assertFalse(screen.isShown());
        assertEquals(2, main.currentMainState);
        assertEquals(0, WhiteBoardManager.getWhiteBoardSize());
    }

    @Test
    public void joiningWhileAnotherSharesShowsTheScreen() {
        long room = MeetingStore.get().rooms.get(0).roomId;
        // The share is started before the app launches, so the meeting must show it at entry.
        Participants.shareScreen(Participants.join(room, "Ann"), true);
        AppHost host = AppHost.launch().click("btn_tryout");
        assertTrue(((ViewGroup) host.find("ll_share_screen")).getChildAt(0).isShown());
        assertEquals(3, host.top(HstMainMeetingActivity.class).currentMainState);
    }
}
