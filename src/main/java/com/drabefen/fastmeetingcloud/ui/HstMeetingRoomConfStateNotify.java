/*
 * Receives meeting-room event callbacks through the MeetingRoomConfStateNotify interface and
 * applies them to the meeting screen and the app's shared caches. User presence and state events
 * are cached in the RoomUserInfoListManager singleton. They are then passed to the video manager,
 * the bottom toolbar, and any open item dialogs on the video and attendee screens. Chat,
 * document-list, screen-share and session events go to the chat manager, DocManager,
 * WhiteBoardManager and confirmation dialogs or snackbars. Many handlers only log. The class holds
 * one activity reference but also reaches the same screen through the static
 * HstMainMeetingActivity.instance, so that static must be set before events arrive.
 */
package com.drabefen.fastmeetingcloud.ui;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MarkActivity;
import com.drabefen.fastmeetingcloud.activity.ThumbnailActivity;
import com.drabefen.fastmeetingcloud.dialog.SureDialog;
import com.drabefen.fastmeetingcloud.domain.WhiteBoard;
import com.drabefen.fastmeetingcloud.function.UpdateMeetingInfo;
import com.drabefen.fastmeetingcloud.ui.block.HstBaseScreen;
import com.drabefen.fastmeetingcloud.ui.block.VideoData;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.DocManager;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.drabefen.nativeapi.adaptor.AudioMixParam;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.ChatMessage;
import com.drabefen.nativeapi.adaptor.FsChatMessage;
import com.drabefen.nativeapi.adaptor.PRIVATETALKINFO;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RemoteAudioParam;
import com.drabefen.nativeapi.adaptor.RemoteCameraParam;
import com.drabefen.nativeapi.adaptor.RemoteVideoParam;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoMixParam;
import com.drabefen.nativeapi.adaptor.VideoOSDParam;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;

public class HstMeetingRoomConfStateNotify implements MeetingRoomConfStateNotify {
    /**
     * Log tag for every handler, built from the class's simple name.
     */
    private String TAG = HstMeetingRoomConfStateNotify.class.getSimpleName();
    /**
     * Screen that receives most UI updates; it is supplied once in the constructor and never
     * replaced.
     */
    private HstMainMeetingActivity mainMeetingActivity;

    public HstMeetingRoomConfStateNotify(HstMainMeetingActivity mainMeetingActivity) {
        this.mainMeetingActivity = mainMeetingActivity;
    }

    @Override
    public void OnUserOnline(RoomUserInfo userInfo) {
        LogUtil.i(TAG, "OnUserOnline()");
        if (userInfo != null) {
            RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
            HstMainMeetingActivity.instance.videoManager.dealUsesEnter(userInfo);
        }
    }

    @Override
    public void OnUserEnter(RoomUserInfo userInfo) {
        LogUtil.i(TAG, "OnUserEnter()");
        if (userInfo != null) {
            RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
            HstMainMeetingActivity.instance.videoManager.dealUsesEnter(userInfo);
            HstMainMeetingActivity.instance.checkScreenShare(userInfo);
        }
    }

    @Override
    public void OnUserEnter(RoomUserInfo[] lsRoomUser) {
        LogUtil.i(TAG, "OnUserEnter() lsRoomUser" + lsRoomUser);
        if (lsRoomUser != null) {
            RoomUserInfoListManager.getInstance().addRoomUserInfoArray(lsRoomUser);
            HstMainMeetingActivity.instance.videoManager.dealUsesEnter(lsRoomUser);
            for (RoomUserInfo roomUserInfo : lsRoomUser) {
                HstMainMeetingActivity.instance.checkScreenShare(roomUserInfo);
            }
        }
    }

    @Override
    public void OnUserLeave(long dwUserID) {
        LogUtil.i(TAG, "OnUserLeave() dwUserID=" + dwUserID);

        // The dialogs must be dismissed before the user is removed from the cache, because
        // dealDismissInUserExsit looks up the user's video channels in that cache.
        dealDismissInUserExsit(dwUserID);
        RoomUserInfoListManager.getInstance().removeRoomUserInfoByUserID(dwUserID);
        HstMainMeetingActivity.instance.videoManager.dealUsesLeave(dwUserID);
    }

