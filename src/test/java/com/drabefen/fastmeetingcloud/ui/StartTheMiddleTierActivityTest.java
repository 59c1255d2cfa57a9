/*
 * Starts the app with the START hand-off intent, as another app would, and checks where it lands.
 * setUp resets the store with account alice and a room named Team room, then starts Servers before
 * any launch. Given both name and password, the app must reach the room list showing Team room and
 * save the server address from the extras. Given only a name, it stops on the guide.
 */
package com.drabefen.fastmeetingcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drabefen.fastmeetingcloud.activity.GuideActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.store.MeetingStore;
import standin.web.Servers;

/** The hand-off from another app (action com.drabefen.fastmeetingcloud.action.START). */
@RunWith(RobolectricTestRunner.class)
public class StartTheMiddleTierActivityTest {

    private static final String START = "com.drabefen.fastmeetingcloud.action.START";

    @Before
    public void setUp() {
        MeetingStore.reset();
        MeetingStore.get().addAccount("alice", "pw", "Alice", 3);
        MeetingStore.get().addRoom(0, "Team room", "bob");
        Servers.start();
    }

    @Test
    public void externalAppHandOffLogsInToTheRoomList() {
        AppHost host = new AppHost().start(new Intent(START).putExtra("userName", "alice")
                .putExtra("userPwd", "pw").putExtra("svrAddress", "10.0.0.8").putExtra("svrPort", "1089"));
        // Both waits poll instead of asserting at once, because the room list appears only after
        // login has gone through.
        host.waitFor("the room list", () -> host.top() instanceof RoomListActivity).waitForText("Team room");
        // The address from the extras ends up as the last server address in the saved login
        // parameters.
        assertEquals("10.0.0.8", ConfConfig.getInstance().ReadLoginParam().strLastServerAddr);
    }

    @Test
    public void handOffWithoutPasswordOpensTheGuide() {
        AppHost host = new AppHost().start(new Intent(START).putExtra("userName", "alice"));
        // No wait is needed here: the guide is already the top screen right after start.
        assertTrue(host.top() instanceof GuideActivity);
    }
}
