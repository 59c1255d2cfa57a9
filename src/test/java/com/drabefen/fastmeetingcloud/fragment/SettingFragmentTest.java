/*
 * Checks the settings tab reached from the room list. Choosing not to receive video must close the
 * choice, show the new mode, outlive logging out, and turn video off in a trial meeting. Logging
 * out must ask first and stay put on cancel; on confirm it must land on the login screen, with the
 * join screen under it. prepare and openSettings are public static, so other classes can call
 * them.
 */
package com.drabefen.fastmeetingcloud.fragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AppHost;
import standin.store.MeetingStore;

/** The settings tab of a logged-in user: receive-video mode and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /** A fresh store with one account, storage mounted, the guide already seen. */
    public static void prepare() {
        MeetingStore.reset();
        MeetingStore.get().addAccount("alice", "secret", "Alice", 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.guideSeen();
    }

    /** Logs in from the home screen and opens the settings tab of the room list. */
    public static AppHost openSettings(AppHost host) {
        return Screens.logIn(host, "alice", "secret").click("rb_setting");
    }

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void receiveNoVideoIsShownKeptAndMakesTheMeetingScreenVideoFree() {
        AppHost host = openSettings(AppHost.launch());
        assertTrue(host.screen().contains("WiFi和移动数据下都接收视频"));
        host.click("rl_receive_video").click("rb_receive_video_no");
        // The radio group is removed from the screen once a choice is made.
        assertNull(host.findOrNull("rg_receive_video"));
        assertTrue(host.screen().contains("不接收视频"));

        // Logging out and going back reaches the join screen, whose tryout enters a meeting; the
        // no-video choice must still hold there.
        host.click("btn_exit_login").click("btn_right").back();
        host.top(JoinMeetingActivity.class);
        host.click("btn_tryout");
        assertTrue(host.top(HstMainMeetingActivity.class).isNoVideo());
    }

    @Test
    public void logOutAsksFirstThenLeavesTheRoomListForTheLoginScreen() {
        AppHost host = openSettings(AppHost.launch());
        // btn_left cancels the logout question and leaves the room list on top; btn_right later
        // confirms it.
        host.click("btn_exit_login").click("btn_left");
        host.top(RoomListActivity.class);
        host.click("btn_exit_login");
        assertTrue(host.screen().contains("确定要退出当前账号吗？"));
        host.click("btn_right");
        host.top(AccountLoginActivity.class);
        // Back from the login screen must lead to the join screen, not to the room list.
        host.back();
        host.top(JoinMeetingActivity.class);
    }
}
