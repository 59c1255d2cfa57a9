package com.drabefen.fastmeetingcloud.domain;

/**
 * A third-party (QQ/WeChat) identity: the open id and access token the sign-in SDK returned. Built
 * by hand, not parsed from JSON. The type stays null until set.
 */
public class LoginResponse {

    public enum LoginType {
        QQ, WeChat, EMail, Phone
    }

    /**
     * Both strings are null until set; nothing here checks them.
     */
    private String openId;
    private String token;
    /**
     * Null until setType; the enum also lists EMail and Phone beside the two third-party types.
     */
    private LoginType type;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginType getType() {
        return type;
    }

    public void setType(LoginType type) {
        this.type = type;
    }
}
