package com.drabefen.fastmeetingcloud.domain;

/**
 * The QQ sign-in result handed to IUiListener.onComplete, parsed from its toString(), and WeChat's
 * access-token reply, which has the same keys.
 * JSON: {"openid":"...","access_token":"..."} (other keys are ignored).
 */
public class QQLoginResponse {

    /**
     * Names match the JSON keys exactly, with no SerializedName, so renaming them breaks parsing.
     */
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