    @Override
    public void OnUserAVInfoState(long dwStateUserID) {
        LogUtil.i(TAG, "OnUserAVInfoState() dwStateUserID=" + dwStateUserID);

        // The state change is not carried in the arguments, so the current user record is fetched
        // from the native UserManager and written back into the cache before the UI is refreshed.
        RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
        RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
        mainMeetingActivity.userInfoChangeLocal(userInfo);
    }

    @Override
    public void OnUserAudioState(long dwStateUserID, byte bMediaID, byte bAudioState) {
        LogUtil.i(TAG, "OnUserAudioState() dwStateUserID=" + dwStateUserID + " bMediaID=" + bMediaID + " bAudioState=" + bAudioState);

        RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
        RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
        mainMeetingActivity.userInfoChangeLocal(userInfo);
        // Only the local user's audio changes move the bottom toolbar's speech button and show its
        // toast. Every user's change still refreshes their open item dialogs below.
        if (dwStateUserID == mainMeetingActivity.localUserInfo.dwUserID) {
            mainMeetingActivity.bottomToolView.setSpeechState(bAudioState);
            mainMeetingActivity.bottomToolView.showSpeakToast(bAudioState);
        }
        updateVideoitemItem(dwStateUserID);
    }

    @Override
    public void OnUserDataState(long dwStateUserID, byte bDataState) {
        LogUtil.i(TAG, "OnUserDataState() dwStateUserID=" + dwStateUserID + " bDataState=" + bDataState);

        // Data-state changes are not re-cached here; the main screen and the item dialogs are
        // updated directly from the ID and state.
        HstMainMeetingActivity.instance.updateAboutMain(dwStateUserID, bDataState);
        updateVideoitemItem(dwStateUserID);
    }

    @Override
    public void OnUserVideoState(long dwStateUserID, byte bState, byte bID) {
        LogUtil.i(TAG, "OnUserVideoState() dwStateUserID=" + dwStateUserID + " bState=" + bState + " bID=" + bID);

        RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
        RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
        // Cache the fresh record first so that dealVideoStateChange and the attendee dialogs read
        // the new state.
        dealVideoStateChange(dwStateUserID, bState, bID);

        // For the local user, the new state is also written onto the channel object with media ID
        // bID from the fetched record, and the toolbar's camera control follows it.
        if (dwStateUserID == HstMainMeetingActivity.instance.localUserInfo.dwUserID) {
            VideoChannel videoChannel = userInfo.vclmgr.getChannel(bID);
            videoChannel.bState = bState;
            HstMainMeetingActivity.instance.bottomToolView.updateLocalVideoState(bState);
        }
        HstMainMeetingActivity.instance.videoManager.dealUserVideoState(dwStateUserID, bState, bID);
    }

