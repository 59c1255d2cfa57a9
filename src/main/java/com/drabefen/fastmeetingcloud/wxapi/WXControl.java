/*
 * Keeps one WeChat API handle for the process, created on first use and registered with the app
 * id. It also sends the login authorization request, whose answer comes back to WXEntryActivity.
 */
package com.drabefen.fastmeetingcloud.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录控制: 注册应用并发送授权请求
 */
public class WXControl {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private static WXControl instance;
    private IWXAPI api;

    private WXControl(Context context) {
        // The application context is used so the singleton does not keep the activity that first
        // asked for it.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Synchronized so two first calls cannot build two handles; later calls ignore their context
     * argument.
     */
    public static synchronized WXControl getInstance(Context context) {
        if (instance == null) {
            instance = new WXControl(context);
        }
        return instance;
    }

    public IWXAPI getAPI() {
        return api;
    }

    //发送微信登录授权请求
    public void sendLoginReq() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the scope that gives the user's profile; WeChat echoes the
        // state string back in its response.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }
}
