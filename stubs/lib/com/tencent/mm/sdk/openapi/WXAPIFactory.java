/*
 * Stand-in for the WeChat SDK's WXAPIFactory (sign-in service not rebuilt): makes a plain IWXAPI
 * that reports WeChat as installed and supporting the API. A sign-in request (SendAuth.Req) is
 * answered as the WeChat app does: it starts the app's wxapi.WXEntryActivity with the answer in the
 * intent, which handleIntent reads back. The answer signs in the one WeChat user of this phone
 * (OPEN_ID) with a fresh one-time code, which WeChat's token endpoint (its stand-in among the
 * replacement servers) exchanges once through redeemCode; only a test's own cancelNextSignIn()
 * makes the next answer a cancel.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WXAPIFactory {

    /** The WeChat user signed in on this phone. */
    public static final String OPEN_ID = "o4Kx9TqLmZ2vR7yB3nHcJ8dWfE1s";

    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    private static final String EXTRA_CODE = "wx_resp_code";

    /** Codes handed to the app and not yet exchanged. */
    private static final Set<String> codes = new HashSet<>();
    private static boolean cancelNext;

    /** A test's call: the user cancels the next sign-in in WeChat. */
    public static synchronized void cancelNextSignIn() {
        cancelNext = true;
    }

    /** WeChat's side of the code exchange: the open id a code was given for, once; null for an unknown or used code. */
    public static synchronized String redeemCode(String code) {
        return codes.remove(code) ? OPEN_ID : null;
    }

    private static synchronized void answerSignIn(Context context) {
        Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (cancelNext) {
            cancelNext = false;
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        } else {
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.add(code);
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(EXTRA_CODE, code);
        }
        context.startActivity(answer);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * appId and checkSignature are ignored, and registerApp always succeeds.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
                // Other requests return true, but nothing answers them.
                if (req instanceof SendAuth.Req) {
                    answerSignIn(context);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                // Every answer is read as a SendAuth.Resp; the SDK picks the answer type from the
                // intent.
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
