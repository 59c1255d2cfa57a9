/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (sign-in service not rebuilt): where
 * IWXAPI.handleIntent delivers WeChat's answer.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    /**
     * The SDK's handler also declares onReq; this one has only onResp.
     */
    void onResp(BaseResp resp);
}
