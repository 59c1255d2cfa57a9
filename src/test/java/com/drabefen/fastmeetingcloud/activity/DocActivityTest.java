/*
 * Shares documents in the trial meeting. Setup puts a folder Plans holding Budget.doc (3 pages)
 * and a top-level Intro.ppt (2 pages) into the room, enters the meeting and makes the local user
 * presenter. The first test browses the folders in DocActivity and opens Budget.doc onto a board,
 * shown as its name with page 1 of 3. The second test deletes the file from the store before
 * opening it, then hands the presenter role to another participant.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** Document sharing: the room's folders and documents, one opened onto a board. */
@RunWith(RobolectricTestRunner.class)
public class DocActivityTest {

    private AppHost host;
    private long room;
    private WFILELISTITEM budget;

    @Before
    public void enterTrialMeetingWithFiles() {
        MeetingStore.reset();
        WhiteBoardManager.cleanAll(); // a new process has no boards of an earlier test's meeting
        room = MeetingStore.get().rooms.get(0).roomId;
        // Plans and Budget.doc exist before the meeting is entered; Intro.ppt is added afterwards,
        // from inside the meeting.
        WFILELISTITEM plans = Participants.addFolder(room, null, "Plans");
        budget = Participants.addFile(room, plans.guidFile, "Budget.doc", 3);
        host = Screens.home().click("btn_tryout");
        Participants.addFile(room, null, "Intro.ppt", 2);
        // The local user is made presenter before the share menu is used; settle lets the change
        // reach the screen.
        Participants.presenter(Participants.localUserId(), true);
        host.settle();
    }

    @Test
    public void browsesFoldersAndOpensDocumentOnBoard() {
        host.click("btn_bottom_share").click("tv_share_doc");
        host.top(DocActivity.class);
        String root = host.screen();
        assertTrue(root, root.contains("会议文档") && root.contains("Plans") && root.contains("Intro.ppt"));
        // Row 0 of the root is the Plans folder, and opening it lists only its file.
        host.clickItem("lv_doc", 0);
        assertTrue(host.screen(), host.screen().contains("Budget.doc") && !host.screen().contains("Intro.ppt"));
        host.click("btn_back");
        assertTrue(host.screen(), host.screen().contains("Intro.ppt"));

        // Opens Plans again, then its only file.
        host.clickItem("lv_doc", 0).clickItem("lv_doc", 0);
        host.top(HstMainMeetingActivity.class);
        // The board title shows the name with the current page over the page count, here 1 of 3.
        assertTrue(host.screen(), host.screen().contains("Budget.doc(1/3)"));
    }

    @Test
    public void documentGoneFromServerAndLostPresenterRole() {
        host.click("ib_show").click("ib_doc").clickItem("lv_doc", 0);
        // The file is deleted after the folder is listed, so opening it fails and no board is
        // added.
        MeetingStore.get().rooms.get(0).files.remove(budget);
        host.clickItem("lv_doc", 0);
        assertTrue(host.screen(), host.screen().contains("白板接收失败"));
        assertEquals(0, WhiteBoardManager.getWhiteBoardSize());

        host.click("ib_show").click("ib_doc");
        // Another participant takes the presenter role, which returns the screen to the meeting.
        Participants.presenter(Participants.join(room, "Ann"), true);
        host.settle().top(HstMainMeetingActivity.class);
    }
}
