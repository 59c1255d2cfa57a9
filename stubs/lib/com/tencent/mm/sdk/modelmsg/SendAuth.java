/*
 * Stand-in for the WeChat SDK's SendAuth (sign-in service not rebuilt): the login request with its
 * scope and state.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
