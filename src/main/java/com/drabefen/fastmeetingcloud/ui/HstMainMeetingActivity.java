/*
 * Runs the main meeting screen. onCreate builds the tool bars, chat, network and video blocks,
 * then starts a background login task. That task reads the local user and room from the native
 * conference layer, fetches extra room info over HTTP, chooses the first main screen and starts
 * the meeting room. The centre area switches between a video layout and one frame that holds a
 * whiteboard fragment and a screen-share fragment. switchMainScreen sets which layouts are visible
 * and checkFragment shows one of the two fragments. A static instance field lets other screens and
 * native callbacks reach the activity while it lives, and speaker changes fan out from
 * updateAboutMain to the video, buttons, whiteboard and a broadcast.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.GsonCommon;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.WhiteBoard;
import com.drabefen.fastmeetingcloud.fragment.ShareScreenFragment;
import com.drabefen.fastmeetingcloud.fragment.WhiteBoardFragment;
import com.drabefen.fastmeetingcloud.function.ConfigEntity;
import com.drabefen.fastmeetingcloud.function.ConfigService;
import com.drabefen.fastmeetingcloud.function.UpdateMeetingInfo;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.manager.ShareManager;
import com.drabefen.fastmeetingcloud.model.HstInstance;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.ui.block.ChatManager;
import com.drabefen.fastmeetingcloud.ui.block.HstBottomToolView;
import com.drabefen.fastmeetingcloud.ui.block.HstTopToolView;
import com.drabefen.fastmeetingcloud.ui.block.NetUIBlock;
import com.drabefen.fastmeetingcloud.ui.block.VideoData;
import com.drabefen.fastmeetingcloud.ui.block.VideoScreenManager;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.DialogFactory;
import com.drabefen.fastmeetingcloud.util.DocManager;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.view.StyleOneDialog;
import com.drabefen.fastmeetingcloud.view.ToolsBall;
import com.drabefen.fastmeetingcloud.view.VideoGuidePopWindow;
import com.drabefen.nativeapi.adaptor.ChatBaseEvent;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;
import com.drabefen.nativeapi.interfaces.UserManager;

import okhttp3.Call;
import okhttp3.Response;

public class HstMainMeetingActivity extends Activity {
    private String TAG = "HstMainMeetingActivity";

    public WhiteBoardFragment whiteBoardFragment;
    public ShareScreenFragment shareScreenFragment;

    /**
     * Holds one of the Constant.STATE_MAIN_* values. switchMainScreen compares the requested state
     * with this value before overwriting it at its end, so during a switch it still names the
     * previous screen.
     */
    public int currentMainState = Constant.STATE_MAIN_VIDEO; // 记录中间主屏

    public ConfigEntity configEntity;// 配置

    public ChatManager chatManager;

    /**
     * Created with the activity. initOther gives it the notify object, the login task starts the
     * room on it, and onDestroy exits the room and finalizes it.
     */
    public MeetingRoomConfState meetingRoomConfState = new MeetingRoomConfState();
    public RoomWndState roomState = new RoomWndState();// 底条等显示状态

    private DisplayMetrics displayMetrics;// 屏幕信息
    /**
     * 顶部提示条
     **/
    public HstTopToolView topToolView;
    /**
     * 最下边按钮
     **/
    public HstBottomToolView bottomToolView;
    /**
     * 网络信息显示条
     **/
    public NetUIBlock netUIBlock;

    private RelativeLayout mainVideoLayout;
    private RelativeLayout fullVideoLayout;// 全屏显示的节点
    /**
     * Null until the login task's background step reads it from UserManager. After that,
     * userInfoChangeLocal replaces it when an update for the same user id arrives. isLocalUser and
     * isLocalUserMain return false while it is null.
     */
    public RoomUserInfo localUserInfo;
    /**
     * Set to true in initProductData when the client room config has bEnableVideo equal to 0.
     * isNoVideo ORs it with unReceiveVideo.
     */
    public boolean isAudioProduct = false;// 是否为语音产品

    /**
     * 管理小图模块 全局管理
     **/
    public VideoScreenManager videoManager;

    public ChatBaseEvent chatBaseEvent;

    public HstMeetingRoomConfStateNotify hstMeetingRoomConfStateNotify;
    public RoomInfo roomInfo;// 房间信息
    public RoomConfig roomConfig;

    private RelativeLayout rooLayout;
    private ImageView exitImageView;// 全屏退出按钮
    private RelativeLayout shareLayout;// 全屏显示的节点

    public Dialog requestDialog = null;// 进入白板或者下一页等待

    private FrameLayout flWhiteBoard;

    private RelativeLayout rlBall;
    public ToolsBall toolsBall; // 白板悬浮球

    /**
     * Remembers the last fragment requested through checkFragment, even while paused, so onResume
     * can apply it again.
     */
    public int fragmentFlag = FRAGMENT_FLAG_WHITE_BOARD;
    /**
     * True between onPause and onResume. checkFragment skips its fragment transaction while this
     * is set.
     */
    private boolean isPause = false;

    /**
     * True when the stored receive-video setting equals Constant.VIDEO_RECEIVE_NULL. The login
     * task then opens the STATE_MAIN_UNRECEIVE_VIDEO screen first.
     */
    public boolean unReceiveVideo;
    private VideoGuidePopWindow guidePopWindow;// 视频引导提示

    /**
     * Written by recordPreVideoState with the small-video block's state at the moment the main
     * screen leaves the whiteboard.
     */
    public int stateInWithe = 1; // 进入白板前，主屏在上一屏幕

    public int stateInAppshare = 1; // 进入应用共享前，主屏在上一屏幕

    public static final int FRAGMENT_FLAG_WHITE_BOARD = 1;
    public static final int FRAGMENT_FLAG_SHARE_SCREEN = 2;

    public boolean isUploading;

    /**
     * Set in onCreate and cleared in onDestroy. Other activities and this class's own
     * speaker-change code go through it.
     */
    public static HstMainMeetingActivity instance;

    /**
     * 主页面是否处于可视状态
     **/
    public static boolean isActivityOnFront = false;

    /**
     * The order of calls matters. initUI creates configEntity, chatManager and the tool views that
     * initProductData and dealInProductType use inside initOther. initData creates the fragments
     * and toolsBall before setDefaultFragment adds them. The login task's onPostExecute runs on
     * the main thread only after onCreate returns, so switchMainScreen finds these objects already
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtil.setSceernOrient(this, R.layout.meeting_main_new);

        HstActivityManager.getInstance().addActivity(this);
        LogUtil.i(TAG, "onCreate()");
        instance = this;
        initUI();
        initOther();

        initView();
        initData();
        setDefaultFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i(TAG, "onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        isPause = false;
        isActivityOnFront = true;

        // Applies any fragment switch that checkFragment recorded but did not commit while the
        // activity was paused.
        checkFragment(fragmentFlag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause()");
        isPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop()");
        isActivityOnFront = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");

        // videoManager is always created during onCreate through initOther and dealInProductType,
        // so it exists here.
        videoManager.destory();

        HstActivityManager.getInstance().finishActivity(this);
        HstInstance.getInstace().setExitMeeting(true);
        if (chatManager != null) {
            chatManager.clearChatMsgList();
        }

        RoomUserInfoListManager.getInstance().cleanAllUserInfo();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(broadcastReceiver);

        // The native room is exited before its state object is finalized, and the static instance
        // is cleared last.
        meetingRoomConfState.ExitMainMeetingRoom();
        meetingRoomConfState.finalize();
        instance = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Window focus arrives after layout, so sizes and positions are known here. The ball
            // and the whiteboard rect are recalculated from them.
            toolsBall.setVerticalCenter();// 白板悬浮球保持屏幕中心，修正移动变化
            whiteBoardFragment.currentBoardView.setWhiteBoardRect();

            // The guide pop-up reads the small-video container's top and height. Those values are
            // only meaningful once layout has run.
            showVideoGuidePop();
        }
    }

    public void initUI() {
        // 获取屏幕信息
        HstInstance.getInstace().setPortMain(DeviceUtil.isPortBySize(this));
        displayMetrics = getResources().getDisplayMetrics();
        HstInstance.getInstace().setDisplayMetrics(displayMetrics);
        configEntity = ConfigService.getConfigEntityInstance();
        rooLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        exitImageView = (ImageView) findViewById(R.id.iv_common_exit);
        exitImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fullorExit(false);
            }
        });
        mainVideoLayout = (RelativeLayout) findViewById(R.id.mainRLayout);
        fullVideoLayout = (RelativeLayout) findViewById(R.id.mainFullLayout);
        flWhiteBoard = (FrameLayout) findViewById(R.id.fl_main);
        shareLayout = (RelativeLayout) findViewById(R.id.sharScreenFullLayout);
        chatManager = new ChatManager(this);
        topToolView = new HstTopToolView(this);
        bottomToolView = new HstBottomToolView(this);
        // Runs before videoManager and whiteBoardFragment exist, so only the tool bars and the
        // exit button are affected. The bars become visible and the exit button is hidden.
        fullorExit(false);
    }

    public void initOther() {
        hstMeetingRoomConfStateNotify = new HstMeetingRoomConfStateNotify(this);
        // The notify object is registered before the login task starts, so callbacks raised during
        // room start have a receiver.
        meetingRoomConfState.initAction(hstMeetingRoomConfStateNotify);
        initProductData();
        String filePath = this.getFilesDir().getAbsolutePath();
        String filesDirPath = filePath + "/";

        // 视频数据中和小图显示建议 因此初始化需要在此数据获取之后
        MeetingLoginTask loginTask = new MeetingLoginTask();
        // doInBackground runs off the main thread, while onPreExecute and onPostExecute run on the
        // main thread.
        loginTask.execute(filesDirPath);

        netUIBlock = new NetUIBlock(this);

        // Marks the meeting as active. onDestroy sets this back to true.
        HstInstance.getInstace().setExitMeeting(false);
    }

    public void initProductData() {
        if (XmlUtil.getReceiveVideo(this) != Constant.VIDEO_RECEIVE_NULL) {
            unReceiveVideo = false;
        } else {
            unReceiveVideo = true;
        }

        ClientConfig clientConfig = ConfConfig.getInstance().ReadClientConfig();
        if (clientConfig != null) {
            roomConfig = clientConfig.config;
            if (roomConfig != null) {
                // isNormalExit is saved as false at entry. Only quitRoomNormal saves it as true,
                // so any other way out leaves it false.
                configEntity.isNormalExit = false;
                // Written as width*height. For example, dwVideoWidth 640 and dwVideoHeight 480
                // give "640*480".
                configEntity.serverVideoSize = roomConfig.dwVideoWidth + "*" + roomConfig.dwVideoHeight;
                ConfigService.SaveConfig(this);
                if (roomConfig.bEnableVideo == 0) {
                    isAudioProduct = true;
                }
            }
        }
        // Needs isAudioProduct and unReceiveVideo already set, because it passes them to
        // VideoScreenManager and to isNoVideo.
        dealInProductType();
    }

    /**
     * 处理不同产品的效果呈现模式不同
     */
    public void dealInProductType() {
        // 初始化相关模块
        videoManager = new VideoScreenManager(this, isAudioProduct,
                unReceiveVideo);
        // On the onCreate path currentMainState still holds its initial STATE_MAIN_VIDEO, so this
        // adjustment is skipped there.
        if (currentMainState == Constant.STATE_MAIN_WHITE) { // 白板模型在主讲改变 或者初始化时调整小图显示
            videoManager.adjustWhiteVideo();
        }
        if (isNoVideo()) { // 音频显示扬声器状态
            bottomToolView.dealNoVideo();
        }
    }

    /**
     * 全屏退出 全屏 退出
     *
     * @param isfull
     */
    public void fullorExit(boolean isfull) {

        // The same variable is reused with the opposite value. In full screen the bars are GONE
        // and the exit button is VISIBLE, and the reverse when leaving full screen.
        int visibility = isfull == true ? View.GONE : View.VISIBLE;

        if (topToolView != null) {
            topToolView.setVisibility(visibility);
        }
        if (bottomToolView != null) {
            bottomToolView.setVisibility(visibility);
        }
        visibility = isfull == true ? View.VISIBLE : View.GONE;
        exitImageView.setVisibility(visibility);

        if (videoManager != null) { // 小图全屏状态
            videoManager.fullOrEixtScollerPostion(isfull);
            // Null checks are needed because initUI calls this before the video manager and
            // fragments are created.
            videoManager.setVideoType(isfull ? Constant.WND_VIDEO_ALL_FULL : Constant.WND_VIDEO_ALL_EXIT);
        }

        if (whiteBoardFragment != null) {
            whiteBoardFragment.currentBoardView.setWhiteBoardRect();
        }
    }

    /**
     * 视频提示：未提示过时显示引导
     */
    public void mainGuide() {

        // Shares the stored guide flag with showVideoGuidePop, which sets it, so either path shows
        // the guide at most until that flag is written.
        boolean isMainGuided = XmlUtil.getMainGuide(this);
        if (!isMainGuided) {
            guidePopWindow = new VideoGuidePopWindow(this);
            View viedeoView = findViewById(R.id.horizontalScrollView_video);
            guidePopWindow.setGuiderPosition(viedeoView);
            guidePopWindow.show(viedeoView);
        }
    }

    /*********************** 样式切换 *************************************/

    // 顶部按钮切换
    public void switchMainScreen(int mainContent) {
        LogUtil.i(TAG, "switchMainScreen() state=" + mainContent);
        // Must run before currentMainState is overwritten at the end of this method, because it
        // needs to know the screen being left.
        recordPreVideoState(mainContent);
        if (mainContent == Constant.STATE_MAIN_VIDEO) {// 视频
            mainVideoLayout.setVisibility(View.VISIBLE);
            fullVideoLayout.setVisibility(View.GONE);
            flWhiteBoard.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);

        } else if (mainContent == Constant.STATE_MAIN_WHITE) {// 文档
            mainVideoLayout.setVisibility(View.GONE);
            fullVideoLayout.setVisibility(View.GONE);
            flWhiteBoard.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            if (videoManager == null) { // 恢复本地小图
                VideoData.getInstance().removeDataTail();
            }
            if (localUserInfo != null
                    && localUserInfo.bUserRight != 1) {
                // 非旁听者可以在白板下标注图形
                toolsBall.setMarkBtnEnable(true);
            }
        } else if (mainContent == Constant.STATE_MAIN_SHARE) { // 应用共享
            mainVideoLayout.setVisibility(View.GONE);
            fullVideoLayout.setVisibility(View.GONE);
            // The share state also shows flWhiteBoard, because setDefaultFragment adds the share
            // fragment to that same fl_main frame.
            flWhiteBoard.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            // Marking is turned off in screen share for every user. The whiteboard branch above
            // turns it on only for non-listeners.
            toolsBall.setMarkBtnEnable(false);
        } else if (mainContent == Constant.STATE_MAIN_UNRECEIVE_VIDEO) {// 语音
            mainVideoLayout.setVisibility(View.VISIBLE);
            fullVideoLayout.setVisibility(View.GONE);
            flWhiteBoard.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }

        // 调整视频布局显示位置
        if (videoManager != null && currentMainState != mainContent) {// 和之前不是相同的界面
            videoManager.dealMainChange(mainContent);
        }
        // The share fragment shows its screen only in STATE_MAIN_SHARE and hides it for every
        // other state.
        shareScreenFragment.showScreenView(mainContent == Constant.STATE_MAIN_SHARE ? true
                : false);
        bottomToolView.setCurrentDiaplayMode(mainContent);
        currentMainState = mainContent;
        // Runs after currentMainState is updated, so the broadcast window state reflects the new
        // screen.
        UserUitl.broadWndState();
    }

    public void switchMainScreenByWnd(int mainContent) {
        // A thin wrapper, equivalent to calling switchMainScreen directly.
        switchMainScreenState(mainContent);
    }

    /**
     * 显示主讲等待框
     *
     * @param dialogState
     */
    public void showRequestDialog(int dialogState) {
        // Keeps at most one wait dialog by dismissing any current one before creating the next.
        if (requestDialog != null) {
            requestDialog.dismiss();
            requestDialog = null;
        }
        // State 3 is the whiteboard-opening wait. State 4 picks its text from the local user's
        // bDataState: 0 and 2 each have their own string, and any other value (such as 1) uses
        // request_userdata2.
        if (dialogState == 3) {
            requestDialog = DialogFactory.creatRequestDialog(this,
                    R.string.request_openwbing, R.layout.loading);
        } else if (dialogState == 4) {
            if (localUserInfo.bDataState == 0) {
                requestDialog = DialogFactory.creatRequestDialog(this,
                        R.string.request_userdata, R.layout.loading);
            } else if (localUserInfo.bDataState == 2) {
                requestDialog = DialogFactory.creatRequestDialog(this,
                        R.string.request_userdata1, R.layout.loading);
            } else {
                requestDialog = DialogFactory.creatRequestDialog(this,
                        R.string.request_userdata2, R.layout.loading);
            }
        }
        requestDialog.show();
    }

    public void dismissRequestDialog() {
        if (requestDialog != null) {
            requestDialog.dismiss();
            requestDialog = null;
        }
    }

    /**
     * 显示主讲申请对话框
     */
    public void showUserDataReqDialog() {
        if (localUserInfo.bUserRight == 1) {
            // 旁听者
            Toast.makeText(this, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // A bDataState of 1 means a request is already pending, so a second request is refused
        // with a toast.
        if (localUserInfo.bDataState == 1) {
            Toast.makeText(this, R.string.wb_waitformainspeakerright, Toast.LENGTH_SHORT).show();
            return;
        }

        final StyleOneDialog dialog = new StyleOneDialog(this);
        dialog.setInfo(getString(R.string.wb_askformainspeakerMessage));
        dialog.setLeftButton(R.string.cancel , new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dimiss();
            }
        });
        dialog.setRightButton(R.string.sure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // bDataState is read again when the user confirms, because it may have changed
                // while the dialog was open. A value of 0 requests state 1 and a value of 1
                // requests state 2. Either way the state-4 wait dialog is shown.
                if (localUserInfo.bDataState == 0) {
                    meetingRoomConfState.UserDataState(localUserInfo.dwUserID,
                            (byte) 1);
                } else if (localUserInfo.bDataState == 1) {
                    meetingRoomConfState.UserDataState(localUserInfo.dwUserID,
                            (byte) 2);
                }
                showRequestDialog(4);

            }
        });
        dialog.show();
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    /**
     * Registered in initData. When it receives BROADCAST_INTENT_ENTER_MEETING, it leaves this
     * meeting through the normal-exit path.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "BROADCAST_INTENT_ENTER_MEETING")) {
                LogUtil.i(TAG, "onReceive()");
                quitRoomLink();
            }
        }
    };

    /**
     * 判别用户是否是本地用户
     *
     * @param userId
     * @return
     */
    public boolean isLocalUser(long userId) {
        return localUserInfo != null && localUserInfo.dwUserID == userId;
    }

    /**
     * 数据主讲角色是否是本地用户
     *
     * @return 是数据主讲用户返回true，否则返回false
     */
    public boolean isLocalUserMain() {
        return localUserInfo != null
                && localUserInfo.bDataState == 2;
    }

    /**
     * Reaches the other open screens through their static instance fields and refreshes only those
     * that are currently alive.
     */
    public void updateUserDataForView() {
        topToolView.updateTitle();
        if (MeetInfoActivity.instance != null) {
            MeetInfoActivity.instance.refreshOnline();
        }
        if (AttendActivity.instance != null) {
            AttendActivity.instance.updateData();
        }
        
        if (AttendSearchActivity.instance != null) {
            AttendSearchActivity.instance.updateData();
        }
        
        if (ChatSearchActivity.instance != null) {
            ChatSearchActivity.instance.updateData();
        }
        if (ChatUserActivity.instance != null) {
            ChatUserActivity.instance.updateData();
        }

        if (videoManager != null) {
            videoManager.updateUserData();
        }
    }

    public ImageView getCommonImageView() {
        return exitImageView;
    }

	/*****************************************选图片***************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult() requestCode=" + requestCode
                + " resultCode=" + resultCode);
        // The photo cases act only when the native local user is the data speaker (bDataState 2).
        // Taking a photo also needs RESULT_OK, and picking from the gallery needs non-null data. A
        // return from the document picker always goes back to the whiteboard.
        switch (requestCode) {
            case Constant.SELECT_PIC_BY_TACK_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (UserManager.GetInstance().GetLocalUser().bDataState == 2) {
                        switchMainScreen(Constant.STATE_MAIN_WHITE);
                        checkFragment(FRAGMENT_FLAG_WHITE_BOARD);
                        ShareManager.getInstance(this).selectPhoto();
                    }
                }
                break;
            case Constant.SELECT_PIC_BY_PICK_PHOTO://使用相册选取
                if (data != null) {
                    if (UserManager.GetInstance().GetLocalUser().bDataState == 2) {
                        switchMainScreen(Constant.STATE_MAIN_WHITE);
                        checkFragment(FRAGMENT_FLAG_WHITE_BOARD);
                        ShareManager.getInstance(this).openLocalPicture(data.getData());
                    }
                }
                break;
            case ShareManager.REQUEST_CODE_DOC:
                switchMainScreen(Constant.STATE_MAIN_WHITE);
                break;
            default:
                break;
        }
    }

    /**
     * 展示白板和应用共享画面
     *
     * @param index
     */
    public void checkFragment(int index) {
        // The flag is stored before the pause check, so a call made while paused takes effect in
        // onResume.
        fragmentFlag = index;
        if (!isPause) {
            FragmentManager fragmentManager = getFragmentManager();
            // 开启Fragment事务
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            if (index == FRAGMENT_FLAG_WHITE_BOARD) {
                transaction.show(whiteBoardFragment);
                transaction.hide(shareScreenFragment);
                // Limits the floating ball so it stays below the whiteboard title. In screen share
                // the whole height is open.
                toolsBall.setTopRange(whiteBoardFragment.getTitleHeight());
            } else if (index == FRAGMENT_FLAG_SHARE_SCREEN) {
                transaction.hide(whiteBoardFragment);
                transaction.show(shareScreenFragment);
                toolsBall.setTopRange(0);
            }
            transaction.commit();
        }
    }

    /**
     * 设置默认显示文档
     */
    private void setDefaultFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fragments go into the same container with the share fragment hidden. checkFragment
        // then only toggles show and hide, so neither fragment instance is replaced.
        transaction.add(R.id.fl_main, whiteBoardFragment);
        transaction.add(R.id.fl_main, shareScreenFragment);
        transaction.show(whiteBoardFragment);
        transaction.hide(shareScreenFragment);
        transaction.commit();
    }

    private void initView() {
        rlBall = (RelativeLayout) findViewById(R.id.rl_ball);
    }

    private void initData() {
        whiteBoardFragment = new WhiteBoardFragment();
        shareScreenFragment = new ShareScreenFragment();
        toolsBall = new ToolsBall(this);
        rlBall.addView(toolsBall);
        // The login task may not have set localUserInfo yet. In that case isListener stays false
        // and every ball button is enabled.
        boolean isListener = false;
        if (localUserInfo != null){
            isListener = (localUserInfo.bUserRight == 1);
        }
        toolsBall.setMarkBtnEnable(!isListener);
        toolsBall.setNewBtnEnable(!isListener);
        toolsBall.setDocBtnEnable(!isListener);
        toolsBall.setPictureBtnEnable(!isListener);
        toolsBall.setCameraBtnEnable(!isListener);

        // 动态注册BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter(
                "BROADCAST_INTENT_ENTER_MEETING");
        // The priority only affects ordering when the broadcast is sent as an ordered broadcast.
        intentFilter.setPriority(1000);
        registerReceiver(broadcastReceiver, intentFilter);

    }

    private PopupWindow videoGuidePop;

    private void showVideoGuidePop() {
        // The guide is shown only when video is in use and the guide flag is not yet stored.
        if (!isNoVideo() && !XmlUtil.getMainGuide(this)) {
            View videoGuideView = LayoutInflater.from(this).inflate(R.layout.pop_video_guide, null);
            videoGuidePop = new PopupWindow(videoGuideView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            videoGuidePop.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.CENTER, 0, 0);
            View smallVideoParent = findViewById(R.id.framelayout_ScrollView_video);
            int spTop = smallVideoParent.getTop();
            int spHeight = smallVideoParent.getHeight();
            ImageView ivFinger = (ImageView) videoGuideView.findViewById(R.id.ib_finger);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivFinger.getLayoutParams();
            // The finger points at the vertical centre of the small-video container. For example,
            // a top of 600 and a height of 200 give a margin of 700.
            int fingerMarginTop = spTop + spHeight / 2;
            params.topMargin = fingerMarginTop;
            ivFinger.setLayoutParams(params);

            LinearLayout llContent = (LinearLayout) videoGuideView.findViewById(R.id.ll_content);
            // A measure spec of 0 is UNSPECIFIED with size 0, so the content reports its natural
            // height before the pop-up lays it out.
            llContent.measure(0, 0);
            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
            // Places the text above the finger by its own height plus 30dp. For example, 700 - 120
            // - 60 (30dp at density 2) gives 520.
            contentParams.topMargin = fingerMarginTop - llContent.getMeasuredHeight() - DensityUtil.dip2px(this, 30.0F);
            llContent.setLayoutParams(contentParams);

            videoGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch anywhere on the full-screen pop-up closes it, and the event is
                    // consumed.
                    videoGuidePop.dismiss();
                    return true;
                }
            });
            // Written as soon as the guide is shown, so it appears once even if the user never
            // touches it.
            XmlUtil.setMainGuide(this, true);
        }
    }

    // 记录界面变化前视频状态
    public void recordPreVideoState(int mainContent) {
        // Records only when leaving the whiteboard. For example, from STATE_MAIN_WHITE to
        // STATE_MAIN_VIDEO it records, but from the video screen, or from white to white, it
        // returns.
        if (currentMainState != Constant.STATE_MAIN_WHITE
                || mainContent == Constant.STATE_MAIN_WHITE) {
            return;
        }
        if (videoManager != null && videoManager.scollVideoBlock != null) {
            stateInWithe = videoManager.scollVideoBlock.getCurrentState();
        }
    }

    public boolean isNoVideo() {
        return isAudioProduct || unReceiveVideo;
    }

    /**
     * 广播数据主讲状态变化
     *
     * @param userID
     * @param state
     */
    public void sendUserDataChangeBroadcast(long userID, byte state) {
        // Receivers read the extras "userid" as a long and "state" as a byte.
        Intent intent = new Intent("BROADCAST_INTENT_USER_DATA_CHANGE");
        intent.putExtra("userid", userID);
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    public boolean isFull() {
        // Full screen is inferred from the top bar being hidden, which fullorExit controls.
        return !topToolView.isShow();
    }

    private class MeetingLoginTask extends AsyncTask<String, Integer, String> {
        private WFILELISTITEM[] roomFileLists;

        @Override
        protected void onPreExecute() {
            roomFileLists = ConfDataContainer.getInstance().getRoomFileList();
        }

        @Override
        protected String doInBackground(String... params) {
            // These fields are written on the background thread. AsyncTask makes them visible to
            // onPostExecute on the main thread.
            localUserInfo = UserManager.GetInstance().GetLocalUser();
            chatManager.bLocalUserEnableChat = (localUserInfo.bEnableChat == 1);
            roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
            DocManager.addAll(ConfDataContainer.getInstance().getRoomFileList());

            // Fires an asynchronous HTTP request. Its callback parses the body with Gson and
            // stores a non-null room info in GlobalData. Parse errors are only printed, and a
            // failed request leaves GlobalData as it was.
            getRoomInfoFromBoss(roomInfo);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once the background reads are done, so localUserInfo and
            // roomInfo are set here.
            RoomUserInfoListManager.getInstance().addRoomUserInfo(localUserInfo);

            MultiWhiteBroad.getInstance().SetDefaultWBName(0L, getString(R.string.wb_wbname));

            UpdateMeetingInfo.loginSetting(configEntity, isAudioProduct, HstMainMeetingActivity.this);

            // The room's chat switches and identity are copied into the config and saved only when
            // the native layer returned a room.
            if (roomInfo != null) {
                chatManager.bEnableChat = (roomInfo.bEnableChat == 1);
                chatManager.bEnablePubChat = (roomInfo.bEnablePubChat == 1);
                configEntity.roomName = roomInfo.strRoomName;
                configEntity.nRoomID = roomInfo.dwRoomID;
                configEntity.strRoomNodeID = roomInfo.strRoomNodeID;

                ConfigService.SaveConfig(HstMainMeetingActivity.this);
            }
            VideoData.getInstance().initLocalData(HstMainMeetingActivity.this, isAudioProduct);

            bottomToolView.setSpeechState(localUserInfo.audioChannel.bState);

			// Picks the first screen. Not receiving video takes priority, then an audio-only room
			// opens the whiteboard, and every other case opens video.
			if (unReceiveVideo) {
				switchMainScreenState(Constant.STATE_MAIN_UNRECEIVE_VIDEO);
			} else if(isAudioProduct){
				switchMainScreenState(Constant.STATE_MAIN_WHITE);
			} else {
				switchMainScreenState(Constant.STATE_MAIN_VIDEO);
			}
            // The room is started and marked complete only after the first screen is chosen.
            meetingRoomConfState.StartMainMeetingRoom();
            meetingRoomConfState.InitComplete();
            // 处理旁听用户只有在对应的状态下才可以做对应处理
            excLogin();
            // Saves the current user and room and marks this session as not yet exited normally.
            WriteLoginParamUtils.saveMeetingParam(localUserInfo, roomInfo);
            WriteLoginParamUtils.setNornalExit(false);
        }
    }

    private void getRoomInfoFromBoss(RoomInfo info) {

        RoomInfo roomInfo;
        // Falls back to reading the current room from the container when the caller passes null.
        if (info == null) {
            roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        } else {
            roomInfo = info;
        }

        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.roomInfoRequest(roomInfo.dwRoomID, new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                MeetingRoomInfo info;

                try {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        GsonCommon gsonCommon = gson.fromJson(result, GsonCommon.class);
                        info = gsonCommon.getRoomInfo();

                        if (info != null) {
                            GlobalData.setRoomInfo(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(Call call, int errorCode) {

            }
        });
    }

    /**
     * 无视频 或者数据主讲身份就一定在白板页面 如果同一讨论组下 一直停留在小图页面 翻页等操作会无效(底层无对应即数据主讲的白板窗口)
     */
    private void excLogin() {
        // If the last session did not end normally and the user was the main speaker at that time,
        // state 1 is requested again for the local user. After a normal exit nothing is requested.
        LoginParam param = ConfConfig.getInstance().ReadLoginParam();
        LogUtil.i(TAG, "excLogin() bExitNormalOnMeetingRoom="
                + param.bExitNormalOnMeetingRoom);
        LogUtil.i(TAG, "excLogin() bMainSpeakerWhenException="
                + param.bMainSpeakerWhenException);
        if (param.bExitNormalOnMeetingRoom) { // 正常退出 不处理

        } else {
            if (param.bMainSpeakerWhenException) {
                meetingRoomConfState.UserDataState(localUserInfo.dwUserID,
                        (byte) 1);

            }
        }
    }

    /**
     * 切换主屏状态
     *
     * @param state
     */
    public void switchMainScreenState(int state) {
        switchMainScreen(state);
    }

    /**
     * 通过用户状态改变本地用户
     */
    public void userInfoChangeLocal(RoomUserInfo userInfo) {
        // Only an update for the local user's id replaces localUserInfo and the saved meeting
        // parameters. Updates for other users leave them untouched.
        if (localUserInfo != null && userInfo.dwUserID == localUserInfo.dwUserID) {
            localUserInfo = userInfo;
            WriteLoginParamUtils.saveMeetingParam(localUserInfo, roomInfo);
        }
    }

    /**
     * 真实主讲
     */
    public void updateAboutMain(long stateUserId, byte state) {
        // Refreshes the cached user list and the local copy before the video order is rebuilt, so
        // later steps see the new state.
        RoomUserInfo roomUser = UserManager.GetInstance().GetUser(stateUserId);
        RoomUserInfoListManager.getInstance().addRoomUserInfo(roomUser);
        userInfoChangeLocal(roomUser);

        instance.videoManager.sortMainVideo(stateUserId,
                state);

        // The More and Attend screens are refreshed only when the changed user is the local user.
        if (stateUserId == localUserInfo.dwUserID) {
            if (MoreActivity.instance != null) {
                MoreActivity.instance.dealMainUIChange(stateUserId, state);
            }
            if (AttendActivity.instance != null) {
                AttendActivity.instance.updateAttendAapter();
            }
        }

        // 更新按钮
        instance.bottomToolView.onUserDataState(stateUserId, state);
        // Buttons, whiteboard and the broadcast are updated for every speaker change, whoever the
        // user is.
        instance.whiteBoardFragment.mainSpeakerChange(stateUserId, state);

        // 数据主讲变化 更新所有相关页面
        instance.sendUserDataChangeBroadcast(stateUserId, state);
    }

    /**
     * VNC共享桌面场景
     *
     * @param roomUser
     */
    public void checkScreenShare(RoomUserInfo roomUser) {
        // Applies only when the user is both the data speaker and in VNC state 2. It shows the
        // share fragment, starts VNC for that user and adds a board entry with id -1 titled with
        // the share-screen string.
        if (roomUser.bDataState == 2
                && roomUser.bVNCState == 2) {
            checkFragment(FRAGMENT_FLAG_SHARE_SCREEN);
            switchMainScreen(Constant.STATE_MAIN_SHARE);
            shareScreenFragment.startVNC(roomUser.dwUserID);
            WhiteBoard whiteboard = new WhiteBoard();
            whiteboard.setId(-1L);
            whiteboard.setTitle(this.getString(R.string.shareScreen));
            WhiteBoardManager.add(whiteboard);
        }
    }

    /**
     * 判别用户是否是语音会议室
     *
     * @return 是返回true；其他返回false
     */
    public boolean isAudioProduct() {
        return isAudioProduct;
    }

    public void updataAudioProduct() {

    }

    public boolean isStateVideo() {
        return currentMainState == Constant.STATE_MAIN_VIDEO;
    }

    // 监听顶部条退出
    public void quitRoomNormal(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        // Records a normal exit in both the config and the login parameters before finishing, then
        // plays the exit animation.
        instance.configEntity.isNormalExit = true;
        ConfigService.SaveConfig(this);
        LogUtil.i(TAG, "quitRoomNormal() 正常退出");
        WriteLoginParamUtils.setNornalExit(true);
        finish();

        overridePendingTransition(R.anim.activity_translate8,
                R.anim.activity_translate7);
    }

    // 监听顶部条退出
    public void quitRoomException() {
        // Keeps isNormalExit false and saves it, without touching the login parameters.
        configEntity.isNormalExit = false;
        ConfigService.SaveConfig(this);
        finish();
    }

    // 网络链路退出
    public void quitRoomLink() {
        // Link-driven exits and the enter-meeting broadcast both take the normal-exit path without
        // a toast.
        quitRoomNormal(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press of a hold counts. It closes the video guide if that is
        // showing, otherwise it opens the exit dialog. Back is always consumed, so the activity is
        // never finished directly from here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if(videoGuidePop != null  && videoGuidePop.isShowing()){
                videoGuidePop.dismiss();
            }else {
                topToolView.showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
