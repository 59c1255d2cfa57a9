/*
 * Tests remote video blocks in the meeting screen: where each block is placed, whether it shows
 * video, and how the strip, full-screen, switch and host menu actions move or remove it. Each test
 * enters a meeting and adds senders through Participants. The helpers then look up a user's
 * camera-0 block in VideoData and read its placement and visibility. tearDown finishes the meeting
 * held in host.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** Remote video blocks: open, render, close, the strip, full screen, switching, and the host's per-user actions. */
@RunWith(RobolectricTestRunner.class)
public class VideoBlocksTest {

    private AppHost host;

    @Before
    public void setUp() {
        MeetingStore.reset();
        Screens.guideSeen();
    }

    @After
    public void tearDown() {
        Screens.finishMeeting(host);
    }

    /** Enters the trial room, where the given participants send video. */
    private long[] trialWithVideos(String... names) {
        // The trial room is entered through btn_enter. Each name joins room 900001 and starts
        // video, with one settle after all joins, and the ids come back in the order of the names.
        host = AppHost.launch().click("btn_enter");
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = Participants.join(900001, names[i]);
            Participants.video(ids[i], true);
        }
        host.settle();
        return ids;
    }

    private static HstBaseScreen block(long userId) {
        // Camera index 0 is the only one these tests use.
        return VideoData.getInstance().findHstBaseScreen(userId, (byte) 0);
    }

    /** Where the block is: the id name of its parent, or "strip" for the small-video strip. */
    private static String place(HstBaseScreen block) {
        // A parent with a declared id has a positive id and is named by its resource entry. The
        // strip's container has no id, so getId gives View.NO_ID (-1), which maps to "strip".
        View parent = (View) block.frameLayout.getParent();
        return parent.getId() > 0 ? parent.getResources().getResourceEntryName(parent.getId()) : "strip";
    }

    private static boolean showsVideo(HstBaseScreen block) {
        // A hidden background image is what the test treats as showing video.
        return block.bgImageView.getVisibility() == View.GONE;
    }

    private void tap(HstBaseScreen block) {
        block.frameLayout.performClick();
        host.settle();
    }

    @Test
    public void participantVideoOpensRendersAndCloses() {
        long bob = trialWithVideos("Bob")[0];
        HstBaseScreen big = block(bob);
        // The first sender's block goes to the big main layout.
        assertEquals("mainRLayout", place(big));
        assertEquals("Bob", big.infoTextView.getText().toString());
        assertTrue(showsVideo(big));
        // An attendee's menu for another user offers no audio or video control.
        tap(big);
        assertFalse(host.find("tv_audio").isEnabled());
        assertFalse(host.find("tv_video").isEnabled());

        // Once video stops, the user's block is removed from VideoData. The block object still
        // held shows its background again and hides the name.
        Participants.video(bob, false);
        host.settle();
        assertNull(block(bob));
        assertFalse(showsVideo(big));
        assertEquals(View.GONE, big.infoTextView.getVisibility());
    }

    @Test
    public void stripMinimisesZoomsAndRestores() {
        // With two senders, the second one, Ann, goes into the strip.
        HstBaseScreen small = block(trialWithVideos("Bob", "Ann")[1]);
        View strip = host.find("horizontalScrollView_video");
        assertEquals("strip", place(small));

        // Hiding the strip leaves a floating ball visible instead, and clicking the ball brings
        // the strip back.
        host.click("iv_video_hide");
        assertEquals(View.INVISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, host.find("iv_video_ball").getVisibility());
        host.click("iv_video_ball");
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, host.find("iv_video_ball").getVisibility());
        assertTrue(showsVideo(small));

        host.click("iv_video_zoom");
        // The width is checked as positive first, so the next comparison cannot pass with both
        // values at 0. Zoom narrows the strip to one block's width, and a second zoom restores
        // MATCH_PARENT.
        int blockWidth = small.frameLayout.getWidth();
        assertTrue(blockWidth > 0);
        assertEquals(blockWidth, strip.getLayoutParams().width);
        host.click("iv_video_zoom");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, strip.getLayoutParams().width);
    }

    @Test
    public void oneVideoGoesFullScreenAndBackThenSwitchesWithTheBigOne() {
        long[] ids = trialWithVideos("Bob", "Ann");
        HstBaseScreen bob = block(ids[0]);
        HstBaseScreen ann = block(ids[1]);
        // Tapping a block opens its menu, where tv_full toggles full screen. The same pair a
        // second time puts Ann back in the strip.
        tap(ann);
        host.click("tv_full");
        assertEquals("mainFullLayout", place(ann));
        assertEquals(View.VISIBLE, host.find("mainFullLayout").getVisibility());

        tap(ann);
        host.click("tv_full");
        assertEquals("strip", place(ann));
        assertEquals(View.GONE, host.find("mainFullLayout").getVisibility());
        assertTrue(showsVideo(ann));

        tap(ann);
        // Switching swaps Ann with the big block: Ann moves to mainRLayout and Bob goes to the
        // strip, both still showing video.
        host.click("tv_switch");
        assertEquals("mainRLayout", place(ann));
        assertEquals("strip", place(bob));
        assertTrue(showsVideo(ann));
        assertTrue(showsVideo(bob));
    }

    @Test
    public void fullScreenEndsWhenItsVideoStopsOrItsUserLeaves() {
        // There are three senders, so Bob stays in the main layout while full screen is used by
        // Ann and then by Eve.
        long[] ids = trialWithVideos("Bob", "Ann", "Eve");
        tap(block(ids[1]));
        host.click("tv_full");
        // Full screen ends when its user leaves, and it also ends when its user's video stops, as
        // with Eve below.
        Participants.leave(ids[1]);
        host.settle();
        assertEquals(View.GONE, host.find("mainFullLayout").getVisibility());
        assertNull(block(ids[1]));

        tap(block(ids[2]));
        host.click("tv_full");
        Participants.video(ids[2], false);
        host.settle();
        assertEquals(View.GONE, host.find("mainFullLayout").getVisibility());
        assertNull(block(ids[2]));
        assertEquals("mainRLayout", place(block(ids[0])));
    }

    @Test
    public void hostOpensAndClosesAParticipantsAudioAndVideo() {
        MeetingStore.Room room = MeetingStore.get().addRoom(123456, "Board room", null);
        // Both passwords are set. Carol types c1, the chair password, which is what gives her the
        // host actions on Bob.
        room.roomPassword = "r1";
        room.chairPassword = "c1";
        // Bob joins before Carol enters, so he is row 1 in her attendee list.
        long bob = Participants.join(123456, "Bob");
        host = Screens.joinAsGuest("123456", "Carol")
                .type("edtTxt_room_password", "c1")
                .click("btn_ok");

        // Bob sends no video yet: the host opens it from the attendee list.
        host.click("iv_bottom_attend").clickItem("attend_listview", 1).click("tv_video").back();
        // Opening Bob's video from the list sets his channel state to 2 and puts his block in
        // mainRLayout.
        assertEquals(2, Participants.user(bob).vclmgr.getChannelState(0));
        HstBaseScreen block = block(bob);
        assertEquals("mainRLayout", place(block));

        // Each tap reopens the block menu. tv_audio toggles Bob's audio to 2 and then 0, and
        // tv_video closes his video, which removes the block.
        tap(block);
        host.click("tv_audio");
        assertEquals(2, Participants.user(bob).audioChannel.bState);
        tap(block);
        host.click("tv_audio");
        assertEquals(0, Participants.user(bob).audioChannel.bState);
        tap(block);
        host.click("tv_video");
        assertEquals(0, Participants.user(bob).vclmgr.getChannelState(0));
        assertNull(block(bob));
    }
}
