/*
 * Exercises the room list a logged-in account sees: both tabs, restoring from saved state, refresh
 * and paging, token expiry and refusal, the product-expiry reminder, and what an ordinary account
 * is not shown. Each test resets the MeetingStore, adds accounts and rooms, and logs in through
 * Screens. It then changes the store or the Servers while the screen is up, and waits for the text
 * that proves the list was fetched again. Accounts that see the created tab are given level 2
 * here; the one that does not is given level 3.
 */
package com.drabefen.fastmeetingcloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.store.MeetingStore;
import standin.web.Servers;

/** The room lists of a logged-in user: both tabs, refresh, load more, entering, expiry reminder. */
@RunWith(RobolectricTestRunner.class)
public class RoomListFragmentTest {

    /**
     * One day in milliseconds. Product ends are set three days ahead to fall near enough to the
     * end for the reminder.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final MeetingStore store = MeetingStore.get();

    @Before
    public void setUp() {
        MeetingStore.reset();
    }

    @Test
    public void roomListsShowJoinableAndCreatedRoomsAndEnterOne() {
        store.addAccount("alice", "pw", "Alice", 2);
        store.addRoom(0, "Alice room", "alice");
        store.addRoom(0, "Bob room", "bob");
        // A room with verify mode 1 that the account is not a member of must not be listed.
        store.addRoom(0, "Bob private", "bob").verifyMode = 1;
        AppHost host = Screens.logIn("alice", "pw").waitForText("Bob room").waitForText("我创建的会议");
        assertTrue(host.screen().contains("Alice room"));
        assertFalse(host.screen().contains("Bob private"));

        host.click("我创建的会议").waitForText("Alice room");
        assertFalse(host.screen().contains("Bob room"));

        host.click("可参加的会议").clickRow("Bob room", null);
        host.waitFor("the meeting", () -> host.top() instanceof HstMainMeetingActivity);
        assertTrue(host.screen().contains("Bob room"));
        // The second room added is expected to be 100002, and its first user must be the logged-in
        // account.
        assertEquals("alice", store.room(100002).users.get(0).strUserName);
    }

    @Test
    public void restoredAfterProcessDeathShowsOneListThenSettings() {
        store.addAccount("alice", "pw", "Alice", 2);
        AppHost host = Screens.logIn("alice", "pw");
        Bundle state = new Bundle();
        // Saves the live activity's state through the instrumentation, as before a process death,
        // then builds a fresh RoomListActivity from that bundle.
        ActivityThread.currentActivityThread().getInstrumentation().callActivityOnSaveInstanceState(host.top(), state);
        RoomListActivity restored = Robolectric.buildActivity(RoomListActivity.class).setup(state).get();
        ViewGroup pages = restored.findViewById(R.id.fl_room_list);
        assertEquals(2, pages.getChildCount());
        restored.findViewById(R.id.rb_setting).performClick();
        // idle runs the main looper's queued work, so the tab switch has taken effect before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility());
    }

    @Test
    public void pullToRefreshAndLoadMoreFetchTheListAgain() {
        store.addAccount("alice", "pw", "Alice", 3);
        for (int i = 1; i <= 20; i++) {
            store.addRoom(0, String.format("Room %02d", i), "bob");
        }
        AppHost host = Screens.logIn("alice", "pw").waitForText("Room 01");
        // The room is renamed under the store's lock, the same lock the other readers here take.
        synchronized (store) {
            store.room(100001).roomName = "Room 01 renamed";
        }
        host.swipeVertical("srl_room_list", true).waitForText("Room 01 renamed");

        // A page holds 15 rooms (the trial room and Room 01..14); scrolling on past the end loads more.
        host.waitFor("Room 20 after scrolling on", () -> {
            // Each pass swipes the list the opposite way from the refresh pull and advances 1 s,
            // until Room 20 from the next page shows.
            host.swipeVertical("lv_room_list", false).advance(1000);
            return host.screen().contains("Room 20");
        });
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheListStillLoads() {
        store.addAccount("alice", "pw", "Alice", 2).productEnd = System.currentTimeMillis() + 3 * DAY;
        store.addRoom(0, "Old name", "bob");
        AppHost host = Screens.logIn("alice", "pw").waitForText("Old name").waitForText("我知道了");
        host.click("我知道了");
        synchronized (store) {
            store.room(100001).roomName = "New name";
        }
        // Expiring the tokens makes the next requests go through a refresh. The new name showing
        // proves the list still loaded.
        Servers.expireAccessTokens("alice");
        // Back from the search page, the list and the user info (hence the reminder) are asked again.
        host.click("btn_search").back().waitForText("New name").waitForText("我知道了");
    }

    @Test
    public void refusedRequestsEndInTheNetworkErrorAfterOneRefresh() {
        MeetingStore.Account alice = store.addAccount("alice", "pw", "Alice", 2);
        store.addRoom(0, "Bob room", "bob");
        AppHost host = Screens.logIn("alice", "pw").waitForText("Bob room");
        // 403 to a fresh token too: one refresh and retry, then the error
        alice.forbidden = true;
        host.swipeVertical("srl_room_list", true).waitForText("网络异常");
        alice.forbidden = false;
        // The ban is lifted and 2 s pass, so the second case starts from working requests.
        host.advance(2000);
        // an expired token whose refresh is refused
        Servers.expireAccessTokens("alice");
        synchronized (store) {
            // Replacing every refresh token makes the refresh itself fail, so the list request
            // ends in the same network error.
            store.tokens.forEach(t -> t.refreshToken = "revoked");
        }
        host.swipeVertical("srl_room_list", true).waitForText("网络异常");
    }

    @Test
    public void twoRequestsOfOneHttpRequestEachAnswerTheirOwnCaller() {
        store.addAccount("alice", "pw", "Alice", 2);
        AppHost host = Screens.logIn("alice", "pw").waitForText("我创建的会议");
        // One HttpRequest sends two requests at once, and each callback must get the answer for
        // its own path.
        HttpRequest request = new HttpRequest(host.top());
        Map<String, String> answers = new ConcurrentHashMap<>();
        // the second time with expired tokens, each request is sent again after the refresh
        for (int round = 0; round < 2; round++) {
            answers.clear();
            request.getRoomListRequest(answer(answers, "list"), null, 10);
            request.getCurrentUserInfoRequest(answer(answers, "user"));
            host.waitFor("both answers", () -> answers.size() == 2);
            assertEquals("/security/roomlookupservice/having", answers.get("list"));
            assertEquals("/api/users/myself", answers.get("user"));
            // Expiring the tokens after the first round makes the second round refresh while both
            // requests are in flight.
            Servers.expireAccessTokens("alice");
        }
    }

    /**
     * Records, for each caller, the path of the answered call, or "fail" with the code, so a
     * crossed answer shows up as the wrong path.
     */
    private static HttpCallback answer(Map<String, String> answers, String caller) {
        return new HttpCallback() {
            public void success(Call call, Response response) {
                answers.put(caller, call.request().url().encodedPath());
            }

            public void fail(Call call, int errorCode) {
                answers.put(caller, "fail " + errorCode);
            }
        };
    }

