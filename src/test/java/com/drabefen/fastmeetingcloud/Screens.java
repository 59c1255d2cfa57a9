package com.drabefen.fastmeetingcloud;

import android.content.Context;

import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;

import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.store.MeetingStore;

/** Test helper: the screens the tests start from, reached the way a user reaches them. */
public final class Screens {

    /**
     * Static helpers only; never instantiated.
     */
    private Screens() {
    }

    /** The first-start guide counts as seen: the next start goes straight home. */
    public static void guideSeen() {
        // commit writes synchronously, so the flag is on disk before the launch that follows reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Guide2Activity", Context.MODE_PRIVATE)
                .edit().putBoolean("has_show_guide", true).commit();
    }

    /** Starts the app with the guide seen: the home screen (JoinMeetingActivity). */
    public static AppHost home() {
        guideSeen();
        return AppHost.launch();
    }

    /** Enters the trial meeting from the first-run trial offer over home; returns once the meeting is on top. */
    public static AppHost trialMeeting() {
        // Needs the first-run trial offer still due; after XmlUtil.setFirstShowTryoutDialog(app,
        // false) there is no btn_enter to click.
        AppHost host = home().click("btn_enter");
        host.top(HstMainMeetingActivity.class);
        return host;
    }

    /** Enters the trial meeting through home's 体验 button, with a fresh store and no boards of an earlier test. */
    public static AppHost freshTrialMeeting() {
        // The store and boards are cleared before launch, so the trial meeting starts from an
        // empty state.
        MeetingStore.reset();
        WhiteBoardManager.cleanAll(); // a new process has no boards of an earlier test's meeting
        return home().click("btn_tryout");
    }

    /** Joins a room by number from home as a guest: types the room and nickname, clicks join. */
    public static AppHost joinAsGuest(String roomNumber, String nickName) {
        return home().type("edtTxt_meeting_room_number", roomNumber)
                .type("edtTxt_nickname", nickName)
                .click("btn_join_meeting");
    }

    /** Starts the app and logs in on AccountLoginActivity; returns once RoomListActivity is on top. */
    public static AppHost logIn(String userName, String password) {
        return logIn(home(), userName, password);
    }

    /** Logs in from home; returns once RoomListActivity is on top. */
    public static AppHost logIn(AppHost host, String userName, String password) {
        // The first-run trial offer, then the account login.
        host.click("btn_jump").click("btn_account_login")
                .type("edtTxt_account", userName).type("edtTxt_password", password).click("btn_login");
        // Login answers asynchronously, so this waits instead of checking the top screen once.
        return host.waitFor("the room list", () -> host.top() instanceof RoomListActivity);
    }

    /** Finishes a meeting screen a test left open. */
    public static void finishMeeting(AppHost host) {
        // Does nothing when no meeting screen is open; settle lets the finish complete before the
        // next test starts.
        if (HstMainMeetingActivity.instance != null) {
            HstMainMeetingActivity.instance.finish();
            host.settle();
        }
    }
}
