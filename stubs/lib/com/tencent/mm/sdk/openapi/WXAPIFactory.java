/*
 * Stand-in for the WeChat SDK's WXAPIFactory (sign-in service not rebuilt): makes a plain IWXAPI
 * that reports WeChat as installed and supporting the API, and accepts every request it is sent;
 * the last one is kept in lastSent, where the WeChat app would have received it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static BaseReq lastSent;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0x21020001;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPIFactory", "sendReq " + req.getClass().getSimpleName());
                lastSent = req;
                return true;
            }
        };
    }
}