    @Test
    public void productExpiryReminderShowsNearTheEnd() {
        MeetingStore.Account alice = store.addAccount("alice", "pw", "Alice", 2);
        alice.productName = "Pro";
        alice.productEnd = System.currentTimeMillis() + 3 * DAY;
        AppHost host = Screens.logIn("alice", "pw").waitForText("我知道了");
        // The reminder shows the product name in quotes. It goes away after the button is clicked,
        // and the create button stays visible.
        assertTrue(host.screen().contains("\"Pro\""));
        host.click("我知道了");
        assertFalse(host.screen().contains("\"Pro\""));
        assertEquals(View.VISIBLE, host.find("btn_create_room").getVisibility());
    }

    @Test
    public void ordinaryUserHasNoCreatedTabNorReminder() {
        // A level 3 account is given a product end three days ahead, yet must see no reminder.
        store.addAccount("carl", "pw", "Carl", 3).productEnd = System.currentTimeMillis() + 3 * DAY;
        AppHost host = Screens.logIn("carl", "pw");
        // The level is saved after the user info is handed to the screen.
        host.waitFor("the user info", () -> "3".equals(XmlUtil.getUserLevel(host.top()))).settle();
        assertEquals(View.GONE, host.find("tl_room_title").getVisibility());
        assertFalse(host.screen().contains("我知道了"));
        assertEquals(View.GONE, host.find("btn_create_room").getVisibility());
    }
}
