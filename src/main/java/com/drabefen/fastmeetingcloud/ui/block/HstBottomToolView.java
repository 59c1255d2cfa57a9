/*
 * Drives the meeting screen's bottom toolbar, which has speech, camera, share, attendee list, chat
 * and more buttons. Each tap first logs an analytics event through UmsAgent, with a label picked
 * by the user's right, and then runs a matching deal method. That method reads the local
 * RoomUserInfo and then shows a toast, snackbar or dialog, sends a state change through
 * MeetingRoomConfState, or starts another activity. The host activity pushes state back through
 * setSpeechState, updateLocalVideoState, setCurrentDiaplayMode, setRoomWndState and
 * onUserDataState, which repaint icons. The share button's background and the hasShare flag are
 * recomputed from the local data state and the stored displayMode, and dealShare acts on that
 * flag.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.SpeakDialog;
import com.drabefen.fastmeetingcloud.ui.AttendActivity;
import com.drabefen.fastmeetingcloud.ui.ChatActivity;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.ui.MoreActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.fastmeetingcloud.view.CameraBottomSheetDialog;
import com.drabefen.fastmeetingcloud.view.ShareBottomSheetDialog;
import com.drabefen.fastmeetingcloud.view.StyleOneDialog;
import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.wbtech.ums.UmsAgent;

/**
 * One instance is the click listener for all six toolbar buttons, and onClick dispatches on the
 * view id.
 */
public class HstBottomToolView implements View.OnClickListener {

    /**
     * Typed as the concrete meeting activity because the handlers read its instance field,
     * whiteBoardFragment and switchMainScreen.
     */
    private HstMainMeetingActivity activity;

    private ImageView speechImageView;
    private ImageView cameraImageView;
    private ImageView attendImageView;
    private ImageView chatImageView;
    private ImageView moreImageView;
    private Button btnShare;
    /**
     * Parent of the camera button, hidden as a whole by dealNoVideo.
     */
    private RelativeLayout cameraLayout;
    public View rootView;


    /**
     * Manifest permission strings, usable as the argument of checkPermission.
     */
    public static final String PERMISSON_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSON_AUDIO = Manifest.permission.RECORD_AUDIO;

    /**
     * The main-state confirmation dialog on screen, or null; dealMainDialog assigns it and
     * dissmissDialog dismisses and clears it.
     */
    public StyleOneDialog mainDialog;
    private boolean isEnableShare = true;
    private RoomWndState roomWndState;
    /**
     * Last mode given to setCurrentDiaplayMode, 0 until then; only Constant.STATE_MAIN_WHITE
     * changes the share button's look.
     */
    private int displayMode;

    private ShareBottomSheetDialog shareBottomSheetDialog;
    private CameraBottomSheetDialog cameraPopWindow;
    /**
     * True only when the last checkShareBottonBackground saw local data state 2 together with the
     * whiteboard display mode.
     */
    private boolean hasShare = false;

    /**
     * The cast means any Activity other than HstMainMeetingActivity throws ClassCastException.
     * Every lookup goes through main_bottom, so the buttons must sit under it, or findViewById
     * returns null and setOnClickListener throws.
     */
    public HstBottomToolView(Activity activity) {
        this.activity = (HstMainMeetingActivity) activity;
        rootView = activity.findViewById(R.id.main_bottom);
        cameraLayout = rootView.findViewById(R.id.layout_camera);
        speechImageView = rootView.findViewById(R.id.iv_bottom_speech);
        cameraImageView = rootView.findViewById(R.id.iv_bottom_camera);
        btnShare = rootView.findViewById(R.id.btn_bottom_share);
        attendImageView = rootView.findViewById(R.id.iv_bottom_attend);
        chatImageView = rootView.findViewById(R.id.iv_bottom_chat);
        moreImageView = rootView.findViewById(R.id.iv_bottom_more);

        speechImageView.setOnClickListener(this);
        cameraImageView.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        attendImageView.setOnClickListener(this);
        chatImageView.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
    }

    /**
     * Shows the mic and camera buttons only when UserUitl.hasAVPermisson accepts the local user;
     * INVISIBLE rather than GONE keeps their space, so the other buttons do not shift.
     */
    public void sureUI() {
        boolean hasPermisson = UserUitl.hasAVPermisson(activity.instance.localUserInfo);
        int visible = hasPermisson ? View.VISIBLE : View.INVISIBLE;
        speechImageView.setVisibility(visible);
        cameraImageView.setVisibility(visible);
    }