    @Override
    public void OnUserVNCState(long dwStateUserID, byte bVNCState) {
        LogUtil.i(TAG, "OnUserVNCState() dwStateUserID=" + dwStateUserID + "  bVNCState=" + bVNCState);

        // State 2 opens screen sharing and state 0 closes it. Any other value skips both branches
        // and only refreshes the thumbnail list. For example, bVNCState 1 changes neither the main
        // screen nor the whiteboard list.
        if (bVNCState == 2) { // 开启vnc
            mainMeetingActivity.checkFragment(HstMainMeetingActivity.FRAGMENT_FLAG_SHARE_SCREEN);
            mainMeetingActivity.switchMainScreen(Constant.STATE_MAIN_SHARE);
            mainMeetingActivity.shareScreenFragment.startVNC(dwStateUserID);

            // 将共享的屏幕加入列表，id 固定为 -1
            WhiteBoard shareScreen = new WhiteBoard();
            // The ID -1 marks the shared screen in the whiteboard list. The stop branch removes
            // the entry by that same ID, so both branches must keep this value in step.
            shareScreen.setId(-1L);
            shareScreen.setTitle(mainMeetingActivity.getString(R.string.shareScreen));
            WhiteBoardManager.add(shareScreen);
        } else if (bVNCState == 0) { // 关闭vnc
            mainMeetingActivity.shareScreenFragment.stopVNC();
            // 将共享的屏幕从列表中去掉
            WhiteBoardManager.remove(-1L);
            mainMeetingActivity.switchMainScreen(Constant.STATE_MAIN_WHITE);
            mainMeetingActivity.checkFragment(HstMainMeetingActivity.FRAGMENT_FLAG_WHITE_BOARD);
        }

        // The thumbnail list only exists while its activity is open, so both the instance and its
        // adapter are checked before redrawing.
        if (ThumbnailActivity.instance != null) {
            if (ThumbnailActivity.instance.adapter != null) {
                ThumbnailActivity.instance.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void OnUserMediaShare(long dwStateUserID, byte bAudioShareID, byte bVideoShareID) {
        LogUtil.i(TAG, "OnUserMediaShare() dwStateUserID=" + dwStateUserID + "  bAudioShareID=" + bAudioShareID + " bVideoShareID=" + bVideoShareID);

        // Only the cache is refreshed; the share IDs are logged but nothing in the UI reacts to
        // them.
        RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwStateUserID);
        RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);

    }

    @Override
    public void OnUserAudioOutMute(long dwStateUserID, byte bAudioOutMute) {
        LogUtil.i(TAG, "OnUserAudioOutMute() dwStateUserID=" + dwStateUserID + " bAudioOutMute=" + bAudioOutMute);
    }

    @Override
    public void OnUserPrivateTalkState(long dwOptUserID, long dwStateUserID, long dwDstUserID, byte bPrivateTalkState, byte bOldState) {
        LogUtil.i(TAG, "OnUserPrivateTalkState() dwOptUserID=" + dwOptUserID + " dwStateUserID=" + dwStateUserID + " dwDstUserID=" + dwDstUserID + " bPrivateTalkState=" + bPrivateTalkState);

    }

    @Override
    public void OnProprcessUserPrivateTalkState(PRIVATETALKINFO TalkInfo) {
        LogUtil.i(TAG, "OnProprcessUserPrivateTalkState()");
    }

    @Override
    public void OnUserUpdateInfo(RoomUserInfo info) {
        LogUtil.i(TAG, "OnUserUpdateInfo()");
        RoomUserInfoListManager.getInstance().addRoomUserInfo(info);

        // 更新本端用户
        mainMeetingActivity.userInfoChangeLocal(info);

        mainMeetingActivity.videoManager.updateUserInfoInVideo(info);
    }

    @Override
    public void OnUserWBMarkState(long dwStateUserID, byte bWBMarkState) {
        LogUtil.i(TAG, "OnUserWBMarkState() dwStateUserID" + dwStateUserID + " bWBMarkState=" + bWBMarkState);
        // Only changes to the local user's permission matter. State 2 means marking is allowed,
        // and any other value takes it away.
        long localUserID = UserManager.GetInstance().GetLocalUserID();
        if (localUserID == dwStateUserID) {
            boolean isAllow = bWBMarkState == 2;
            mainMeetingActivity.toolsBall.setEnableMark(isAllow);
            // The marking screen closes only when the permission is taken away.
            if (!isAllow && MarkActivity.instance != null && !MarkActivity.instance.isFinishing()) {
                MarkActivity.instance.finish();
                MarkActivity.instance.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            }
        }
    }

    @Override
    public void OnSetRoomMode(byte bMode) {
        LogUtil.i(TAG, "OnSetRoomMode() bMode=" + bMode);
    }

    @Override
    public void OnSetRoomLock(byte bLock) {
        LogUtil.i(TAG, "OnSetRoomLock() bLock=" + bLock);
    }

    @Override
    public void OnSetRoomRecord(byte bRecord) {
        LogUtil.i(TAG, "OnSetRoomRecord() bRecord=" + bRecord);
    }

    @Override
    public void OnChatMsg(long dwSrcUserID, long dwDstUserID, long dwColor, String szText) {
        LogUtil.i(TAG, "OnChatMsg() dwSrcUserID=" + dwSrcUserID + " dwDstUserID=" + dwDstUserID + " dwColor=" + dwColor + " szText=" + szText);

        // 如果在聊天室的界面就进行更新列表
        mainMeetingActivity.chatManager.addNewMsg(dwSrcUserID, dwDstUserID, dwColor, szText);
        if (ChatActivity.instance != null) {
            // The raw fields are wrapped twice, first in ChatMessage and then in FsChatMessage,
            // because the chat screen expects that form.
            ChatMessage chatMessage = new ChatMessage(dwSrcUserID, dwDstUserID, dwColor, szText);

            ChatActivity.instance.chatMsgChanged(new FsChatMessage(chatMessage));
            ChatActivity.instance.updateChatMsgAdapter();
        }
    }

    @Override
    public void OnMeetingCharNotify(String strContent, int nRoolTime) {
        LogUtil.i(TAG, "OnMeetingCharNotify() strContent=" + strContent + " nRoolTime=" + nRoolTime);
    }

    @Override
    public void OnWndState(RoomWndState state, RECORD_VIDEOITEMPOS[] lsVideoPos, boolean bValidFullMode) {
        LogUtil.i(TAG, "OnWndState() state.bDataActivity=" + state.bDataActive + " state.bMode=" + state.bMode + " lsVideoPos=" + lsVideoPos + " bValidFullMode=" + bValidFullMode);

        // Item dialogs are closed before the new window layout is applied, so that no dialog stays
        // open for an item the new layout may move or drop.
        dissmissItemDialogInWndChange();
        UserUitl.dealRemoteWnd(state, lsVideoPos, bValidFullMode);
    }

    @Override
    public void OnVNCControlState(long dwSrcUserID, long dwDstUserID, byte bState) {
        LogUtil.i(TAG, "OnVNCControlState() dwSrcUserID=" + dwSrcUserID + " dwDstUserID=" + dwDstUserID + " bState=" + bState);

    }

    @Override
    public void OnAudioParamRep(long dwSrcUserID, long dwDstUserID, RemoteAudioParam param) {
        LogUtil.i(TAG, "OnAudioParamRep() dwSrcUserID=" + dwSrcUserID + " dwDstUserID=" + dwDstUserID + " param=" + param);
    }

    @Override
    public void OnVideoParamRep(long dwSrcUserID, long dwDstUserID, RemoteVideoParam param) {
        LogUtil.i(TAG, "OnVideoParamRep() dwSrcUserID=" + dwSrcUserID + " dwDstUserID=" + dwDstUserID + " param=" + param);
    }

    @Override
    public void OnSetAudioParamByRemote(AudioParam param) {
        LogUtil.i(TAG, "OnSetAudioParamByRemote() param=" + param);
    }

    @Override
    public void OnSetVideoParamByRemote(VideoParam param) {
        LogUtil.i(TAG, "OnSetVideoParamByRemote() param=" + param);
        // Applying a video setting pushed by a remote user is handed off entirely to
        // UpdateMeetingInfo, with this screen as context.
        UpdateMeetingInfo.OnSetVedioPrama(param, mainMeetingActivity);

    }

    @Override
    public void OnCameraParamRep(long dwSrcUserID, long dwDstUserID, RemoteCameraParam[] lsParam) {
        LogUtil.i(TAG, "OnCameraParamRep() dwSrcUserID=" + dwSrcUserID + " dwDstUserID=" + dwDstUserID + " lsParam=" + lsParam);
    }

    @Override
    public void OnKnockUserNotify(long dwUserID, String szDisplayName, boolean bInLine) {
        LogUtil.i(TAG, "OnKnockUserNotify() dwUserID=" + dwUserID + " szDisplayName=" + szDisplayName + " bInLine=" + bInLine);

    }

    @Override
    public void OnSendFileNotify(long dwSrcUserID, String guid, String strName, long dwSize, long dwCheckCode, long wSrvAppID, String strSrvAddrLink) {
        LogUtil.i(TAG, "OnSendFileNotify() dwSrcUserID=" + dwSrcUserID + " guid=" + guid + " strName=" + strName + " dwSize" + dwSize + " dwCheckCode=" + dwCheckCode);

    }

    @Override
    public void OnTransDataFileStatus(long dwSrcUserID, long dwDstUserID, String guid, byte bValue) {
        LogUtil.i(TAG, "OnTransDataFileStatus() dwSrcUserID=" + dwSrcUserID + " dwDstUserID=" + dwDstUserID + " guid=" + guid + " bValue=" + bValue);

    }

    @Override
    public void OnAVMixParamRep(AudioMixParam AudioParam, VideoMixParam VideoParam) {
        LogUtil.i(TAG, "OnAVMixParamRep()");

    }

    @Override
    public void OnSysMsg(int nMsgType, String szMsg) {
        LogUtil.i(TAG, "OnSysMsg()");

    }

    @Override
    public void OnStartQuickRollCall(long dwSrcUserID, String guidRollCall, long dwDuration) {
        LogUtil.i(TAG, "OnStartQuickRollCall()");

    }

    @Override
    public void OnStopQuickRollCall(long dwSrcUserID, String guidRollCall) {
        LogUtil.i(TAG, "OnStopQuickRollCall()");

    }

    @Override
    public void OnAckQuickRollCall(long dwSrcUserID, long dwDstUserID, String guidRollCall) {
        LogUtil.i(TAG, "OnAckQuickRollCall()");

    }

    @Override
    public void OnUserRight(long dwUserID, byte bUserRight) {
        LogUtil.i(TAG, "OnUserRight()");

        // A rights change is handled as a user-record refresh. The record is re-fetched, re-cached
        // and passed to the local-user update so that permission-dependent UI can follow.
        RoomUserInfo userInfo = UserManager.GetInstance().GetUser(dwUserID);
        RoomUserInfoListManager.getInstance().addRoomUserInfo(userInfo);
        // 更新本端用户
        mainMeetingActivity.userInfoChangeLocal(userInfo);

    }

    @Override
    public void OnReqChairRightRet(byte bChairRight, int nResult) {
        LogUtil.i(TAG, "OnReqChairRightRet()");

    }

    @Override
    public void OnRoomEnableChat(boolean bEnableChat) {
        LogUtil.i(TAG, "OnRoomEnableChat()");
        // 房间允许/禁用聊天室
        mainMeetingActivity.chatManager.bEnableChat = bEnableChat;
        if (mainMeetingActivity.chatBaseEvent != null) {
            mainMeetingActivity.chatBaseEvent.OnRoomEnableChat(bEnableChat);
        }
    }

    @Override
    public void OnRoomEnableP2PChat(boolean bEnableP2PChat) {
        LogUtil.i(TAG, "OnRoomEnableP2PChat()");
        // 房间允许/禁用点对点聊天
        if (mainMeetingActivity.chatBaseEvent != null) {
            mainMeetingActivity.chatBaseEvent.OnRoomEnableP2PChat(bEnableP2PChat);
        }
    }

    @Override
    public void OnRoomEnablePubChat(boolean bEnablePubChat) {
        LogUtil.i(TAG, "OnRoomEnablePubChat()");

        mainMeetingActivity.chatManager.bEnablePubChat = bEnablePubChat;

        if (mainMeetingActivity.chatBaseEvent != null) {
            mainMeetingActivity.chatBaseEvent.OnRoomEnablePubChat(bEnablePubChat);
        }
    }

    @Override
    public void OnRoomEnableSendFile(boolean bEnableSendFile) {
        LogUtil.i(TAG, "OnRoomEnableSendFile()");

        // 房间允许/禁用支持普通文件传输
    }

    @Override
    public void OnRoomEnableSaveWB(boolean bEnableSaveWB) {
        LogUtil.i(TAG, "OnRoomEnableSaveWB()");

        // 房间允许/禁用保存白板图片
    }

    @Override
    public void OnRoomReservePresenterVideo(boolean bReservePresenterVideo) {
        LogUtil.i(TAG, "OnRoomReservePresenterVideo()");

        // 房间是否保留主讲视频
    }

    @Override
    public void OnUserEnableChat(long dwUserID, boolean bEnableChat) {
        LogUtil.i(TAG, "OnUserEnableChat()");
        // The chat manager keeps only the local user's own permission. Every user's change is
        // still forwarded to the chat listener so that per-user UI can update.
        if (dwUserID == HstMainMeetingActivity.instance.localUserInfo.dwUserID) {
            HstMainMeetingActivity.instance.chatManager.bLocalUserEnableChat = bEnableChat;
        }
        if (mainMeetingActivity.chatBaseEvent != null) {
            mainMeetingActivity.chatBaseEvent.OnUserEnableChat(dwUserID, bEnableChat);
        }
    }

    @Override
    public void OnVideoPollPreNotify(long dwSrcUserID, long dwVideoUserID, byte bID, long dwRemainTime) {
        LogUtil.i(TAG, "OnVideoPollPreNotify()");

    }

    @Override
    public void OnOSDParamNoitfy(VideoOSDParam param) {
        LogUtil.i(TAG, "OnOSDParamNoitfy()");

    }

    @Override
    public void OnSilentNotify() {
        LogUtil.i(TAG, "OnSilentNotify()");

    }

    @Override
    public void OnUserKicked(long dwKickUserID) {
        LogUtil.i(TAG, "OnUserKicked()");
        SureDialog sureDialog = new SureDialog(mainMeetingActivity, R.style.inputRoomPasswordDialog);
        sureDialog.setClickListener(new SureDialog.ClickListener() {
            @Override
            public void sure(SureDialog dialog) {
                mainMeetingActivity.topToolView.quitRoomNormal();
            }
        });
        sureDialog.setCancelable(false);
        sureDialog.show();
        // The message text is set after show() has been called on the dialog.
        sureDialog.setMessage(mainMeetingActivity.getString(R.string.kickRoom));
    }

    @Override
    public void OnCloseRoom(int nReason) {
        LogUtil.i(TAG, "OnCloseRoom()");
        SureDialog sureDialog = new SureDialog(mainMeetingActivity, R.style.inputRoomPasswordDialog);
        sureDialog.setClickListener(new SureDialog.ClickListener() {
            @Override
            public void sure(SureDialog dialog) {
                mainMeetingActivity.topToolView.quitRoomNormal();
            }
        });
        sureDialog.setCancelable(false);
        sureDialog.show();
        sureDialog.setMessage(mainMeetingActivity.getString(R.string.closeRoom));
    }

    @Override
    public void OnAddFile(WFILELISTITEM pFileItem) {
        // Files and folders both go to DocManager.add, and deletions of either go to
        // DocManager.del by their GUID string.
        LogUtil.i(TAG, "OnAddFile() name=" + pFileItem.wszFileDisplayName);
        DocManager.add(pFileItem);
    }

    @Override
    public void OnDelFile(String guidFile) {
        LogUtil.i(TAG, "OnDelFile()");
        DocManager.del(guidFile);
    }

    @Override
    public void OnAddDir(WFILELISTITEM pFileItem) {
        LogUtil.i(TAG, "OnAddDir()");
        DocManager.add(pFileItem);
    }

    @Override
    public void OnDelDir(String guiFile) {
        LogUtil.i(TAG, "OnDelDir()");
        DocManager.del(guiFile);
    }

    @Override
    public void OnRenameRep(String guidFile, String wszFileDisaplayName, long wResult) {
        LogUtil.i(TAG, "OnRenameRep() guidFile=" + guidFile + " wszFileDisaplayName=" + wszFileDisaplayName + " wResult=" + wResult);
        // The result code is only logged; the rename is applied to the document list whatever
        // wResult holds. OnMoveFileRep treats its result the same way.
        DocManager.rename(guidFile, wszFileDisaplayName);
    }

    @Override
    public void OnMoveFileRep(String guidFile, String guidParent, long wResult) {
        LogUtil.i(TAG, "OnMoveFileRep() guidFile=" + guidFile + " guidParent=" + guidParent + " wResult=" + wResult);

        DocManager.changeDir(guidFile, guidParent);
    }

    @Override
    public void OnSessionClosed(long wSessionID) {
        LogUtil.i(TAG, "OnSessionClosed()");
        SureDialog sureDialog = new SureDialog(mainMeetingActivity, R.style.inputRoomPasswordDialog);
        sureDialog.setClickListener(new SureDialog.ClickListener() {
            @Override
            public void sure(SureDialog dialog) {
                mainMeetingActivity.topToolView.quitRoomNormal();
            }
        });
        sureDialog.setCancelable(false);
        sureDialog.show();
        sureDialog.setMessage(mainMeetingActivity.getString(R.string.sessionClose));
    }

    @Override
    public void OnSessionReconnecting(long wSessionID) {
        LogUtil.i(TAG, "OnSessionReconnecting()");
        // The short snackbar is anchored to the layout with ID cl_snakebar in the meeting screen.
        // The reconnected event below uses the same anchor.
        SnackbarUtils.showShort(mainMeetingActivity.findViewById(R.id.cl_snakebar), mainMeetingActivity.getString(R.string.sessionReconnecting));
    }

    @Override
    public void OnSessionReconnected(long wSessionID) {
        LogUtil.i(TAG, "OnSessionReconnected()");
        SnackbarUtils.showShort(mainMeetingActivity.findViewById(R.id.cl_snakebar), mainMeetingActivity.getString(R.string.sessionReconnected));
    }

    /**
     * Closes the item dialog for one user's video stream, identified by user ID and media ID.
     */
    private void dismissItemDialogInVideo(long userId, byte mediaId) {
        HstMainMeetingActivity.instance.videoManager.dismissVideoItemDialog(userId, mediaId);
    }

    /**
     * Each attendee screen is checked separately because either one, both, or neither may be open.
     */
    private void dismissItemDialogInAttend(long dwUserID) {
        if (AttendActivity.instance != null) {
            AttendActivity.instance.dismissByUserId(dwUserID);
        }

        if (AttendSearchActivity.instance != null) {
            AttendSearchActivity.instance.dismissByUserId(dwUserID);
        }
    }

    private void dealVideoStateChange(long userId, byte bState, byte mediaId) {
        // Only state 0 closes the stream's item dialog. Any state change refreshes the attendee
        // dialogs for that user.
        if (bState == 0) {
            dismissItemDialogInVideo(userId, mediaId);
        }
        updateAttend(userId);
    }

    private void dealDismissInUserExsit(long dwUserID) {
        dismissItemDialogInAttend(dwUserID);
        // The user's video channels are read from the cache, which is why OnUserLeave calls this
        // before removing the user.
        RoomUserInfo roomUserInfo = RoomUserInfoListManager.getInstance().getRoomUserInfoById(dwUserID);

        if (roomUserInfo != null && roomUserInfo.vclmgr != null) {
            //清除所有对应的dialog;
            long count = roomUserInfo.vclmgr.getChannelCount();
            for (int i = 0; i < count; i++) {
                if (roomUserInfo.vclmgr.getChannel((byte) i) != null) {
                    byte bid = roomUserInfo.vclmgr.getChannel((byte) i).bID;
                    dismissItemDialogInVideo(dwUserID, bid);
                }
            }
        }
    }


    private void dissmissItemDialogInWndChange() {
        // When the local user's data state is 2, the video item dialogs are left open on a window
        // change; for any other value they are all closed.
        if (HstMainMeetingActivity.instance.localUserInfo.bDataState != 2) {
            HstMainMeetingActivity.instance.videoManager.dismissVideoItemDialogInWndChange();
        }

    }

    /**
     * Every broadcast video screen whose data belongs to the user gets the cached record, so a
     * user showing several streams has each stream's dialog refreshed. The attendee dialogs are
     * updated afterwards.
     */
    public void updateVideoitemItem(long dwStateUserID) {
        RoomUserInfo roomUserInfo = RoomUserInfoListManager.getInstance().getRoomUserInfoById(dwStateUserID);
        ArrayList<HstBaseScreen> dataList = VideoData.getInstance().getAllBroadVideoList();
        for (HstBaseScreen hstBaseScreen : dataList) {
            if (hstBaseScreen.getBaseData().getUserId() == dwStateUserID) {
                hstBaseScreen.updateVideoItemDialog(roomUserInfo);
            }
        }

        //attend
        updateAttend(dwStateUserID);

    }

    private void updateAttend(long dwStateUserID) {
        // The record comes from the cache, not from UserManager, so callers must cache the latest
        // state first. If the user is not cached, whatever the lookup returns is still passed to
        // both screens.
        RoomUserInfo roomUserInfo = RoomUserInfoListManager.getInstance().getRoomUserInfoById(dwStateUserID);

        if (AttendActivity.instance != null) {
            AttendActivity.instance.updateVideoItemDialog(roomUserInfo);

        }
        if (AttendSearchActivity.instance != null) {
            AttendSearchActivity.instance.updateVideoItemDialog(roomUserInfo);
        }
    }
}
