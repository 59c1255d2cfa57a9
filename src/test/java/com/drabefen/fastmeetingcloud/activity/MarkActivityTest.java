package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.core.Participants;
import standin.core.ShadowMultiWhiteBroad;
import standin.store.MeetingStore;

/** Marking a whiteboard: pen strokes, colours and the eraser. */
@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {

    private AppHost host;

    @Before
    public void enterTrialMeetingAsPresenter() {
        host = Screens.freshTrialMeeting();
        // Marking needs the local user to be presenter; settle lets the screen take in the new
        // role before any click.
        Participants.presenter(Participants.localUserId(), true);
        host.settle();
    }

    /** The colours the board's strokes are drawn in. */
    private Set<Integer> drawnColours() {
        final Set<Integer> colours = new HashSet<>();
        ((ViewGroup) host.find("ll_white_board")).getChildAt(0).draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    @Test
    public void marksWithPenColoursAndEraser() {
        host.click("ib_show").click("ib_new");
        // The id is taken now because the stroke counts below are kept per board.
        long board = host.top(HstMainMeetingActivity.class).whiteBoardFragment.getCurrentWhiteBoard().getWhiteBoardId();
        host.click("ib_show").click("ib_mark");
        host.top(MarkActivity.class);

        // The default pen: one swipe adds one stroke.
        host.swipe("ll_white_board");
        assertEquals(1, ShadowMultiWhiteBroad.strokeCount(board));
        host.click("rb_red").swipe("ll_white_board");
        assertEquals(2, ShadowMultiWhiteBroad.strokeCount(board));
        // The expected red is read from resources, so the check holds whatever value the resource
        // has.
        int red = RuntimeEnvironment.getApplication().getResources().getColor(R.color.whiteBoardRed);
        assertTrue(drawnColours().contains(red));

        // One eraser swipe across the board removes both strokes.
        host.click("cb_eraser").swipe("ll_white_board");
        assertEquals(0, ShadowMultiWhiteBroad.strokeCount(board));
        host.click("btn_complete");
        host.top(HstMainMeetingActivity.class);
    }

    @Test
    public void markingNeedsABoardAndThePresenter() {
        // With no board open, marking is refused and the meeting screen stays on top.
        host.click("ib_show").click("ib_mark");
        assertTrue(host.screen(), host.screen().contains("当前没有可以标注的白板"));
        host.top(HstMainMeetingActivity.class);

        host.click("ib_show").click("ib_new");
        // Another participant takes the presenter role, so marking now asks the local user to
        // apply for it.
        Participants.presenter(Participants.join(MeetingStore.get().rooms.get(0).roomId, "Ann"), true);
        host.settle().click("ib_show").click("ib_mark");
        assertTrue(host.screen(), host.screen().contains("是否申请成为主讲人？"));
        host.top(HstMainMeetingActivity.class);
    }
}
