/*
 * Shared constants for the app. They cover keys for locally stored values, intent extra names,
 * intent and broadcast action strings, and activity request and result codes. They also hold
 * integer codes for video window states, main content states, picture sources, network types,
 * video receive policies and resource types, plus connection-check timings.
 */
package com.drabefen.fastmeetingcloud.util;

/**
 * Integer codes are unique only within their own group. The value 1 is WND_VIDEO_ALL_FULL,
 * STATE_MAIN_VIDEO, SELECT_PIC_BY_TACK_PHOTO, NET_NONE, VIDEO_RECEIVE_WIFI and
 * RESOUCE_TYPE_SHARESCREEN, so a number only has meaning next to the group it came from.
 */
public class 	Constant {

    // 本地存储的字段
    public static String KEY_RID = "rid";
    /**
     * Stored values are written and read under these key strings, so renaming a key leaves data
     * saved under the old name unreachable.
     */
    public static String KEY_RPWD = "rpwd";
    public static String KEY_UNAME = "uname";
    public static String KEY_UPWD = "upwd";
    public static String KEY_UTYPE = "utype";
    public static String KEY_LINK = "link";

    // bundle传值的字段
    /**
     * 账号密码登录时，获取账号时使用
     */
    public static final String INTENT_APP_USERNAME = "username";
    /**
     * 账号密码登录时，获取密码时使用
     */
    public static final String INTENT_APP_PASSWORD = "password";

    public static final String INTENT_APP_ACTION = "intent_app_action";

    /**
     * 用户id
     */
    public static final String INTENT_USER_ID = "userId";
    /**
     * 用户名
     */
    public static final String INTENT_USER_NAME = "userName";

    /**
     * VIDEO模式下可以支持的视频格式
     */
    public static byte[] screenNums = {1, 2, 4, 6, 9, 12, 16, 25, 36, 49, 64};

    /**
     * 视频窗口显示状态：视频不能显示
     */
    public static final int WND_VIDEO_ALL_EXIT = 2;

    /**
     * 视频窗口显示状态：视频大窗口显示
     */
    public static final int WND_VIDEO_SINGLE_FULL = 3;

    /**
     * 视频窗口显示状态：视频小窗口显示
     */
    public static final int WND_VIDEO_SINGLE_EXIT = 4;

    /**
     * 视频窗口显示状态：视频切换窗口显示
     */
    public static final int WND_VIDEO_SWITCH = 5;
    /**
     * 视频窗口为1*1显示状态
     */
    public static final int WND_VIDEO_ALL_FULL = 1;

    /**
     * 占位值
     */
    public static final int STATE_MAIN_VIDEO = 1;
    /**
     * With STATE_MAIN_VIDEO these form the codes 1 to 4 for the main content state, separate from
     * the WND_VIDEO_* window codes 1 to 5.
     */
    public static final int STATE_MAIN_WHITE = 2;
    public static final int STATE_MAIN_SHARE = 3;
    public static final int STATE_MAIN_UNRECEIVE_VIDEO = 4;
    /**
     * 320×240 matches the reference size that CaculateVideoParamsUtils uses for its base bitrate.
     */
    public static final int SIZE_WIDTH = 320;
    public static final int SIZE_HEIGHT = 240;

    /**
     * 图片来源
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * 图片来源
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    /**
     * 图片来源
     */
    public static final int SELECT_DOCMENT_BY_ITEM = 3;

    /**
     * 图片来源
     */
    public static final int SELECT_WB_SMALL = 4;

    /**
     * 图片来源
     */
    public static final int SELECT_WHITE_ITEM_CANCLE = 5;

    /**
     * 账号密码登录
     */
    public static final int ACTIVITY_REQUEST_PWD = 100;

    /**
     * 返回主界面请求u密码
     */
    public static final int ACTIVITY_RESPONCE_PWD = 101;

    /**
     * 无网络
     */
    public static final int NET_NONE = 1;
    /**
     * wifi网络
     */
    public static final int NET_WIFI = 2;
    /**
     * 移动网络
     */
    public static final int NET_MOBILE = 3;
    /**
     * 其他原因的网络
     */
    public static final int NET_OTHER = 4;

    /**
     * Each of these strings equals its own constant name, so a value seen in an Intent maps
     * straight back to the constant.
     */
    public static final String INTENT_EXTRA_LOGIN_TYPE = "INTENT_EXTRA_LOGIN_TYPE";
    public static final String INTENT_EXTRA_ACCOUNT_LOGING_USERNAME = "INTENT_EXTRA_ACCOUNT_LOGING_USERNAME";
    public static final String INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD = "INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD";


    public static final String INTENT_ACCOUNT_AND_PASSWORD_LOGING = "INTENT_ACCOUNT_AND_PASSWORD_LOGING";
    public static final String BROADCAST_INTENT_ENTER_MEETING = "BROADCAST_INTENT_ENTER_MEETING";
    public static final String INTENT_ACTION_JOIN_MEETING = "INTENT_ACTION_JOIN_MEETING";

    public static final String URL_PRIVACY = "http://www.vendor.example/Privacy.html";


