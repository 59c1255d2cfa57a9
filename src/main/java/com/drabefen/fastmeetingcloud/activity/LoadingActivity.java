/*
 * Shows a spinning loading screen and turns the launching intent's action into one of several
 * sign-in paths, then into meeting entry. HTTP logins go through HttpRequest with one of two
 * HttpCallback objects, and their results are posted to a static handler that picks the next step
 * from loginType. Meeting entry goes through a StartupRoomConfState created once, whose notify
 * object reports states, results and password requests; a delayed runnable cancels the attempt if
 * it stalls. Every path shares the cached LoginParam in ConfDataContainer: each step reads it,
 * changes some fields and writes it back before the next step runs.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.HstLinkParser;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 该类描述了 加载页 显示登录会议室进度 以及 后台登录
 */
public class LoadingActivity extends AppCompatActivity
{
    private ImageView ivLoding;// 进度圆圈
    private TextView tvProgess;// 进度文字
    private RotateAnimation rotateAnimation;// 图片旋转动画
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, the main thread; HTTP callbacks post here and do not touch the screen
     * themselves.
     */
    private UIHandler handler = new UIHandler(this);

    /**
     * Static and holding only a weak reference, so a message still queued after the activity is
     * gone does not keep it alive; handleMessage returns early in that case.
     */
    private static class UIHandler extends Handler {
        private WeakReference<LoadingActivity> weakReference;

        public UIHandler(LoadingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            LoadingActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // A successful HTTP login lands here. clearAll runs on both room list managers first,
            // then loginType picks the next step: account and app logins open the room list, and a
            // link login with an account goes straight on to meeting entry.
            if (msg.what == activity.HANDLER_MSG_LOGIN_SUCCESS) {
                RoomListManager.clearAll();
                MyRoomListManager.clearAll();
                if (activity.loginType == activity.LOGIN_TYPE_ACCOUNT) {
                    activity.startRoomListActivity();
                } else if (activity.loginType == activity.LOGIN_TYPE_LINK_ACCOUNT) {
                    activity.requestEntenrMeeting();
                } else if (activity.loginType == activity.LOGIN_TYPE_APP_ACCOUNT) {
                    activity.startRoomListActivity();
                }
            } else if (msg.what == activity.HANDLER_MSG_LOGIN_FAIL) {
                // arg1 carries the HTTP error code, which becomes the activity result code.
                activity.finishForResult(msg.arg1);
            }
        }
    }

