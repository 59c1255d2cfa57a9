/*
 * Exercises whiteboards inside a trial meeting. Boards are opened from the share menu or from the
 * tools ball (ib_show then ib_new). They are switched and closed through the thumbnail grid
 * (ib_show then ib_switch). Each test starts from Screens.freshTrialMeeting and makes the local
 * user presenter, either through the UI or directly through Participants; settle then lets the
 * screen catch up. WhiteBoardManager.getWhiteBoardSize gives the board count to compare with what
 * the screen shows.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.drabefen.fastmeetingcloud.view.ShareScreenView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** Whiteboards: a new board from the share menu and the tools ball, thumbnails to switch and close. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailActivityTest {

    private AppHost host;

    @Before
    public void enterTrialMeeting() {
        host = Screens.freshTrialMeeting();
    }

    @Test
    public void presenterOpensBoardsAndSwitchesThroughThumbnails() {
        // The first share click shows the presenter request and btn_allow sends it. The second
        // click then offers the whiteboard share.
        host.click("btn_bottom_share").click("btn_allow");
        host.click("btn_bottom_share").click("tv_share_whiteboard");
        assertTrue(host.screen(), host.screen().contains("白板1(1/1)"));
        host.click("ib_show").click("ib_new");
        assertTrue(host.screen(), host.screen().contains("白板2(1/1)"));

        // focus is called once the thumbnail screen is open. Tapping item 0 must return to the
        // meeting showing the first board.
        host.click("ib_show").click("ib_switch").focus();
        assertEquals(2, host.<GridView>find("gv_list").getChildCount());
        host.tapItem("gv_list", 0);
        host.top(HstMainMeetingActivity.class);
        assertTrue(host.screen(), host.screen().contains("白板1(1/1)"));
    }

    @Test
    public void sharedScreenKeepsItsThumbnailWhenTheGridIsBuiltAgain() {
        Participants.shareScreen(Participants.join(MeetingStore.get().rooms.get(0).roomId, "Ann"), true);
        // focus is called twice so the grid is built again. The first cell must still hold a
        // ShareScreenView afterwards.
        host.settle().click("ib_show").click("ib_switch").focus().focus();
        ViewGroup board = host.<GridView>find("gv_list").getChildAt(0).findViewById(R.id.ll_white_board);
        assertTrue(board.getChildAt(0) instanceof ShareScreenView);
    }

    @Test
    public void thumbnailTapJustBeforeAShareStartsKeepsTheGridWhole() {
        Participants.presenter(Participants.localUserId(), true);
        host.settle().click("ib_show").click("ib_new").click("ib_show").click("ib_switch").focus();
        // The share starts after the grid is shown and before the tap. After the tap the manager
        // must still report two entries.
        Participants.shareScreen(Participants.join(MeetingStore.get().rooms.get(0).roomId, "Ann"), true);
        host.tapItem("gv_list", 0);
        host.top(HstMainMeetingActivity.class);
        assertEquals(2, WhiteBoardManager.getWhiteBoardSize());
    }

    @Test
    public void onlyPresenterClosesBoardsInThumbnails() {
        long me = Participants.localUserId();
        Participants.presenter(me, true);
        host.settle().click("ib_show").click("ib_new").click("ib_show").click("ib_new");
        host.click("ib_show").click("ib_switch").focus();
        GridView grid = host.find("gv_list");
        // Closing from the grid must drop the board both from the manager and from the grid's
        // children.
        host.click("ib_close");
        assertEquals(1, WhiteBoardManager.getWhiteBoardSize());
        assertEquals(1, grid.getChildCount());

        // Once the presenter role is taken away, the close button must be hidden.
        Participants.presenter(me, false);
        host.settle();
        assertEquals(View.GONE, host.find("ib_close").getVisibility());
    }

    @Test
    public void boardsNeedThePresenterAndStopAtFive() {
        // Without the presenter role, ib_new only asks to apply and opens no board.
        host.click("ib_show").click("ib_new");
        assertTrue(host.screen(), host.screen().contains("是否申请成为主讲人？"));
        assertEquals(0, WhiteBoardManager.getWhiteBoardSize());
        host.click("btn_cancel");

        Participants.presenter(Participants.localUserId(), true);
        host.settle();
        // Six tries against a limit of five: the sixth must leave the count at 5 and show the
        // limit message instead of a sixth board.
        for (int i = 0; i < 6; i++) {
            host.click("ib_show").click("ib_new");
        }
        assertEquals(5, WhiteBoardManager.getWhiteBoardSize());
        assertTrue(host.screen(), host.screen().contains("最多只能打开5个白板"));
        assertFalse(host.screen().contains("白板6"));
    }
}
