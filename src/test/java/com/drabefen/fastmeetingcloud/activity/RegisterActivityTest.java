/*
 * Walks through registering by phone. requestCode goes from the launch screen through the login
 * and register-tip screens, enters the phone and waits for the code-sent message. The tests then
 * submit the SMS code the servers recorded for that phone. A good code leads to the
 * registration-complete screen with the trial product, then the room list. An empty reply, a wrong
 * code and an already used phone each leave the register screen with an error and the button still
 * enabled.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.store.MeetingStore;
import standin.web.Servers;

/** Registering by phone with the SMS code, then the trial login with phone and code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String PHONE = "13800138000";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MeetingStore.reset();
        Screens.guideSeen();
        XmlUtil.setFirstShowTryoutDialog(app, false);
    }

    /** From the login screen through the register tip to the register screen, the code requested. */
    private AppHost requestCode() {
        AppHost host = AppHost.launch().click("btn_account_login").click("btn_apply_account");
        host.click("btn_register_continue").top(RegisterActivity.class);
        host.type("edtTxt_phone_number", PHONE).click("btn_get_password");
        host.waitForText(app.getString(R.string.verifyCodeHasSend));
        return host;
    }

    /**
     * Reads a view's text by its id name. find must return a TextView for that id, or the cast
     * throws.
     */
    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void registerByPhoneWithSmsCodeThenTrialLogin() {
        AppHost host = requestCode();
        host.type("edtTxt_password", Servers.lastSmsCode(PHONE)).click("btn_register");
        host.waitFor("registered", () -> host.top() instanceof RegisterCompleteActivity);
        assertEquals("Trial", text(host, "tv_product_name"));
        assertEquals("30", text(host, "tv_time"));
        assertEquals("10", text(host, "tv_user_count"));

        host.click("btn_start_tryout");
        // The trial login uses the phone and the SMS code.
        host.waitFor("room list", () -> host.top() instanceof RoomListActivity);
    }

    @Test
    public void registerWithEmptyReplyWrongCodeOrTakenPhoneStaysWithError() {
        AppHost host = requestCode();
        // Only the next answer from /open/users/v2 is an empty 200 body. The first submit
        // therefore fails with the register-fail text, and later submits reach the server
        // normally.
        Servers.answerNext("/open/users/v2", 200, "");
        host.type("edtTxt_password", Servers.lastSmsCode(PHONE)).click("btn_register");
        host.waitForText(app.getString(R.string.registerFail));
        assertTrue(host.find("btn_register").isEnabled());

        // Picks a code that differs from the one sent: 000000, unless that was the real code, then
        // 111111.
        host.type("edtTxt_password", "000000".equals(Servers.lastSmsCode(PHONE)) ? "111111" : "000000").click("btn_register");
        host.waitForText("Wrong verify code");
        assertTrue(host.find("btn_register").isEnabled());

        // Giving another account this phone makes the real code fail, because the phone is taken.
        MeetingStore.get().addAccount("bob", "pw", "Bob", 2).phone = PHONE;
        host.type("edtTxt_password", Servers.lastSmsCode(PHONE)).click("btn_register");
        host.waitForText("This mobile number is already registered");
        host.top(RegisterActivity.class);
        // Another code may be asked for once the 60 s countdown is over.
        assertFalse(host.find("btn_get_password").isEnabled());
        // 61 s of simulated time covers the 60 s countdown, after which the get-code button must
        // be enabled again.
        host.advance(61000);
        assertTrue(host.screen(), host.find("btn_get_password").isEnabled());
    }
}
