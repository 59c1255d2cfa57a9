package com.drabefen.fastmeetingcloud.domain;

/**
 * The reply of GET api/users/myself. The reply wraps the profile in "userInfo", and only that inner
 * object is kept (GlobalData). userLevel "1" or "2" may create rooms.
 * JSON: {"userInfo":{"userId":"...","userName":"...","userLevel":"1","password":"..."}}
 */
public class CurrentUserInfo {

    /**
     * Gson fills userInfo on the outer object; on the inner object it stays null, and the outer
     * object's other fields stay null.
     */
    private CurrentUserInfo userInfo;

    private String userId;
    private String userName;
    private String userLevel;
    private String password;

    public CurrentUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getPassword() {
        return password;
    }
}
