/*
 * Stand-in for the WeChat SDK's BaseReq (sign-in service not rebuilt): the base of requests sent
 * through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