    /**
     * The link extras use camelCase keys that differ from the INTENT_APP_* and INTENT_EXC_* keys,
     * so the same Intent can carry each set without collisions.
     */
    public final static String INTENT_LINK_SERVER = "linkServer";
    public final static String INTENT_LINK_TYPE = "linkType";
    public final static String INTENT_LINK_USERPWD = "linkUserPwd";
    public final static String INTENT_LINK_ROOMPWD = "linkRoomPwd";
    public final static String INTENT_LINK_USERNAME = "linkUserName";
    public final static String INTENT_LINK_ROOMID = "linkRoomId";

    public static final String INTENT_INPUTPWD_ROOMID = "pwdInRoomId";
    public static final String INTENT_INPUTPWD_ACCOUNT = "pwdInAccout";

    /**
     * 动作是通过帐号登录
     */
    public static final String INTENT_ACTION_ACCOUNT = "accountAction";
    /**
     * 动作是进入房间
     */
    public static final String INTENT_ACTION_ROOM = "roomAction";


    /**
     * 视频上墙
     */
    public static final int RESOUCE_TYPE_LOCALVIDEO = 0x00000002;
    /**
     * 共享屏幕
     */
    public static final int RESOUCE_TYPE_SHARESCREEN = 0x00000001;
    /**
     * 共享白板
     */
    public static final int RESOUCE_TYPE_WHITEBROAD = 0x00000003;


    /**
     * The exc_ prefix keeps these keys apart from the plain "username" and "password" keys above.
     */
    public final static String INTENT_EXC_USERNAME = "exc_username";
    public final static String INTENT_EXC_PASSWORD = "exc_password";
    public final static String INTENT_EXC_ROOMID = "exc_roomid";
    /**
     * 进入个人房
     */
    public static final String INTENT_ACTION_EXC_ACCOUNT = "exc_action_accout";
    /**
     * 进入临时房间
     */
    public static final String INTENT_ACTION_EXC_ROOMID = "exc_action_roomid";

    public static final String INTENT_QQ_WX_LOGIN = "INTENT_QQ_WX_LOGIN";

    //默认可以播放三个视频
    public final static int VIDEO_DEFALUT_SCOLLER_COUNT = 3;

    /**
     * 默认的视频接收才策略
     */
    public static final int VIDEO_DEFAULT = 4;
    /**
     * 没有视频窗口大开
     */
    public static final int VIDEO_RECEIVE_NULL = 0;
    /**
     * 接收wifi1080p
     */
    public static final int VIDEO_RECEIVE_WIFI = 1;
    /**
     * 接收wifi和手机数据720p
     */
    public static final int VIDEO_RECEIVE_WIFI_DATA = 2;

    /**
     * 最多只会保持当前房间最近5条记录
     */
    public final static int MAX_HIS_RECODR = 5;

    /**
     * 进入会议之后，在消息页面@用户的信息
     */
    public static final String INTENT_NAME_USER_SELECET
            = "userSelect";

    /**
     * The document item, public chat flag, private chat flag and local user id each use a distinct
     * key, so one Intent can carry all of them.
     */
    public static final String INTENT_NAME_DOC
            = "fileItem";
    public static final String INTENT_CHAT_PUB
            = "isRoomPubChat";
    public static final String INTENT_CHAT_P2P
            = "isRoomP2PChat";
    public static final String INTENT_LOCAL_USERID = "localUserId";


    /**
     * All four timings are milliseconds: 10 s steps over 120 s allow at most 12 checks, and the
     * TOOL pair below, 10 s over 60 s, allows 6.
     */
    public static  final int HST_CHECK_STEPTIME = 1000 * 10;//HST连接检测10秒每次
    public static  final int HST_CHECK_ALLTIME = 1000 * 60 * 2;//HST连接检测时长120秒
    public static  final int TOOL_CHECK_STEPTIME = 1000 * 10;//HST连接检测10秒每次
    public static  final int TOOL_CHECK_ALLTIME = 1000 * 60;//HST连接检测时长60秒
    /**
     * 202 and 201 are distinct result codes, so the receiving page tells the two outcomes apart by
     * value alone.
     */
    public static final int RESULT_CODE_CANCLE_USER = 202; //在聊天页面@全部用户
    public static final int RESULT_CODE_SELECTED_USER = 201; //在聊天页面@全部用户

    /**
     * As with the INTENT_EXTRA_* group, each action string equals its constant name.
     */
    public final static String INTENT_CREATER_ROOM = "INTENT_CREATER_ROOM";//创建房间
    public final static String INTENT_EDIT_ROOM = "INTENT_EDIT_ROOM";//编辑房间
    public final static String INTENT_ACTION_SEARCH_ROOM = "INTENT_ACTION_SEARCH_ROOM";
    public final static String INTENT_ACTION_TRYOUT_MEETING = "INTENT_ACTION_TRYOUT_MEETING";

    /**
     * 聊天或者刷新签到
     */
    public static final String BROADCAST_INTENT_USER_DATA_CHANGE
            = "BROADCAST_INTENT_USER_DATA_CHANGE";
    public static final String INTENT_ACTION_LINK_MODE = "INTENT_ACTION_LINK_MODE";
    public static final String INTENT_ACTION_ROOM_LIST = "INTENT_ACTION_ROOM_LIST";

}
