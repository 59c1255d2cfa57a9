/*
 * Receives WeChat's login answer: onCreate hands the launching intent to the shared API handle,
 * which calls onResp. A successful auth code is sent with the app id and secret through
 * HttpRequest. The JSON reply is parsed in the callback, then passed to startLogin on the UI
 * thread. startLogin stores the openid and access token as a WeChat LoginResponse in GlobalData
 * and opens LoadingActivity, and every path in the code shown ends in finish().
 */
package com.drabefen.fastmeetingcloud.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.domain.QQLoginResponse;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信登录结果: 微信按约定启动本页并交回授权码, 用授权码换取access token后同QQ登录一样进入LoadingActivity;
 * 取消、拒绝或换取失败时回到登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance creates and registers the handle here if this activity is the first to ask
        // for it.
        WXControl.getInstance(this).getAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i(TAG, "onResp errCode=" + resp.errCode);
        // Cancel, denial or a response other than SendAuth closes this page at once, without a
        // token request.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        HttpRequest httpRequest = new HttpRequest(this);
        // The auth code is exchanged for an access token, and the reply arrives in tokenCallback.
        httpRequest.requestWXTokent(WXControl.APP_ID, WXControl.APP_SECRET, ((SendAuth.Resp) resp).code, tokenCallback);
    }

    /**
     * Both callbacks move to the UI thread with runOnUiThread before finishing or starting
     * activities.
     */
    private HttpCallback tokenCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            // A read failure leaves the token null, which startLogin treats like an error reply.
            QQLoginResponse token = null;
            try {
                // 出错时微信只返回errcode和errmsg
                token = new Gson().fromJson(response.body().string(), QQLoginResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final QQLoginResponse result = token;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startLogin(result);
                }
            });
        }

        @Override
        public void fail(Call call, int errorCode) {
            LogUtil.i(TAG, "fail() errorCode=" + errorCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    };

    private void startLogin(QQLoginResponse token) {
        // An error reply parses with a null openid and token, so this check skips the login and
        // only finishes.
        if (token != null && !TextUtils.isEmpty(token.getOpenid()) && !TextUtils.isEmpty(token.getAccess_token())) {
            LoginResponse loginDate = new LoginResponse();
            loginDate.setOpenId(token.getOpenid());
            loginDate.setToken(token.getAccess_token());
            loginDate.setType(LoginResponse.LoginType.WeChat);
            GlobalData.setLoginResponse(loginDate);
            Intent intent = new Intent(this, LoadingActivity.class);
            // The same action string as the QQ login path, so LoadingActivity handles both
            // third-party logins alike.
            intent.setAction("INTENT_QQ_WX_LOGIN");
            startActivity(intent);
            overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        }
        // Runs in both cases, so a failed exchange returns the user to the screen that started the
        // WeChat login.
        finish();
    }
}