    /**
     * Listeners get a toast and nothing is sent. For everyone else the request toggles on the
     * current audio state: AUDIO_STATE_NONE sends 1 as the last argument and any other state sends
     * 0, always with 0 in the middle, for the local user id.
     */
    public void dealSpeech() {
        RoomUserInfo roomUserInfo = activity.instance.localUserInfo;
        MeetingRoomConfState meetingRoomConfState = activity.instance.meetingRoomConfState;
        if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) {
            ToastUtils.shortToast(activity, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
            return;
        }
        if (roomUserInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_NONE) {
            meetingRoomConfState.UserAudioState(roomUserInfo.dwUserID, (byte) 0, (byte) 1);
        } else {
            meetingRoomConfState.UserAudioState(roomUserInfo.dwUserID, (byte) 0, (byte) 0);
        }
    }

    /**
     * Users rejected by UserUitl.hasVideoPermisson get the same toast as the mic button. When
     * attendRole is true, the room has a main user and the local user is not main, the main-state
     * dialog opens; every other case opens the camera sheet. Example: true, true, false leads to
     * dealMainDialog, while true, true, true leads to dealBroadCamera.
     */
    private void dealCamera() {
        RoomUserInfo roomUserInfo = activity.instance.localUserInfo;
        boolean hasPermission = UserUitl.hasVideoPermisson(roomUserInfo);
        if (!hasPermission) {
            ToastUtils.shortToast(activity, R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
        } else {
            boolean isAttend = UserUitl.attendRole(roomUserInfo);
            boolean hasMain = RoomUserInfoListManager.getInstance().hasMainState();
            boolean isMain = activity.instance.isLocalUserMain();
            if (isAttend && hasMain && !isMain) {
                dealMainDialog();
            } else {
                dealBroadCamera();
            }
        }
    }

    /**
     * The sheet is built on the first tap and reused afterwards, with showUI called each time.
     */
    private void dealBroadCamera() {
        if(cameraPopWindow == null) {
            cameraPopWindow = new CameraBottomSheetDialog(activity);
        }
        cameraPopWindow.showUI();
    }

    /**
     * The local user comes from UserManager rather than activity.instance, and a null user makes
     * the tap do nothing. Listeners get a snackbar. A data state other than 2 shows SpeakDialog.
     * With state 2, hasShare true closes every whiteboard and switches the main screen to video,
     * while false opens the share menu.
     */
    private void dealShare() {
        RoomUserInfo localUser = UserManager.GetInstance().GetLocalUser();
        if (localUser != null) {
            if (localUser.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) {
                SnackbarUtils.showShort(R.id.cl_snakebar, R.string.listener_no_permissions, activity);
                return;
            }
            SpeakDialog speakDialog = new SpeakDialog(activity, R.style.inputRoomPasswordDialog);
            if (localUser.bDataState != 2) {
                speakDialog.show();
                return;
            } else {
                if (hasShare) {
                   activity.whiteBoardFragment.closeAllWhiteBoard();
                    activity.switchMainScreen(Constant.STATE_MAIN_VIDEO);
                } else {
                    showShareMenu();
                }
                // Recomputed at once so that hasShare matches the local data state and displayMode
                // before the next tap.
                checkShareBottonBackground();
                return;
            }
        }
    }

    /**
     * Builds a new ShareBottomSheetDialog on each call and logs share_menu_load before showing it.
     */
    private void showShareMenu() {
        shareBottomSheetDialog = new ShareBottomSheetDialog(activity);

        if (shareBottomSheetDialog.isShowing()) {
            shareBottomSheetDialog.dismiss();
        } else {
            UmsAgent.onEvent(activity, "share_menu_load");
            shareBottomSheetDialog.show();
        }

    }

    private void dealAttend() {
        Intent intent = new Intent(activity, AttendActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Passes msgObjUserID 0 and the local user id, and starts the chat under request code 211 so
     * the result returns to the activity; chatManager.readMsg runs straight after the launch.
     */
    private void dealChat() {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("msgObjUserID", 0);
        intent.putExtra("LocalUserID", activity.instance.localUserInfo.dwUserID);
        activity.startActivityForResult(intent, 211);
        activity.instance.chatManager.readMsg();
    }

    private void dealMore() {
        Intent intent = new Intent(activity, MoreActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reports only whether this package holds the permission, true just for PERMISSION_GRANTED; it
     * does not ask the user.
     */
    public boolean checkPermission(String permissionName) {
        PackageManager packageManager = activity.getPackageManager();
        return packageManager.checkPermission(permissionName, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both arguments are resource ids. The dialog is a final local so the anonymous listener can
     * reach it, and its single button only closes it.
     */
    public void showPermission(int msg, int rightButton) {
        final StyleOneDialog styleDialog = new StyleOneDialog(activity);
        styleDialog.setInfo(msg);
        styleDialog.setRightButton(rightButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleDialog.dimiss();
            }
        });
        styleDialog.show();
    }

    /**
     * Each branch logs its event before acting, so the event is recorded even when the action then
     * refuses, as when a listener taps the mic. Other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bottom_speech:
                eventAudio();
                dealSpeech();
                break;
            case R.id.iv_bottom_camera:
                eventCammera();
                dealCamera();
                break;
            case R.id.btn_bottom_share:
                eventShare();
                dealShare();
                break;
            case R.id.iv_bottom_attend:
                eventAttend();
                dealAttend();
                break;
            case R.id.iv_bottom_chat:
                eventChat();
                dealChat();
                break;
            case R.id.iv_bottom_more:
                eventMore();
                dealMore();
                break;
            default:
                break;
        }
    }


    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * States 0, 1 and 2 select bottom_speech_state, toolbar_microphone_applying and
     * bottom_speeched_state; any other value leaves the current icon unchanged.
     */
    public void setSpeechState(int state) {
        if (state == 0) {
            speechImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bottom_speech_state));
        } else if (state == 1) {
            speechImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.toolbar_microphone_applying));
        } else if (state == 2) {
            speechImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bottom_speeched_state));
        }
    }

    /**
     * Bytes 0, 1 and 2 pick the given-up, applying and speaking strings; any other value leaves
     * string null, and the isEmpty check then skips the toast.
     */
    public void showSpeakToast(byte bState) {
        String string = null;
        switch (bState) {
            case 0:
                string = activity.getString(R.string.speaking_given_up);
                break;
            case 1:
                string = activity.getString(R.string.speaking_applying);
                break;
            case 2:
                string = activity.getString(R.string.speaking);
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(string)) {
            ToastUtils.shortToast(activity, string);
        }
    }

    /**
     * Needs UserUitl.hasMainPermisson for the given user, or a toast is shown instead. The new
     * data state depends on the current one and on whether the user is local. From 0, the local
     * user goes to 1 and others to 2; from 1, the local user goes to 0 and others to 2; any other
     * state goes to 0. Example: a remote user at 1 is sent 2, while the local user at 1 is sent 0.
     */
    public void dealMainState(RoomUserInfo roomUserInfo) {
        boolean hasMainPermission = UserUitl.hasMainPermisson(roomUserInfo);
        if (hasMainPermission) {
            MeetingRoomConfState meetingRoomConfState = activity.instance.meetingRoomConfState;
            if (roomUserInfo.bDataState == 0) {
                if (activity.instance.isLocalUser(roomUserInfo.dwUserID)) {
                    meetingRoomConfState.UserDataState(roomUserInfo.dwUserID, (byte) 1);
                } else {
                    meetingRoomConfState.UserDataState(roomUserInfo.dwUserID, (byte) 2);
                }
            } else if (roomUserInfo.bDataState == 1) {
                if (activity.instance.isLocalUser(roomUserInfo.dwUserID)) {
                    meetingRoomConfState.UserDataState(roomUserInfo.dwUserID, (byte) 0);
                } else {
                    meetingRoomConfState.UserDataState(roomUserInfo.dwUserID, (byte) 2);
                }
            } else {
                meetingRoomConfState.UserDataState(roomUserInfo.dwUserID, (byte) 0);
            }
        } else {
            ToastUtils.shortToast(activity, R.string.no_right_appling);
        }
    }

    /**
     * Looks up the local user in RoomUserInfoListManager and does nothing when it is null, so the
     * dialog buttons can call this without a check.
     */
    public void dealLocalMainState() {
        RoomUserInfo localRoomUserInfo = RoomUserInfoListManager.getInstance().getLocalRoomUserInfo();
        if (localRoomUserInfo != null) {
            dealMainState(localRoomUserInfo);
        }
    }

    /**
     * Both parameters are ignored; any data-state change rereads the local user and redraws the
     * share button.
     */
    public void onUserDataState(long dwStateUserID, byte bDataState) {
        checkShareBottonBackground();
    }

    /**
     * Stores the flag in isEnableShare and switches between the bottom_share_state and
     * btn_no_share backgrounds.
     */
    private void changeShareButtonICO(boolean isEnableShare) {
        this.isEnableShare = isEnableShare;
        if (isEnableShare) {
            btnShare.setBackgroundResource(R.drawable.bottom_share_state);
        } else {
            btnShare.setBackgroundResource(R.drawable.btn_no_share);
        }
    }

    /**
     * Only a video state of 2 shows bottom_camera_applied_state; every other value falls back to
     * bottom_camera_state.
     */
    public void updateLocalVideoState(byte bVideoState) {
        if (bVideoState == 2) {
            cameraImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bottom_camera_applied_state));
        } else {
            cameraImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bottom_camera_state));
        }
    }

    /**
     * Three outcomes: a data state other than 2 gives the normal background and hasShare false;
     * state 2 with displayMode STATE_MAIN_WHITE gives toolbar_share2_background and hasShare true;
     * state 2 in any other mode gives the normal background and hasShare false.
     */
    private void checkShareBottonBackground() {
        RoomUserInfo localUser = UserManager.GetInstance().GetLocalUser();

        if (localUser.bDataState != 2) {
            btnShare.setBackgroundResource(R.drawable.bottom_share_state);
            hasShare = false;
        } else if (displayMode == Constant.STATE_MAIN_WHITE) {
            btnShare.setBackgroundResource(R.drawable.toolbar_share2_background);
            hasShare = true;
        } else {
            btnShare.setBackgroundResource(R.drawable.bottom_share_state);
            hasShare = false;
        }
    }

    /**
     * Keeps the window state and then redraws the share button.
     */
    public void setRoomWndState(RoomWndState roomWndState) {
        this.roomWndState = roomWndState;
        checkShareBottonBackground();
    }

    /**
     * Storing the mode and rechecking at once keeps hasShare in step with the screen. Example:
     * STATE_MAIN_WHITE with local data state 2 makes the next share tap close the whiteboards.
     */
    public void setCurrentDiaplayMode(int diaplayMode) {
        this.displayMode = diaplayMode;
        checkShareBottonBackground();
    }

    /**
     * Clearing the field after dismissing means a second call does nothing.
     */
    private void dissmissDialog() {
        if (mainDialog != null) {
            mainDialog.dimiss();
            mainDialog = null;
        }
    }

    /**
     * Local data state 0 shows a request dialog and 1 shows a give-up dialog; any other state
     * shows nothing. Each confirm button calls dealLocalMainState, which moves the local user from
     * 0 to 1 or from 1 to 0 when hasMainPermisson allows, then shows a snackbar and closes the
     * dialog.
     */
    public void dealMainDialog() {
        RoomUserInfo localInfo = activity.instance.localUserInfo;
        if (localInfo.bDataState == 0) {
            mainDialog = new StyleOneDialog(activity);
            mainDialog.setInfo(activity.getString(R.string.has_main_operate));
            mainDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmissDialog();
                }
            });
            mainDialog.setRightButton(R.string.allow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealLocalMainState();
                    SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar),
                            activity.getString(R.string.applyingSpeaker));

                    dissmissDialog();
                }
            });
            mainDialog.show();
        } else if (localInfo.bDataState == 1) {
            mainDialog = new StyleOneDialog(activity);
            mainDialog.setInfo(activity.getString(R.string.giveUpSpeakerTip));
            mainDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmissDialog();
                }
            });
            mainDialog.setRightButton(R.string.giveUpApply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealLocalMainState();
                    SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar),
                            activity.getString(R.string.giveUpAppliedSpeaker));
                    dissmissDialog();
                }
            });
            mainDialog.show();
        }
    }

    /**
     * Uses GONE, unlike the INVISIBLE in sureUI, so the camera slot takes no layout space.
     */
    public void dealNoVideo() {
        cameraLayout.setVisibility(View.GONE);
    }


    /**
     * 麦克风
     */
    public void eventAudio() {
        // The label follows UserUitl.getUserRight; listener and unmatched rights leave label null,
        // so no mic event is sent for them.
        String label = null;

        int rightType = UserUitl.getUserRight();
        if (rightType == UserUitl.EVENT_RIGHT_MAIN) {
            label = "mic_presenter";
        } else if (rightType == UserUitl.EVENT_RIGHT_CHAIR) {
            label = "mic_host";
        } else if (rightType == UserUitl.EVENT_RIGHT_ATTENDER) {
            label = "mic_attendee";
        }

        if (!TextUtils.isEmpty(label)) {
            UmsAgent.onEvent(activity, label);
        }
    }

    /**
     * 摄像头
     */
    public void eventCammera() {
        // Same mapping as the mic event with cam_ labels, and no event for listeners or unmatched
        // rights.
        String label = null;

        int rightType = UserUitl.getUserRight();
        if (rightType == UserUitl.EVENT_RIGHT_MAIN) {
            label = "cam_presenter";
        } else if (rightType == UserUitl.EVENT_RIGHT_CHAIR) {
            label = "cam_host";
        } else if (rightType == UserUitl.EVENT_RIGHT_ATTENDER) {
            label = "cam_attendee";
        }

        if (!TextUtils.isEmpty(label)) {
            UmsAgent.onEvent(activity, label);
        }
    }

    /**
     * 共享
     */
    public void eventShare() {
        // Listeners and unmatched rights send no share event, since label stays null.
        String label = null;

        int rightType = UserUitl.getUserRight();
        if (rightType == UserUitl.EVENT_RIGHT_MAIN) {
            label = "share_presenter";
        } else if (rightType == UserUitl.EVENT_RIGHT_CHAIR) {
            label = "share_host";
        } else if (rightType == UserUitl.EVENT_RIGHT_ATTENDER) {
            label = "share_attendee";
        }

        if (!TextUtils.isEmpty(label)) {
            UmsAgent.onEvent(activity, label);
        }
    }

    /**
     * 与会人员
     */
    public void eventAttend() {
        // Unlike the mic, camera and share events, listeners are tracked here with a _visitor
        // label; only unmatched rights send nothing.
        String label = null;

        int rightType = UserUitl.getUserRight();
        if (rightType == UserUitl.EVENT_RIGHT_MAIN) {
            label = "attendees_presenter";
        } else if (rightType == UserUitl.EVENT_RIGHT_CHAIR) {
            label = "attendees_host";
        } else if (rightType == UserUitl.EVENT_RIGHT_ATTENDER) {
            label = "attendees_attendee";
        } else if (rightType == UserUitl.EVENT_RIGHT_LISTENER) {
            label = "attendees_visitor";
        }

        if (!TextUtils.isEmpty(label)) {
            UmsAgent.onEvent(activity, label);
        }
    }

    /**
     * 聊天
     */
    public void eventChat() {
        // Covers the same four rights as the attendee event, with chat_ labels.
        String label = null;

        int rightType = UserUitl.getUserRight();
        if (rightType == UserUitl.EVENT_RIGHT_MAIN) {
            label = "chat_presenter";
        } else if (rightType == UserUitl.EVENT_RIGHT_CHAIR) {
            label = "chat_host";
        } else if (rightType == UserUitl.EVENT_RIGHT_ATTENDER) {
            label = "chat_attendee";
        } else if (rightType == UserUitl.EVENT_RIGHT_LISTENER) {
            label = "chat_visitor";
        }

        if (!TextUtils.isEmpty(label)) {
            UmsAgent.onEvent(activity, label);
        }
    }

    /**
     * 更多
     */
    public void eventMore() {
        // Covers the same four rights, with more_ labels; unmatched rights are skipped by the
        // isEmpty check.
        String label = null;

        int rightType = UserUitl.getUserRight();
        if (rightType == UserUitl.EVENT_RIGHT_MAIN) {
            label = "more_presenter";
        } else if (rightType == UserUitl.EVENT_RIGHT_CHAIR) {
            label = "more_host";
        } else if (rightType == UserUitl.EVENT_RIGHT_ATTENDER) {
            label = "more_attendee";
        } else if (rightType == UserUitl.EVENT_RIGHT_LISTENER) {
            label = "more_visitor";
        }

        if (!TextUtils.isEmpty(label)) {
            UmsAgent.onEvent(activity, label);
        }
    }
}
