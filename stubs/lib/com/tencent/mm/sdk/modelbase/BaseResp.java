/*
 * Stand-in for the WeChat SDK's BaseResp (sign-in service not rebuilt): the base of the answers
 * that WeChat hands back to the app through IWXAPI.handleIntent, with their error code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Only two of the SDK's error codes are defined here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
}
