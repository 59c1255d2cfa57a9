/*
 * Logs in through AccountLoginActivity against the accounts in MeetingStore. It covers account and
 * password login, and QQ or WeChat login. A QQ or WeChat identity that is not yet bound goes
 * through LoginSuccessActivity and BindingActivity to be bound to an account, and later logs
 * straight into the room list. setUp gives each test a fresh store holding one account, alice,
 * marks the guide as seen and turns off the first-run trial offer. A launch therefore lands on
 * home with the login button within reach. Results are checked on the screen text and on the
 * store's bindings, which are keyed by a type number and the third-party id.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.store.MeetingStore;
import standin.web.Servers;

/** Logging in: account and password, QQ and WeChat with binding to an account. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The account that setUp adds; its userId is what a binding must point to.
     */
    private MeetingStore.Account alice;

    @Before
    public void setUp() {
        MeetingStore.reset();
        alice = MeetingStore.get().addAccount("alice", "secret", "Alice", 2);
        Screens.guideSeen();
        // Without this, the first-run trial offer would cover home and its account-login button.
        XmlUtil.setFirstShowTryoutDialog(app, false);
    }

    private static AppHost loginScreen() {
        return AppHost.launch().click("btn_account_login");
    }

    private static AppHost waitForRoomList(AppHost host) {
        return host.waitFor("room list", () -> host.top() instanceof RoomListActivity);
    }

    @Test
    public void accountLoginOpensRoomList() {
        AppHost host = loginScreen();
        // Login stays disabled while both fields are empty.
        assertFalse(host.find("btn_login").isEnabled());
        host.type("edtTxt_account", "alice").type("edtTxt_password", "secret").click("btn_login");
        waitForRoomList(host);
        // The account is offered again on the login screen; the password is not kept.
        assertEquals("alice", app.getSharedPreferences("ACCOUNT_PASSWORD", Context.MODE_PRIVATE).getString("ACCOUNT", null));
        assertNull(app.getSharedPreferences("ACCOUNT_PASSWORD", Context.MODE_PRIVATE).getString("PASSWORD", null));
    }

    @Test
    public void accountLoginWithWrongPasswordShowsFieldError() {
        AppHost host = loginScreen();
        host.type("edtTxt_account", "alice").type("edtTxt_password", "wrong").click("btn_login");
        // A wrong password keeps the login screen open with the check-input message.
        host.waitForText(app.getString(R.string.checkInput));
        host.top(AccountLoginActivity.class);
    }

    @Test
    public void qqLoginOfUnboundIdentityBindsToAccountThenGoesStraightIn() {
        // The QQ sign-in in this test gives this open id and token. The id is not bound yet, so
        // the login offers binding.
        Tencent.setIdentity("QQOPENID1", "QQTOKEN1");
        AppHost host = loginScreen().click("ib_qq_login");
        host.waitFor("bind choice", () -> host.top() instanceof LoginSuccessActivity);
        host.click("btn_binding").top(BindingActivity.class);
        host.type("edtTxt_account", "alice").type("edtTxt_password", "secret").click("btn_binding");
        host.waitFor("bound", () -> host.top() instanceof BindingSuccessActivity);
        assertTrue(host.screen(), host.screen().contains("已将QQ与账号绑定，下次可直接使用QQ登录"));
        // QQ bindings are stored under type 4 and WeChat bindings under type 3.
        assertEquals(alice.userId, MeetingStore.get().binding(4, "QQOPENID1").userId);
        host.click("btn_i_know").top(RoomListActivity.class);

        // A second QQ login with the now bound id skips the binding and reaches the room list.
        AppHost later = loginScreen().click("ib_qq_login");
        waitForRoomList(later);
    }

    @Test
    public void bindingWithWrongPasswordShowsFieldError() {
        Tencent.setIdentity("QQOPENID2", "QQTOKEN2");
        AppHost host = loginScreen().click("ib_qq_login");
        host.waitFor("bind choice", () -> host.top() instanceof LoginSuccessActivity);
        host.click("btn_binding");
        host.type("edtTxt_account", "alice").type("edtTxt_password", "wrong").click("btn_binding");
        host.waitForText(app.getString(R.string.checkInput));
        host.top(BindingActivity.class);
        // A wrong password binds nothing.
        assertEquals(null, MeetingStore.get().binding(4, "QQOPENID2"));
    }

    @Test
    public void qqLoginOrBindingThatFailsEndsTheWait() {
        Tencent.setIdentity("QQOPENID3", "QQTOKEN3");
        // The next token request fails with 500, so the QQ login ends back on the login screen
        // instead of waiting.
        Servers.answerNext("/oauth2/token", 500, "");
        AppHost failed = loginScreen().click("ib_qq_login");
        failed.waitFor("the login screen", () -> failed.top() instanceof AccountLoginActivity);

        AppHost host = loginScreen().click("ib_qq_login");
        host.waitFor("bind choice", () -> host.top() instanceof LoginSuccessActivity);
        host.click("btn_binding").type("edtTxt_account", "alice").type("edtTxt_password", "secret");
        // A 200 answer with an empty object for the user lookup makes the binding fail with the
        // unknown-error message, and BindingActivity stays on top.
        Servers.answerNext("/api/users/myself", 200, "{}");
        host.click("btn_binding").waitForText(app.getString(R.string.uknowError));
        host.top(BindingActivity.class);
    }

    @Test
    public void wechatLoginOfUnboundIdentityBindsToAccountThenGoesStraightIn() {
        AppHost host = loginScreen().click("ib_wx_login");
        host.waitFor("bind choice", () -> host.top() instanceof LoginSuccessActivity);
        host.click("btn_binding");
        host.type("edtTxt_account", "alice").type("edtTxt_password", "secret").click("btn_binding");
        host.waitFor("bound", () -> host.top() instanceof BindingSuccessActivity);
        assertTrue(host.screen(), host.screen().contains("已将微信与账号绑定，下次可直接使用微信登录"));
        // The WeChat identity is WXAPIFactory.OPEN_ID, bound under type 3 to alice.
        assertEquals(alice.userId, MeetingStore.get().binding(3, WXAPIFactory.OPEN_ID).userId);

        // The bound WeChat identity now goes straight to the room list.
        waitForRoomList(loginScreen().click("ib_wx_login"));

        // A cancel in WeChat returns to the login screen, ready for another try.
        WXAPIFactory.cancelNextSignIn();
        AppHost cancelled = loginScreen().click("ib_wx_login");
        cancelled.top(AccountLoginActivity.class);
        // The WeChat button is enabled again after the cancel.
        assertTrue(cancelled.find("ib_wx_login").isEnabled());
    }
}
