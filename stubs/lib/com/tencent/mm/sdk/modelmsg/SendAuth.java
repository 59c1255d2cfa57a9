/*
 * Stand-in for the WeChat SDK's SendAuth (sign-in service not rebuilt): the login request with its
 * scope and state, and WeChat's answer with the one-time code that the app exchanges for a token.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