    private final String TAG = "Loading2Activity";
    /**
     * Used by password and app logins; qqCallback also falls back to its fail for every
     * third-party error other than the 400 code.
     */
    private HttpCallback httpCallback;// 登录回调
    /**
     * Message codes the handler switches on; only the HTTP callbacks send them.
     */
    private final int HANDLER_MSG_LOGIN_SUCCESS = 1;
    private final int HANDLER_MSG_LOGIN_FAIL = 2;// 登录失败消息
    private StartupRoomConfState startupRoomConfState;// 进入会议室模块
    private StartupRoomConfStateNotify startupRoomCallback;// 进入会议室回调
    private final int LOGIN_TYPE_ACCOUNT = 0;// 记录登录类型 账号登录
    private final int LOGIN_TYPE_LINK_ACCOUNT = 1;// 记录登录类型 链接登录
    private final int LOGIN_TYPE_APP_ACCOUNT = 2;// 记录登录类型 Appname登录
    /**
     * Only dealLinkMode sets the link type, and loginByAccountPassword sets the account type
     * again; dealAPPMode leaves the account default, so a successful app login also ends in the
     * room list.
     */
    private int loginType = LOGIN_TYPE_ACCOUNT;// 记录登录类型
    /**
     * Counts password prompts shown, not passwords confirmed wrong. On the first prompt the count
     * becomes 1 and no error is shown; on the second it becomes 2 and the error text appears.
     */
    private int passwdErrorCount = 0;// 记录会议室密码错误次数
    /**
     * Milliseconds that meeting entry may take to report state 2 before timeoutRunable cancels it.
     */
    private final int TO_TIME = 6000;
    /**
     * Posted on each meeting-entry request and removed when state 2 is reported.
     */
    private Runnable timeoutRunable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_loding);
        HstActivityManager.getInstance().addActivity(this);
        LogUtil.i(TAG, "onCreate()");
        // Order matters: initData starts the animation on the view that initView found and builds
        // the callbacks the login paths pass on, so getIntentAction must come last.
        initView();
        initData();
        getIntentAction();
    }

    /**
     * 初始化网络回调
     */
    private void initCallback() {
        // Both callbacks parse the body with Gson into HttpLoginInfo and store it in GlobalData;
        // they differ only in how failures are handled.
        httpCallback = new HttpCallback()
        {

            @Override
            public void success(Call call, Response response)
            {
                try {
                    // Reading the body can throw IOException. That case is reported through fail
                    // as a network failure, so the screen behaves as it would for a failed
                    // request.
                    String result = response.body().string();
                    HttpLoginInfo httpLoginInfo = new Gson().fromJson(result, HttpLoginInfo.class);
                    GlobalData.setHttpLoginInfo(httpLoginInfo);// 保存
                    handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    fail(call, HttpRequest.HTTP_REQUEST_FAIL_NET);
                }
            }

            @Override
            public void fail(Call call, int errorCode)
            {
                // The failure goes through the handler, so finishForResult runs on the main thread
                // with the error code in arg1.
                Message msg = handler.obtainMessage();
                msg.arg1 = errorCode;
                msg.what = HANDLER_MSG_LOGIN_FAIL;
                handler.sendMessage(msg);
            }
        };

        // Callback for the QQ/WeChat login; its success path matches httpCallback's.
        qqCallback = new HttpCallback()
        {

            @Override
            public void success(Call call, Response response)
            {
                try {
                    String result = response.body().string();
                    HttpLoginInfo httpLoginInfo = new Gson().fromJson(result, HttpLoginInfo.class);
                    GlobalData.setHttpLoginInfo(httpLoginInfo);// 保存
                    handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                }
                catch (IOException e) {
                    e.printStackTrace();
                    fail(call, HttpRequest.HTTP_REQUEST_FAIL_NET);
                }
            }

            @Override
            public void fail(Call call, int errorCode)
            {
                // The HTTP_REQUEST_FAIL_400 code is not treated as an error here.
                // LoginSuccessActivity replaces this activity instead.
                if (errorCode == HttpRequest.HTTP_REQUEST_FAIL_400) {
                    // 跳转到绑定选择页
                    Intent intent = new Intent(LoadingActivity.this, LoginSuccessActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                    finish();
                } else {
                    // Any other failure ends the wait as the account login's does.
                    httpCallback.fail(call, errorCode);
                }
            }
        };
    }

    /**
     * Leaves the activity manager, stops the spinner and releases the startup object. Clearing the
     * field also makes any timeoutRunable still pending do nothing, since it checks the field.
     */
    protected void onDestroy()
    {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
        LogUtil.i(TAG, "onDestroy()");
        rotateAnimation.cancel(); // 停止动画

        if (startupRoomConfState != null)
        {
            startupRoomConfState.finalize();
            startupRoomConfState = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back only cancels while a meeting-entry object exists; during an HTTP login the key
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
            && startupRoomConfState != null)
        {
            // Cancel comes before release. The exit is then marked normal through
            // WriteLoginParamUtils before the activity closes.
            startupRoomConfState.CancelStartup();
            startupRoomConfState.finalize();
            startupRoomConfState = null;
            WriteLoginParamUtils.setNornalExit(true);
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        ivLoding = (ImageView)findViewById(R.id.iv_loading);
        tvProgess = (TextView)findViewById(R.id.tv_loading);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // Callbacks are created before any request, because the login paths pass the httpCallback
        // and qqCallback fields on.
        initCallback();
        // 创建动画
        rotateAnimation = new RotateAnimation(0, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 500 ms, repeated until onDestroy cancels it.
        rotateAnimation.setDuration(500); // 持续时间
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE); // 循环次数
        ivLoding.startAnimation(rotateAnimation);

        // Handed to StartupRoomConfState.initAction; the startup module reports progress, results
        // and password requests through it.
        startupRoomCallback = new StartupRoomConfStateNotify()
        {
            @Override
            public void OnUserCancel()
            {
                LogUtil.i(TAG, "OnUserCancel()");
            }

            @Override
            public void OnState(int nState)
            {
                LogUtil.i(TAG, "OnState() nState=" + nState);
                // Once state 2 is reported the timeout no longer applies; removeCallbacks drops
                // every pending post of timeoutRunable.
                if (nState == 2) {
                    handler.removeCallbacks(timeoutRunable);
                }
                // Example: nState 3 shows enterProgess3, while a state outside 0 to 10 shows the
                // literal "loading".
                String progress = getEnterMeetingProgress(nState);
                tvProgess.setText(progress);
            }

            @Override
            public void OnSessionCreateFailed()
            {
                LogUtil.i(TAG, "OnSessionCreateFailed()");
                // Session failures end with the network error code as the result.
                finishForResult(HttpRequest.HTTP_REQUEST_FAIL_NET);
            }

            @Override
            public void OnSessionClosed()
            {
                LogUtil.i(TAG, "OnSessionClosed()");
                finishForResult(HttpRequest.HTTP_REQUEST_FAIL_NET);
            }

            @Override
            public void OnNeedUpdate(boolean bMustUpdate, String strUpgradeVersion,
                String[] lsDownloadUrl)
            {
                LogUtil.i(TAG, "OnNeedUpdate() bMustUpdate=" + bMustUpdate
                    + " strUpgradeVersion=" + strUpgradeVersion);
            }

            @Override
            public void OnActionResult(int nResult)
            {
                LogUtil.i(TAG, "OnActionResult() nResult=" + nResult);
                if (0 == nResult) // 连接成功后进入
                {
                    startMeetingActivity();
                }
                else
                {
                    // A non-zero result flags the exit as normal in the cache and toasts the text
                    // ProtocolError gives for the code. The code itself becomes the activity
                    // result, and for a link launch finishForResult adds a second toast.
                    WriteLoginParamUtils.setNornalExitToCache(true);
                    String errorString = ProtocolError.switchResult(LoadingActivity.this, nResult);
                    ToastUtils.shortToast(LoadingActivity.this, errorString);
                    finishForResult(nResult);
                }
            }

            @Override
            public void InputRoomPassword(String strPassword)
            {
                // May be called more than once; each call opens a new dialog and raises
                // passwdErrorCount.
                LogUtil.i(TAG, "InputRoomPassword()");
                showInputPasswordDialog(); // 这里显示 用户输入会议室密码
            }
        };

        timeoutRunable = new Runnable()
        {
            @Override
            public void run()
            {
                // Acts only while an entry attempt is live. After back or onDestroy the field is
                // null, so a late run does nothing.
                if (startupRoomConfState != null)
                {
                    startupRoomConfState.CancelStartup();
                    WriteLoginParamUtils.setNornalExit(true);
                    ToastUtils.shortToast(LoadingActivity.this, R.string.netError);
                    finish();
                    overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                }
            }
        };
    }

    /**
     * 获取Intent意图
     */
    private void getIntentAction()
    {
        // 获取意图
        Intent intent = getIntent();
        // The action must be set. Each supported action string picks one path, and any other
        // closes the activity.
        String action = intent.getAction();
        LogUtil.i(TAG, "getIntentAction() action=" + action);
        // 分析意图 登录指向不同
        // 1.通过账号和密码登录
        if (action.equals("INTENT_ACCOUNT_AND_PASSWORD_LOGING")) // 自定义Action
        {
            loginByAccountPassword(intent);
        }
        // 2.试用会议室登录
        else if (action.equals("INTENT_ACTION_TRYOUT_MEETING")) // 自定义Action
        {
            tryoutMeeting();
        }
        // 3.加入指定会议室被邀请登录
        else if (action.equals("INTENT_ACTION_JOIN_MEETING")) // 自定义Action
        {
            joinMeeting(intent);
        }
        // 4.URI地址链接登录
        else if (action.equals(Intent.ACTION_VIEW)) // 系统Action
        {
            // The broadcast goes out before the link is parsed, so it is sent even when
            // dealLinkMode later returns early.
            sendEnterMeetingBroadcast();// 发送进入会议室广播
            dealLinkMode(intent);
        }
        // 5.外部APP接入登录（AppName接入）
        else if (action.equals("intent_app_action")) // 自定义Action
        {
            // The extras bundle may be null; dealAPPMode checks for that.
            dealAPPMode(intent.getExtras());
        }
        // 6/7.账号模式下 从已搜索/房间列表的进入房间
        else if (action.equals("INTENT_ACTION_SEARCH_ROOM")
            || action.equals("INTENT_ACTION_ROOM_LIST"))
        {
            // Both list screens share one path, keyed by the int extra roomId.
            nomalEnterMeeting(intent);
        }
        // 8.微信QQ登录
        else if (action.equals("INTENT_QQ_WX_LOGIN"))
        {
            requestQQWXLogin(intent);
        }
        else
        {
            // Unknown actions close the activity at once with the back animation.
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        }
    }

    /**
     * 通过账号和密码登录
     */
    private void loginByAccountPassword(Intent intent)
    {
        String username = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
        String password = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
        // On empty input finish is requested but the method goes on. requestAccountLogin returns
        // on the same check, so no request is sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
        {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        }
        tvProgess.setText(getString(R.string.loging));
        // loginType is set before the request so the handler sends success to the room list.
        loginType = LOGIN_TYPE_ACCOUNT;
        requestAccountLogin(username, password);
    }

    /**
     * Reuses the openId, token and type that GlobalData's LoginResponse holds. If any piece is
     * missing, the method returns without a request and without changing the screen text.
     */
    private void requestQQWXLogin(Intent intent) {
        LoginResponse loginResponse = GlobalData.getLoginResponse();
        if(intent == null || loginResponse == null ) {
            return;
        }
        String openId = loginResponse.getOpenId();
        String accessToken = loginResponse.getToken();
        LoginResponse.LoginType type = loginResponse.getType();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) || type == null) {
            return;
        }
        // Grant type sent with the request; a type other than QQ or WeChat keeps the empty string.
        String grant = "";

        if (type == LoginResponse.LoginType.QQ) {
            grant = "third_party_qq";
        } else if (type == LoginResponse.LoginType.WeChat) {
            grant = "third_party_wx";
        }
        tvProgess.setText(getString(R.string.waiting));
        HttpRequest httpRequest = new HttpRequest(LoadingActivity.this);
        // The result goes to qqCallback, whose 400 handling differs from the account login's.
        httpRequest.loginRequest(openId, accessToken, grant, qqCallback);
    }

    /**
     * Built in initCallback together with httpCallback.
     */
    private HttpCallback qqCallback;

    /**
     * 请求账号登录
     */
    private void requestAccountLogin(String username, String password)
    {
        // Empty values send nothing and change no cached state; loginByAccountPassword,
        // dealLinkMode and dealAPPMode all rely on this check.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
        {
            return;
        }
        // 保存账号 密码到本地
        setLoginInfoToCache(username, password);
        // 发送服务器
        HttpRequest httpRequest = new HttpRequest(LoadingActivity.this);
        // Uses the grant type "password"; httpCallback posts the result to the handler.
        httpRequest.loginRequest(username, password, "password",
            httpCallback);
    }

    /**
     * 保存登录信息至缓存
     */
    private void setLoginInfoToCache(String username, String password)
    {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
        {
            return;
        }
        // 使用LoginParam更改数据
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Marks the cached login as an account login: type 1, not unregistered, saved-password
        // flag cleared. strRoomPassword is left as it is, so a room password set earlier from a
        // link survives the login.
        loginParam.strLastUserName = username;
        loginParam.strUserPassword = password;
        loginParam.bSaveUserPassword = false;
        loginParam.nUserLoginType = 1;
        loginParam.bLoginWithUnRegister = false;
        // The exit flag is copied from ConfConfig's stored login param, so this write keeps its
        // value.
        loginParam.bExitNormalOnMeetingRoom = ConfConfig.getInstance().ReadLoginParam().bExitNormalOnMeetingRoom;
        // 缓存当前信息
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        // setLoginInfoToCache updates the cached copy, and saveLoginParamFromCache then saves it;
        // both calls are needed, in this order.
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * 开启房间列表
     */
    private void startRoomListActivity()
    {
        // Last step of account and app logins. This activity finishes, so back does not return to
        // the loading screen.
        Intent intent = new Intent(this, RoomListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        finish();
    }

    /**
     * 游客使用 创建随机昵称 并进入会议
     */
    private void tryoutMeeting()
    {
        // Nothing is started when no tryout room ID is configured; the ID must be a plain decimal
        // number for parseLong.
        String tryoutRoomId = NetworkXML.getTryoutRoomId(this);
        if (!TextUtils.isEmpty(tryoutRoomId)) {
            // 获取指定ID和密码
            long roomId = Long.parseLong(tryoutRoomId);
            String roomPassword = "111111";
            // 设置随机昵称
            Random mRandom = new Random();
            // nextInt(899) gives 0 to 898, so num runs from 100 to 998. For example, 23 becomes
            // 123, and the nickname is the device model followed by 用户123.
            int num = mRandom.nextInt(899) + 100;
            String nickname = android.os.Build.MODEL + "用户" + num;
            // Guest fields are written first. setLoginParam(long, String) clears the room
            // password, so the tryout password has to be applied afterwards.
            setLoginParam(roomId, nickname);

            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            // 设置指定密码
            loginParam.strRoomPassword = roomPassword;
            setLoginParam(loginParam);
            ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);
            ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
            ConfDataContainer.getInstance().saveLoginParamFromCache();

            requestEntenrMeeting();
        }
    }

    /**
     * 进入主会议
     */
    private void startMeetingActivity()
    {
        // Opened only when OnActionResult reports 0.
        Intent intent = new Intent(this, HstMainMeetingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        finish();
    }

    /**
     * 设置无账号用户登录 LoginParam参数
     */
    private void setLoginParam(long roomID, String nickName)
    {
        // Guest login setup; an empty nickname leaves the cache unchanged.
        if (TextUtils.isEmpty(nickName))
        {
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.nUserLoginType = 2;// 无账号
        loginParam.bLoginWithUnRegister = true;// 无账号
        loginParam.dwLoginRoomID = roomID;// 房间号
        loginParam.strLastNickName = nickName;// 用户昵称
        // Clears any room password; callers that need one must set it after this call.
        loginParam.strRoomPassword = null;
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomID);
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }
    
    /**
     * 保存LoginParam参数
     */
    private void setLoginParam(LoginParam loginParam) {
        // Writes a changed LoginParam back to the cache and saves it; null is ignored.
        if (loginParam != null) {
            ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
            ConfDataContainer.getInstance().saveLoginParamFromCache();
        }
    }

    /**
     * 进入会议
     */
    private void requestEntenrMeeting()
    {
        // The startup object is made once and reused, so a second call, such as after a link
        // account login, keeps the same callback.
        if (startupRoomConfState == null)
        {
            startupRoomConfState = new StartupRoomConfState();
            startupRoomConfState.initAction(startupRoomCallback);
        }
        startupRoomConfState.StartupMeetingRoom();
        // Each call posts another timeout; they are all cleared together at state 2.
        handler.postDelayed(timeoutRunable, TO_TIME);
    }

    /**
     * 进入会议室（被邀请）
     */
    private void joinMeeting(Intent intent)
    {
        if(intent == null) {
            return;
        }
        String nickname = intent.getStringExtra("nickname");
        // -1 marks a missing room ID; a missing value of either kind returns without entering.
        long roomId = intent.getLongExtra("roomId", -1);
        if (TextUtils.isEmpty(nickname) || roomId == -1) {
            return;
        }
        setLoginParam(roomId, nickname);
        requestEntenrMeeting();
    }

    /**
     * 进入已搜索/房间列表的进入房间
     */
    private void nomalEnterMeeting(Intent intent)
    {
        if(intent == null) {
            finish();
            return;
        }
        // Read with getIntExtra, so the sender must store roomId as an int. An extra of another
        // type reads as -1 and closes the activity.
        long roomId = intent.getIntExtra("roomId",-1);
        if(roomId == -1) {
            finish();
            return;
        }
        // 创建
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.nUserLoginType = 1;
        loginParam.bLoginWithUnRegister = false;
        // Saved once as an account login, then again with the stored user name and password when
        // both GlobalData objects exist. The same LoginParam object is changed between the two
        // saves.
        setLoginParam(loginParam);

        CurrentUserInfo currentUserInfo = GlobalData.getCurrentUserInfo();
        LoginResponse loginResponse = GlobalData.getLoginResponse();
        if (currentUserInfo != null && loginResponse != null) {
            loginParam.strLastUserName = currentUserInfo.getUserName();
            loginParam.strUserPassword = currentUserInfo.getPassword();
            setLoginParam(loginParam);
        }
        ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);
        requestEntenrMeeting();
    }

    /**
     * 用户输入房间密码
     */
    private void showInputPasswordDialog()
    {
        InputPasswordDialog dialog;
        // Below Android M the dialog gets an explicit style; from M on the default constructor is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            dialog = new InputPasswordDialog(this, R.style.inputRoomPasswordDialog);
        }
        else
        {
            dialog = new InputPasswordDialog(this);
        }
        dialog.addButtonCallback(new InputPasswordDialog.ButtonCallback()
        {
            @Override
            public void okOnClick(String roomPassword)
            {
                // An empty entry does nothing. A non-empty one is stored in the cached LoginParam
                // before the startup module is asked to continue.
                if (!TextUtils.isEmpty(roomPassword))
                {
                    // 将获得的密码保存,直接调用原生接口进入会议室
                    LoginParam loginParam = ConfDataContainer.getInstance()
                        .getLoginInfoFromCache();
                    loginParam.strRoomPassword = roomPassword;
                    setLoginParam(loginParam);
                    startupRoomConfState.StartupMeetingRoomWhenInputRoomPassWord();
                }
            }

            @Override
            public void cancleOnClick()
            {
                // Cancelling the prompt ends the attempt as a normal exit.
                WriteLoginParamUtils.setNornalExitToCache(true);
                finish();
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            }
        });
        dialog.show();
        // Counted after show, so the error text is set on a dialog already on screen.
        passwdErrorCount++;
        if (passwdErrorCount > 1)
        {
            dialog.setError(getString(R.string.passwordError));
        }
    }

    /**
     * 处理URI地址登录方式
     */
    private void dealLinkMode(Intent intent)
    {
        // 获取Uri信息
        if(intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if(uri == null) {
            return;
        }
        String strUri = uri.toString();
        if (TextUtils.isEmpty(strUri))
        {
            return;
        }
        // The parser yields user type, room ID, user name, user password and room password; an
        // empty user name ends the method.
        HstLinkParser hstLinkParser = new HstLinkParser();
        hstLinkParser.parser(strUri);
        int type = hstLinkParser.getUtype();
        int roomId = hstLinkParser.getRid();
        String username = hstLinkParser.getUname();
        if (TextUtils.isEmpty(username))
        {
            return;
        }
        // 链接中的会议室密码
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // The link's room password is cached first, so both branches start from it.
        loginParam.strRoomPassword = hstLinkParser.getRpwd();
        setLoginParam(loginParam);
        // 分析Uri 1为账号 其他为无账号
        if (type == 1) // 账号登录
        {
            String password = hstLinkParser.getUpwd();
            if (TextUtils.isEmpty(password))
            {
                return;
            }
            // Account links log in over HTTP first. The handler then sees LOGIN_TYPE_LINK_ACCOUNT
            // and calls requestEntenrMeeting, which uses the room set here.
            loginType = LOGIN_TYPE_LINK_ACCOUNT;
            ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId);
            requestAccountLogin(username, password);
        }
        else
        {
            // Guest branch: setLoginParam(long, String) nulls the room password, so it is read
            // back from the parser and saved again.
            setLoginParam(roomId, username);
            loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginParam.strRoomPassword = hstLinkParser.getRpwd();
            setLoginParam(loginParam);
            requestEntenrMeeting();
        }
    }

    /**
     * 处理AppName方式
     */
    private void dealAPPMode(Bundle bundle)
    {
        if(bundle == null) {
            return;
        }
        // Both keys must be present and non-empty. loginType stays at the account default, so a
        // successful login opens the room list.
        String username = bundle.getString("userName", null);
        String password = bundle.getString("userPwd", null);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        requestAccountLogin(username, password);
    }

    /**
     * 返回上一页 带有返回结果
     */
    private void finishForResult(int exitCode)
    {
        // Link launches also get a network error toast; the code reaches the caller through
        // setResult.
        if (getIntent().getAction().equals(Intent.ACTION_VIEW))
        {
            ToastUtils.shortToast(LoadingActivity.this, R.string.netError);
        }
        setResult(exitCode);
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    /**
     * 发送进入会议广播（URI链接）
     */
    private void sendEnterMeetingBroadcast()
    {
        // Carries only the action; no extras are added.
        Intent intent = new Intent("BROADCAST_INTENT_ENTER_MEETING");
        sendBroadcast(intent);
    }

    /**
     * 获取进入进度
     */
    private String getEnterMeetingProgress(int state)
    {
        // Default for states outside 0 to 10.
        String progess = "loading";
        switch (state)
        {
            case 0:
                progess = getString(R.string.enterProgess0);
                break;
            case 1:
                progess = getString(R.string.enterProgess1);
                break;
            case 2:
                progess = getString(R.string.enterProgess2);
                break;
            case 3:
                progess = getString(R.string.enterProgess3);
                break;
            case 4:
                progess = getString(R.string.enterProgess4);
                break;
            case 5:
                progess = getString(R.string.enterProgess5);
                break;
            case 6:
                progess = getString(R.string.enterProgess6);
                break;
            case 7:
                progess = getString(R.string.enterProgess7);
                break;
            case 8:
                progess = getString(R.string.enterProgess8);
                break;
            case 9:
                progess = getString(R.string.enterProgess9);
                break;
            case 10:
                progess = getString(R.string.enterProgess10);
                break;
        }
        return progess;
    }
}
