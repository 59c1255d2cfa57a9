package com.drabefen.fastmeetingcloud.domain;

import com.google.gson.annotations.SerializedName;

/**
 * The OAuth2 token reply of POST oauth2/token, for the password, third-party and refresh grants.
 * JSON: {"access_token":"...","refresh_token":"..."} (other OAuth2 keys are ignored).
 */
public class HttpLoginInfo {

    /**
     * Maps the snake_case OAuth2 keys; either field is null if its key is absent.
     */
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
