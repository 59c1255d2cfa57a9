/*
 * Acts as a pass-through screen for another app that starts this one with login extras. It reads
 * user name, password and optional server address and port from the launching intent. Server
 * settings are stored through WriteLoginParamUtils. It then forwards the whole bundle to
 * LoadingActivity, or opens GuideActivity when credentials are missing, and finishes itself.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.activity.GuideActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;

/**
 * 此界面为融合sdk的中转activity
 */

public class StartTheMiddleTierActivity extends Activity {

    /**
     * These extra keys must match what the launching app puts into the intent.
     */
    private final String BUNDLE_USERNAME = "userName";
    private final String BUNDLE_PASSWORD = "userPwd";
    private final String BUNDLE_SERVER_ADDRESS = "svrAddress";
    private final String BUNDLE_SERVER_PORT = "svrPort";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginByApp();
    }

    private void loginByApp() {
        Intent intent = getIntent();
        // A missing intent or missing extras both fall back to the guide screen with no login
        // data.
        if (intent == null) {
            startLoginActivity(null);
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            startLoginActivity(null);
            return;
        }

        String userName = bundle.getString(BUNDLE_USERNAME);
        String password = bundle.getString(BUNDLE_PASSWORD);
        String serverAddress = bundle.getString(BUNDLE_SERVER_ADDRESS);
        String serverPort = bundle.getString(BUNDLE_SERVER_PORT);
        // Both name and password are required; address and port are optional and only override the
        // stored values when present.
        if (TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(password)) {
            startLoginActivity(null);
        } else {
            if (!TextUtils.isEmpty(serverAddress)) {
                WriteLoginParamUtils.setServerAddress(serverAddress);
            }

            if (!TextUtils.isEmpty(serverPort)) {
                try {
                    // A non-numeric port throws and is ignored, leaving the stored port unchanged
                    // while the login still proceeds.
                    Long port = Long.valueOf(serverPort);
                    WriteLoginParamUtils.setServerPort(port);
                } catch (Exception e) {
                    // ignore
                }
            }
            startLoginActivity(bundle);
        }
    }

    private void startLoginActivity(Bundle bundle) {
        // Any room the user is currently in is left before a new login or the guide screen starts.
        if (HstMainMeetingActivity.instance != null) {
            HstMainMeetingActivity.instance.quitRoomNormal(null);
        }
        Intent intent;
        if (bundle != null) {
            intent = new Intent(this, LoadingActivity.class);
            // The action marks the launch as coming from another app, and the full bundle,
            // credentials included, is passed on unchanged.
            intent.setAction("intent_app_action");
            intent.putExtras(bundle);
        } else {
            intent = new Intent(this, GuideActivity.class);
        }
        startActivity(intent);
        // Finishing here keeps this screen off the back stack.
        finish();
    }
}
