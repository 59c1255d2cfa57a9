/*
 * Searches room names from the room list of a logged-in account. It checks that only matching
 * rooms appear and that entering a found room puts the account in it. It also checks that a search
 * with no match shows the no-result text and clears the earlier rows. setUp adds three rooms, two
 * of which share the word Sales.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.store.MeetingStore;

/** Searching rooms by name (SearchActivity) and entering a found one. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final MeetingStore store = MeetingStore.get();

    @Before
    public void setUp() {
        MeetingStore.reset();
        store.addAccount("alice", "pw", "Alice", 3);
        store.addRoom(0, "Sales east", "bob");
        store.addRoom(0, "Dev room", "bob");
        store.addRoom(0, "Sales west", "bob");
    }

    private AppHost search(String words) {
        // btn_search is clicked twice: first to open the search screen, then on that screen to run
        // the search after typing.
        return Screens.logIn("alice", "pw").click("btn_search").type("edtTxt_search", words).click("btn_search");
    }

    @Test
    public void searchFindsRoomsAndEntersOne() {
        AppHost host = search("Sales").waitForText("Sales east");
        assertTrue(host.screen().contains("Sales west"));
        assertFalse(host.screen().contains("Dev room"));
        host.clickRow("Sales west", null);
        host.waitFor("the meeting", () -> host.top() instanceof HstMainMeetingActivity);
        // Sales west was the third room added, so the test expects it to have id 100003.
        assertEquals("alice", store.room(100003).users.get(0).strUserName);
    }

    @Test
    public void searchWithoutMatchSaysNoResult() {
        AppHost host = search("Dev").waitForText("Dev room");
        host.type("edtTxt_search", "Board").click("btn_search").waitForText("没有找到相关的会议室");
        // The rows of the previous search are gone.
        assertFalse(host.screen(), host.screen().contains("Dev room"));
    }
}
