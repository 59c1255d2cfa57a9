/*
 * Declares the callbacks for the object registered through MeetingRoomConfState.initAction. They
 * cover session loss and reconnection, users entering, leaving and changing state, room setting
 * changes, remote parameter replies, file and directory changes, chat, roll call and chair-right
 * results. Several requests in MeetingRoomConfState have a matching callback, such as WndState
 * with OnWndState and UserUpdateInfo with OnUserUpdateInfo.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioMixParam;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.PRIVATETALKINFO;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RemoteAudioParam;
import com.drabefen.nativeapi.adaptor.RemoteCameraParam;
import com.drabefen.nativeapi.adaptor.RemoteVideoParam;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoMixParam;
import com.drabefen.nativeapi.adaptor.VideoOSDParam;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

public interface MeetingRoomConfStateNotify {

    void OnSessionClosed(long reason);

    void OnSessionReconnecting(long error);

    void OnSessionReconnected(long error);

    /**
     * OnUserEnter is overloaded for a single user and for an array, so implementations must handle
     * both forms.
     */
    void OnUserEnter(RoomUserInfo userInfo);

    void OnUserEnter(RoomUserInfo userInfo[]);

    void OnUserOnline(RoomUserInfo userInfo);

    void OnUserLeave(long userID);

    void OnUserUpdateInfo(RoomUserInfo usrInfo);

    void OnUserVideoState(long userID, byte state, byte channel);

    void OnUserAudioState(long userID, byte state, byte channel);

    void OnUserDataState(long userID, byte state);

    /**
     * Takes state before channel, while the UserMediaShare request sends channel before state;
     * swapping them silently misreads both bytes.
     */
    void OnUserMediaShare(long userID, byte state, byte channel);

    void OnUserKicked(long userID);

    void OnUserAudioOutMute(long userID, byte state);

    void OnUserVNCState(long userID, byte state);

    void OnUserAVInfoState(long userID);

    void OnUserRight(long userID, byte right);

    void OnUserPrivateTalkState(long userFromID, long userToID, long userWithID, byte state, byte userRoleType);

    void OnProprcessUserPrivateTalkState(PRIVATETALKINFO userPrivateTalk);

    void OnVideoPollPreNotify(long roomID, long userID, byte bOnOff, long userIDUsedVideoPoll);

    void OnUserEnableChat(long userID, boolean enableState);

    /**
     * Carries the same file fields, in the same order, as SendFileInfo, with the sender id in
     * place of the recipient array.
     */
    void OnSendFileNotify(long userID, String filePath, String hashCode, long fileID, long targetFileID,
                          long fileSize, String fileName);
    void OnTransDataFileStatus(long roomID, long userID, String fileName, byte status);

    void OnAudioParamRep(long roomId,long userID, RemoteAudioParam audioParam);

    void OnVideoParamRep(long roomId,long userID, RemoteVideoParam videoParam);

    /**
     * Camera parameters arrive as an array, unlike the single audio and video parameter replies.
     */
    void OnCameraParamRep(long roomId,long userID, RemoteCameraParam cameraParam[]);

    void OnSetAudioParamByRemote(AudioParam audioParam);

    void OnSetVideoParamByRemote(VideoParam videoParam);

    void OnWndState(RoomWndState wndState, RECORD_VIDEOITEMPOS dispInfo[], boolean isSingleUser);

    /**
     * Mode, lock and record stay bytes, as in the matching requests.
     */
    void OnSetRoomMode(final byte mode);

    void OnSetRoomLock(final byte lock);

    void OnSetRoomRecord(final byte record);
    /**
     * These room flags arrive as boolean, while the matching RoomEnable requests send bytes.
     */
    void OnRoomEnableChat(boolean chat);
    void OnRoomEnablePubChat(boolean pubChat);
    void OnRoomEnableP2PChat(boolean p2pChat);
    void OnRoomEnableSendFile(boolean sendFile);
    void OnRoomEnableSaveWB(boolean saveWB);
    void OnRoomReservePresenterVideo(boolean state);

    void OnUserWBMarkState(long userID, byte state);

    void OnVNCControlState(long roomID, long userID, byte state);

    void OnSysMsg(int type, String Msg);

    void OnMeetingCharNotify(String Msg, int dispPosition);

    void OnChatMsg(long roomId,long userFrom,long userTo,String content);

    // 服务器主动关闭会议
    void OnCloseRoom(int reason);

    // 移动文件/文件夹响应
    void OnMoveFileRep(String srcPath, String targetPath, long user);

    // 重命名文件/文件夹响应
    void OnRenameRep(String srcPath, String targetPath, long user);

    /**
     * Directory and file additions carry a full WFILELISTITEM, while deletions identify the item
     * by path only.
     */
    void OnAddDir(WFILELISTITEM fileInfo);

    void OnDelDir(String filePath);

    void OnAddFile(WFILELISTITEM fileInfo);

    void OnDelFile(String filePath);

    void OnOSDParamNoitfy(VideoOSDParam osdParam);

    void OnAVMixParamRep(AudioMixParam audioMixParam, VideoMixParam videoMixParam);
    //silentNotification
    void OnSilentNotify();
    /**
     * Answers ReqChairRight with a byte result and a separate int code.
     */
    void OnReqChairRightRet(byte ok, int code);

    //簽到
    void OnAckQuickRollCall(long roomId, long targetId,String content);
    //签到开始
    void OnStartQuickRollCall(long roomId,String signID,long userId);
    //签到结束
    void OnStopQuickRollCall(long roomId,String signID);

    /**
     * Reports a user by both id and name, with a boolean flag.
     */
    void OnKnockUserNotify(long userId, String userName,boolean isKnack);
}
