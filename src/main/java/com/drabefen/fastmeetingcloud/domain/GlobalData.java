/*
 * Holds the login results from both servers, the current user, the product and the current meeting
 * room in static fields, so any class in the process can read what another stored. Each getter
 * returns null until its setter has run. Each setter replaces the reference outright, so callers
 * see whatever object was stored last.
 */
package com.drabefen.fastmeetingcloud.domain;

public class GlobalData {

    //uni服务器返回的登录结果
    private static LoginResponse loginResponse;

    //AppServer返回的登录结果
    private static HttpLoginInfo httpLoginInfo;

    //当前用户数据
    private static CurrentUserInfo currentUserInfo;

    //产品信息
    private static ProductInfo productInfo;
    //房间信息
    private static MeetingRoomInfo roomInfo;


    /**
     * Returns the room stored by the most recent setRoomInfo call, or null if none has been
     * stored.
     */
    public static MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public static void setRoomInfo(MeetingRoomInfo roomInfo) {
        GlobalData.roomInfo = roomInfo;
    }

    public static ProductInfo getProductInfo() {
        return productInfo;
    }

    public static void setProductInfo(ProductInfo productInfo) {
        GlobalData.productInfo = productInfo;
    }

    public static CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public static void setCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        GlobalData.currentUserInfo = currentUserInfo;
    }

    public static HttpLoginInfo getHttpLoginInfo() {
        return httpLoginInfo;
    }

    public static void setHttpLoginInfo(HttpLoginInfo httpLoginInfo) {
        GlobalData.httpLoginInfo = httpLoginInfo;
    }

    public static LoginResponse getLoginResponse() {
        return loginResponse;
    }

    /**
     * Overwrites any earlier result, so a later login replaces the stored response.
     */
    public static void setLoginResponse(LoginResponse loginResponse) {
        GlobalData.loginResponse = loginResponse;
    }
}
