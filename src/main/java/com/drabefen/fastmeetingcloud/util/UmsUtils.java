/*
 * Holds app-wide configuration read from a metadata Bundle (app key, app ID, channel, base URL)
 * plus the version name, in static fields exposed through getters, and defines string constants
 * for named events. initUMSData must run before the getters are useful: until it is called with
 * non-null metadata and a non-empty version name, every getter returns null. The constants are
 * plain strings grouped by prefix, and their values, not their identifiers, are the event names.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Bundle;
import android.text.TextUtils;

public class UmsUtils {

    /**
     * Shared across the whole process; each field is set only by initUMSData and stays null until
     * that method accepts its inputs.
     */
    private static String appKey;
    private static String appID;
    private static String channel;
    private static String baseUrl;
    private static String versionName;

    public static String getAppKey() {
        return appKey;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppID() {
        return appID;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Copies four entries from metaData by fixed key and stores versionName, and a later call
     * replaces all five values. Bundle.getString yields null for an absent key, so a missing entry
     * overwrites any earlier value with null rather than keeping it.
     */
    public static void initUMSData(Bundle metaData, String versionName) {
        // Rejects the whole call, not single fields: with null metadata or a null or empty version
        // name nothing changes and nothing is logged, so earlier values (or nulls) remain.
        if (metaData == null || TextUtils.isEmpty(versionName)) { return; }
        appKey = metaData.getString("UMS_APPKEY");
        appID = metaData.getString("APP_ID");
        channel = metaData.getString("CHANNEL");
        baseUrl = metaData.getString("BASE_URL");
        UmsUtils.versionName = versionName;
        // Logs every loaded value, so an absent key shows up as null in the log line.
        LogUtil.i("UmsXml", "initUMSData() appKey=" + appKey + " appID=" + appID + " channel=" + channel +
                " baseUrl=" + baseUrl + " vsersionName=" + versionName);
    }

    /**
     * EVENT_LOGIN_SUCCESS carries "login_ok", a value that does not match its identifier.
     */
    public static final String EVENT_LOGIN_QQ = "login_qq";
    public static final String EVENT_LOGIN_WECHAT = "login_wechat";
    public static final String EVENT_LOGIN_LOAD = "login_load";
    public static final String EVENT_LOGIN_LOGIN = "login_login";
    public static final String EVENT_LOGIN_REGISTER = "login_register";
    public static final String EVENT_LOGIN_FORGET = "login_forget";
    public static final String EVENT_LOGIN_SUCCESS = "login_ok";

    /**
     * The value "sign_up" is separate from the "phone_register_" and "register_ok_" values further
     * down, so these are distinct keys.
     */
    public static final String EVENT_REGISTER = "sign_up";

    public static final String EVENT_APP_LAUNCH = "app_launch";
    public static final String EVENT_HOME_LOAD = "home_load";
    public static final String EVENT_HOME_DEMO = "home_demo";
    public static final String EVENT_HOME_LOGIN = "home_login";
    public static final String EVENT_HOME_JOIN = "home_join";

    public static final String EVENT_MORE_LOAD = "more_load";
    public static final String EVENT_MORE_HOST = "more_host";
    public static final String EVENT_MORE_PRESENTER = "more_presenter";
    public static final String EVENT_MORE_ATTENDEE = "more_attendee";
    public static final String EVENT_MORE_VISITOR = "more_visitor";
    public static final String EVENT_MORE_PRESENTER_HOST = "more_presenter_host";
    public static final String EVENT_MORE_PRESENTER_PRESENTER = "more_presenter_presenter";
    public static final String EVENT_MORE_PRESENTER_ATTENDEE = "more_presenter_attendee";
    public static final String EVENT_MORE_ROOMINFO_HOST = "more_roominfo_host";
    public static final String EVENT_MORE_ROOMINFO_PRESENTER = "more_roominfo_presenter";
    public static final String EVENT_MORE_ROOMINFO_ATTENDEE = "more_roominfo_attendee";
    public static final String EVENT_MORE_ROOMINFO_VISITOR = "more_roominfo_visitor";

    public static final String EVENT_ATTENDEES_HOST = "attendees_host";
    public static final String EVENT_ATTENDEES_PRESENTER = "attendees_presenter";
    public static final String EVENT_ATTENDEES_ATTENDEE = "attendees_attendee";
    public static final String EVENT_ATTENDEES_VISITOR = "attendees_visitor";
    public static final String EVENT_ATTENDEES_LIST_LOAD = "attendees_list_load";
    public static final String EVENT_ATTENDEES_LIST_CAM = "attendees_list_cam";
    public static final String EVENT_ATTENDEES_LIST_ITEM = "attendees_list_item";
    public static final String EVENT_ATTENDEES_LIST_MIC = "attendees_list_mic";

    public static final String EVENT_CHAT_SEND = "chat_send";
    public static final String EVENT_CHAT_LOAD = "chat_load";
    public static final String EVENT_CHAT_HOST = "chat_host";
    public static final String EVENT_CHAT_PRESENTER = "chat_presenter";
    public static final String EVENT_CHAT_ATTENDEE = "chat_attendee";
    public static final String EVENT_CHAT_VISITOR = "chat_visitor";

    /**
     * The SEETING identifiers map to values spelled "setting_", and any lookup by string must use
     * the value as written.
     */
    public static final String EVENT_SEETING_LOAD = "setting_load";
    public static final String EVENT_SEETING_ABOUT = "setting_about";
    public static final String EVENT_SEETING_FEEDBACK = "setting_feedback";
    public static final String EVENT_SEETING_QUIT = "setting_quit";
    public static final String EVENT_SEETING_ABOUT_PRIVACY = "setting_about_privacy";
    public static final String EVENT_SEETING_RECEIVE = "setting_receive";
    public static final String EVENT_SEETING_RECEIVE_NO = "setting_receive_no";
    public static final String EVENT_SEETING_RECEIVE_WIFI = "setting_receive_wifi";
    public static final String EVENT_SEETING_RECEIVE_WIFI_MOBILE = "setting_receive_wifiandmobile";
    public static final String EVENT_SEETING_RECEIVE_LOAD = "setting_receive_load";

    public static final String EVENT_FEEDBACK_LOAD = "feedback_load";
    public static final String EVENT_FEEDBACK_SEND = "feedback_send";

    public static final String EVENT_BIND_FORGET = "bind_forget";
    public static final String EVENT_BIND_LOAD = "bind_load";
    public static final String EVENT_BIND_BIND = "bind_bind";
    public static final String EVENT_BIND_CHOOSE_BIND = "bind_choose_bind";
    public static final String EVENT_BIND_CHOOSE_LOAD = "bind_choose_load";
    public static final String EVENT_BIND_CHOOSE_REGISTER = "bind_choose_register";
    /**
     * EVENT_OK_BIND carries "bind_ok_load", and the next two constants have no "bind_" prefix, so
     * identifiers here do not mirror their values.
     */
    public static final String EVENT_OK_BIND = "bind_ok_load";
    public static final String EVENT_QUIT_MEETING = "quit_meeting";
    public static final String EVENT_FULL_SCREEN = "full_screen";

    /**
     * The camera, mic and share groups each have host, presenter and attendee variants but no
     * visitor variant, unlike the more, attendees and chat groups.
     */
    public static final String EVENT_CAM_PRESENTER = "cam_presenter";
    public static final String EVENT_CAM_ATTENDEE = "cam_attendee";
    public static final String EVENT_CAM_HOST = "cam_host";
    public static final String EVENT_CAM_MENU_LOAD = "cam_menu_load";
    public static final String EVENT_CAM_MENU_FORE = "cam_menu_fore";
    public static final String EVENT_CAM_MENU_BACK = "cam_menu_back";
    public static final String EVENT_CAM_MENU_CLOSE = "cam_menu_close";

    public static final String EVENT_MIC_PRESENTER = "mic_presenter";
    public static final String EVENT_MIC_ATTENDEE = "mic_attendee";
    public static final String EVENT_MIC_HOST = "mic_host";

    public static final String EVENT_SHARE_ATTENDEE = "share_attendee";
    public static final String EVENT_SHARE_HOST = "share_host";
    public static final String EVENT_SHARE_PRESENTER = "share_presenter";
    public static final String EVENT_SHARE_MENU_LOAD = "share_menu_load";
    public static final String EVENT_SHARE_MENU_DOC = "share_menu_doc";
    public static final String EVENT_SHARE_MENU_PIC = "share_menu_pic";
    public static final String EVENT_SHARE_MENU_WHITEBOARD = "share_menu_whiteboard";
    /**
     * Its value is "share_menu_takephone". The share_menu and share_tool groups use parallel but
     * distinct strings, for example "share_menu_doc" versus "share_tool_doc".
     */
    public static final String EVENT_SHARE_MENU_PHONE = "share_menu_takephone";
    public static final String EVENT_SHARE_MENU_CANCLE = "share_menu_cancle";

    public static final String EVENT_SHARE_TOOL_DOC = "share_tool_doc";
    public static final String EVENT_SHARE_TOOL_PIC = "share_tool_pic";
    public static final String EVENT_SHARE_TOOL_TAKEPHOTO = "share_tool_takephoto";
    public static final String EVENT_SHARE_TOOL_WHITEBOARD = "share_tool_whiteboard";
    public static final String EVENT_SHARE_TOOL_MARK = "share_tool_mark";
    public static final String EVENT_SHARE_TOOL_SWITCH = "share_tool_switch";

    /**
     * The values of these EVENT_VIDEO_MENU constants start with "attendees_menu_", so they share a
     * prefix with the EVENT_ATTENDEES values rather than having one of their own.
     */
    public static final String EVENT_VIDEO_MENU_LAOD = "attendees_menu_load";
    public static final String EVENT_VIDEO_MENU_VIDEO = "attendees_menu_video";
    public static final String EVENT_VIDEO_MENU_SWITCH = "attendees_menu_switch";
    public static final String EVENT_VIDEO_MENU_AUDIO = "attendees_menu_audio";
    public static final String EVENT_VIDEO_MENU_AV = "attendees_menu_av";
    public static final String EVENT_VIDEO_MENU_ALLOW_PRESENT = "attendees_menu_allowpresent";
    public static final String EVENT_VIDEO_MENU_FULL = "attendees_menu_full";

    /**
     * These values start with "phone_register_" or "register_ok_", not with the EVENT_REGISTER
     * value "sign_up".
     */
    public static final String EVENT_REGISTER_PHONE_LOAD = "phone_register_load";
    public static final String EVENT_REGISTER_PHONE_GETPWD = "phone_register_getpwd";
    public static final String EVENT_REGISTER_PHONE_AGREEMENT = "phone_register_agreement";
    public static final String EVENT_REGISTER_OK_LOAD = "register_ok_load";
    public static final String EVENT_REGISTER_OK_START = "register_ok_start";
    public static final String EVENT_REGISTER_OK_LOGIN = "register_ok_login";
}
