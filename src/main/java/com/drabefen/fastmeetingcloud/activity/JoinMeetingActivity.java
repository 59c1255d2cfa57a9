/*
 * Home screen where the user types a meeting room number and a nickname to join a meeting, or goes
 * to account login or a trial meeting instead. onCreate wires the views and listeners, restores
 * the last room number and nickname, shows the trial dialog once, clears the need-update flag,
 * uploads crash data and starts an update check. If the previous meeting was left abnormally, it
 * then re-enters by the stored login type. A successful update check sets the flag again and hands
 * the result to UIHandler, which shows the update dialog only while the activity still exists.
 * Joining and trial both open LoadingActivity for a result under REQUEST_CODE_1, and a
 * network-failure result shows a snackbar.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.UpdateDialog;
import com.drabefen.fastmeetingcloud.function.CrashAnalysis;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.service.FSLiveService;
import com.drabefen.fastmeetingcloud.service.FakeService;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.Feedback;
import com.drabefen.fastmeetingcloud.util.InputUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.PermissionUtils;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.UpdateManager;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.objects.CheckUpdateCallBackNew;
import com.wbtech.ums.objects.CheckUpdateReq;
import com.wbtech.ums.objects.CheckUpdateRet;

import java.lang.ref.WeakReference;

public class JoinMeetingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Used both for the LoadingActivity launches and for the audio permission request;
     * onActivityResult matches on it to react only to its own launches.
     */
    private final int REQUEST_CODE_1 = 1;

    private final String TAG = "JoinMeetingActivity";

    /**
     * Compared against Message.what, so sharing the value 1 with REQUEST_CODE_1 causes no clash.
     */
    private final int HANDLER_MSG_CHECK_UPDATE = 1;

    private TextInputEditText edtTxtMeetingRoomNumber;
    private TextInputEditText edtTxtNickname;
    private Button btnJoinMeeting;
    private Button btnAccountLogin;
    private Button btnTryout;
    private Button btnJump;
    private Button btnEnter;

    private Dialog tryoutDialog;
    private View tryoutView;

    /**
     * Created as a field, so it binds to the looper of the thread building the activity, the main
     * thread; it holds the activity only weakly.
     */
    private UIHandler handler = new UIHandler(this);
    // 编辑框内容改变事件监听器
    private TextWatcher editTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Join is enabled only when the room number has at least 5 characters and the nickname
            // is non-empty and not all spaces; e.g. "1234" with "Tom" stays disabled, "12345" with
            // "Tom" enables it. Both fields share this watcher, so editing either one re-checks
            // both.
            boolean isOK = true;
            if (edtTxtMeetingRoomNumber.length() < 5) {
                isOK = false;
            }

            if (edtTxtNickname.length() < 1 || InputUtil.isAllSpace(edtTxtNickname.getText().toString())) {
                isOK = false;
            }
            if (isOK) {
                // 使能加入会议按钮
                btnJoinMeeting.setEnabled(true);
            } else {
                // 禁止加入会议按钮
                btnJoinMeeting.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置竖屏
        DeviceUtil.setSceernOrient(this, R.layout.activity_join_meeting);
        // Registered with the activity manager here and removed again in onDestroy.
        HstActivityManager.getInstance().addActivity(this);
        // initView must run first because initData attaches listeners to the views it looks up.
        initView();
        initData();
        // Runs after initData has restored the saved room number and nickname, so an automatic
        // rejoin through startJoinMeeting uses those values.
        dealCrashLogin();
        startFSLive();
        PermissionUtils.requestAllPermissions(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        edtTxtMeetingRoomNumber = (TextInputEditText) findViewById(R.id.edtTxt_meeting_room_number);
        edtTxtNickname = (TextInputEditText) findViewById(R.id.edtTxt_nickname);
        btnJoinMeeting = (Button) findViewById(R.id.btn_join_meeting);
        btnAccountLogin = (Button) findViewById(R.id.btn_account_login);
        btnTryout = (Button) findViewById(R.id.btn_tryout);

        // Inflated with no parent because it becomes the dialog's content; its buttons are looked
        // up here so initData can route their clicks to onClick.
        tryoutView = LayoutInflater.from(this).inflate(R.layout.dialog_tryout_meeting, null);
        btnJump = (Button) tryoutView.findViewById(R.id.btn_jump);
        btnEnter = (Button) tryoutView.findViewById(R.id.btn_enter);
    }

    private void initData() {
        btnJoinMeeting.setOnClickListener(this);
        btnAccountLogin.setOnClickListener(this);
        btnTryout.setOnClickListener(this);
        btnJump.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        // Listeners are added before the saved text is set, so restoring the text fires the
        // watcher and the join button starts in the right enabled state.
        edtTxtMeetingRoomNumber.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(editTextWatcher);

        // 设置会议室 ID 编辑框上次使用的 ID 信息 
        edtTxtMeetingRoomNumber.setText(XmlUtil.getRoomId(this));
        // 设置昵称编辑框上次使用的昵称信息
        edtTxtNickname.setText(XmlUtil.getNickName(this));

        // The dialog must exist before showTryoutDialog runs a few steps below.
        tryoutDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        tryoutDialog.setContentView(tryoutView);
        // 显示试用会议的弹窗
        showTryoutDialog();
        // 设置是否有更新的标志为 false
        XmlUtil.setNeedUpdateFlag(this, false);

        uploadNativeCrash();
        // 检查更新
        CheckUpdate();
        // UMS 统计
        UmsAgent.onEvent(this, "home_load");
        upLoadCrashToAnalysis();
    }

    /**
     * 获取 API>=23 的录音权限
     */
    @SuppressLint("NewApi")
    private void requestAudioPermission() {
        // Asks for both audio permissions together, and only on API 23 or above when recording is
        // not already granted.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS}, REQUEST_CODE_1);
        }
    }

    private void CheckUpdate() {
        // The result is not shown from this callback; it goes through handler so the dialog is
        // built on the main thread.
        CheckUpdateReq checkUpdateReq = UpdateManager.getCheckUpdateReq(this);
        UmsAgent.checkUpdateNew(this, checkUpdateReq, new CheckUpdateCallBackNew() {
            @Override
            public void onCheckSuccess(CheckUpdateRet checkUpdateRet) {
                LogUtil.i(TAG, "onCheckSuccess()");
                // Only a non-null result with retCode 0 and errorDesc exactly "ok" counts;
                // anything else leaves the need-update flag as initData cleared it.
                if (checkUpdateRet != null && checkUpdateRet.retCode == 0
                        && "ok".equals(checkUpdateRet.errorDesc)) {
                    if (checkUpdateRet.hasNewVersion) {
                        // 检测到有新版本后设置需要更新的标志为 true
                        XmlUtil.setNeedUpdateFlag(JoinMeetingActivity.this, true);
                        Message msg = handler.obtainMessage();
                        msg.obj = checkUpdateRet;
                        msg.what = HANDLER_MSG_CHECK_UPDATE;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onCheckFail(int errorCode, String errorMsg) {
                LogUtil.i(TAG, "onCheckFail() errorCode=" + errorCode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmsAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // btn_enter and btn_tryout both start the trial; btn_enter first closes the dialog, and
        // only btn_tryout, join and account login log an event and mark the normal-exit cache
        // true.
        switch (v.getId()) {
            case R.id.btn_enter:
                tryoutDialog.dismiss();
                startTryout();
                break;
            case R.id.btn_tryout:
                UmsAgent.onEvent(this, "home_demo");
                WriteLoginParamUtils.setNornalExitToCache(true);
                startTryout();
                break;
            case R.id.btn_join_meeting:
                // 统计加入会议事件
                UmsAgent.onEvent(this, "home_join");
                WriteLoginParamUtils.setNornalExitToCache(true);
                startJoinMeeting();
                break;
            case R.id.btn_account_login:
                // 统计账号登录事件
                UmsAgent.onEvent(this, "home_login");
                WriteLoginParamUtils.setNornalExitToCache(true);
                startLoginByAccount();
                break;
            case R.id.btn_jump:
                tryoutDialog.dismiss();
                break;
        }
    }

    /**
     * 开启账号登录的 Activity
     */
    private void startLoginByAccount() {
        Intent intent = new Intent(this, AccountLoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate2, R.anim.activity_translate1);
    }

    /**
     * 进入试用会议
     */
    private void startTryout() {
        // Only the action string marks this as a trial; no room number or nickname is passed.
        Intent intent = new Intent(JoinMeetingActivity.this, LoadingActivity.class);
        intent.setAction("INTENT_ACTION_TRYOUT_MEETING");
        startActivityForResult(intent, REQUEST_CODE_1);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * 加入会议
     */
    private void startJoinMeeting() {
        // The keyboard is hidden even if the fields turn out empty and nothing else happens.
        SystemUtils.hideSoftInput(this, btnJoinMeeting);
        String roomId = edtTxtMeetingRoomNumber.getText().toString();
        String nickName = edtTxtNickname.getText().toString();
        // With either field empty the method does nothing. Values are saved before the network
        // check, so they are kept even when the join is refused for lack of network.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(nickName)) {
            // 保存用户上次登录的 id 和昵称
            XmlUtil.saveRoomId(this, roomId);
            XmlUtil.saveNickName(this, nickName);

            // 判断网络是否连接, true-网络已连接，false-网络未连接
            if (!NetUtil.isNetworkAvailable(this)) {
                SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), R.string.netError, this);
            } else {
                Intent intent = new Intent(JoinMeetingActivity.this, LoadingActivity.class);
                // The room number travels as a long, e.g. text "12345" becomes 12345L.
                intent.putExtra("roomId", Long.parseLong(roomId));
                intent.putExtra("nickname", nickName);
                intent.setAction("INTENT_ACTION_JOIN_MEETING");
                startActivityForResult(intent, REQUEST_CODE_1);
                overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
            }
        }
    }
    private void showTryoutDialog() {
        // Shown at most once: the first-show flag is cleared right after showing. If the trial
        // button is not visible the flag is left set, so the dialog can still appear on a later
        // launch.
        if (XmlUtil.isFirstShowTryoutDialog(this) && btnTryout.getVisibility() == View.VISIBLE) {
            tryoutDialog.show();
            XmlUtil.setFirstShowTryoutDialog(this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the network-failure code from a REQUEST_CODE_1 launch is handled; every other
        // result is ignored.
        if (requestCode == REQUEST_CODE_1 && resultCode == HttpRequest.HTTP_REQUEST_FAIL_NET) {
            SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), R.string.netError, this);
        }
    }

    private void showUpdateDialog(CheckUpdateRet checkUpdateRet) {
        // Shares the dialog style used by the trial dialog.
        UpdateDialog updateDialog = new UpdateDialog(this, R.style.inputRoomPasswordDialog);
        updateDialog.setCheckUpdateRet(checkUpdateRet);
        updateDialog.show();
    }

    /**
     * Lets the update result reach the UI thread. Before touching views it checks the weak
     * reference so a destroyed or finishing activity shows nothing.
     */
    private class UIHandler extends Handler {
        private WeakReference<JoinMeetingActivity> weakReference;

        public UIHandler(JoinMeetingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // No dialog once the activity is collected or finishing: its window is gone.
            JoinMeetingActivity activity = weakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Any other message code is ignored.
            if (msg.what == HANDLER_MSG_CHECK_UPDATE) {
               // 显示更新 APK 程序的弹窗
                activity.showUpdateDialog((CheckUpdateRet) msg.obj);
            }
        }
    }

    /**
     * 上传底层 crash 文件
     */
    private void uploadNativeCrash() {
        // 底层组件 crash 上传
        if (XmlUtil.getNativeCrashFlag(getApplicationContext())) {
            // The flag is cleared after the create, zip and upload calls, so one flagged native
            // crash is sent once per set flag.
            LogUtil.i(TAG, "uploadNativeCrash()");
            Feedback feedback = new Feedback(this);
            feedback.createFeedbackXML("", "Crash");
            feedback.zipCrashFile();
            feedback.uploadCrash();
            // 底层组件 crash 上传后重置底层 crash 标志
            XmlUtil.setNativeCrashFlag(this, false);
        }
    }

    // 如果上次异常退出会议，按登录类型重新登录
    private void dealCrashLogin() {
        // 获取登录类型，1-账号登录，2-会议号登录
        LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
        // Acts only when the last meeting exit was not normal; types other than 1 and 2 are
        // ignored.
        if (!loginParam.bExitNormalOnMeetingRoom) {
            if (loginParam.nUserLoginType == 1) {
                startLoginByAccount();
            } else if (loginParam.nUserLoginType == 2) {
                startJoinMeeting();
            }
        }
    }

    private void startFSLive() {
        // Both services start only on API 18 through API 23 inclusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            startService(new Intent(this, FSLiveService.class));
            startService(new Intent(this, FakeService.class));
        }
    }

    private void upLoadCrashToAnalysis() {
        // Runs on every home-screen creation, independent of the native crash flag.
        CrashAnalysis crashAnalysis = new CrashAnalysis(this);
        crashAnalysis.postCrash();
    }
}
