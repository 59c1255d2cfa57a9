package com.drabefen.fastmeetingcloud.activity;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

/** Test helper: starts the app and logs in on AccountLoginActivity the way a user does. */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** Returns once RoomListActivity is on top. */
    public static AppHost logIn(String userName, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Guide2Activity", Context.MODE_PRIVATE)
                .edit().putBoolean("has_show_guide", true).commit();
        AppHost host = AppHost.launch();
        // The first-run trial offer, then the account login.
        host.click("btn_jump").click("btn_account_login")
                .type("edtTxt_account", userName).type("edtTxt_password", password).click("btn_login");
        return host.waitFor("the room list", () -> host.top() instanceof RoomListActivity);
    }
}
