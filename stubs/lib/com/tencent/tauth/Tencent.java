/*
 * Stand-in for the QQ SDK's Tencent entry class (sign-in service not rebuilt): a plain sign-in that
 * always succeeds for one QQ identity. login() answers listener.onComplete on the main thread with
 * the SDK's reply shape, a JSONObject holding openid and access_token. Tests may choose the identity
 * with setIdentity. No QQ activity is started, so onActivityResultData has nothing to deliver, and
 * no session is kept, so every login() signs in again.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static String openId = "0D6A2B3C4E5F60718293A4B5C6D7E8F9";
    private static String accessToken = "5A684461D08EC2B2AB9C5D36037E26A6";

    public static void setIdentity(String openId, String accessToken) {
        Tencent.openId = openId;
        Tencent.accessToken = accessToken;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        return false;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public boolean isSessionValid() {
        return false;
    }

    /**
     * activity and scope are ignored; every reply holds ret 0 and expires_in 7776000 for the set
     * identity.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }
}
