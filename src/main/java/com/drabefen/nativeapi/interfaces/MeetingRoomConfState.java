/*
 * Drives a native meeting-room state object. initAction registers a MeetingRoomConfStateNotify and
 * stores the returned handle. The native methods start or exit the room, change room settings,
 * manage users and chair rights, send chat and file info, and push window layout. Room settings
 * and per-user states are passed as single bytes whose values are interpreted in native code.
 * finalize releases the native object when a handle was stored.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;

public class MeetingRoomConfState {

    /**
     * Handle from SetUICallBack; it stays 0 until initAction runs.
     */
    private int jniObjID;

    public MeetingRoomConfState() {

    }

    public void initAction(MeetingRoomConfStateNotify notify) {
        jniObjID = SetUICallBack(notify);
    }

    /**
     * Calls Destroy only for a non-zero handle, so an instance that never ran initAction releases
     * nothing.
     */
    public void finalize() {
        if(jniObjID != 0) {
            Destroy(jniObjID);
        }

    }

    public native int SetUICallBack(MeetingRoomConfStateNotify notify);

    public native void Destroy(int objectID);

    public native void StartMainMeetingRoom();

    public native void ExitMainMeetingRoom();

    public native void InitComplete();

    public native void RoomMode(byte mode);
    public native void RoomLock(byte lock);
    public native void RoomRecord(byte record);
    public native void RoomEnableChat(byte enable);
    public native void RoomEnablePubChat(byte enable);
    public native void RoomEnableP2PChat(byte enable);
    public native void RoomEnableSendFile(byte enable);
    public native void RoomEnableSaveWB(byte enable);
    public native void RoomReservePresenterVideo(byte reserve);
    public native void CloseRoom(int reason, String info);

    public native void ReqOfflines();
    public native void ReqChairRight(byte state, String pw);
    public native void UserEnableChat(long userID, byte enable);
    /**
     * KickUser and ChatMsg take the room id explicitly, unlike the other per-user requests.
     */
    public native void KickUser(long roomId,long userID);

    public native void ChatMsg(long roomId,long userTo,String content);

    /**
     * The video and audio state calls take state before the media channel type.
     */
    public native void UserVideoState(long userID, byte state, byte mediaChnType);

    public native void UserAudioState(long userID, byte state, byte mediaChnType);

    public native void UserDataState(long userID, byte state);

    /**
     * Unlike OnUserMediaShare, this request sends channel before state.
     */
    public native void UserMediaShare(long userID, byte channel, byte state);

    public native void UserAudioOutMute(long userID, byte state);

    public native void UserVNCState(long userID, byte state);

    public native void UserAvInfo(long userID, AudioChannel audioChn, VideoChannel videoChns[]);

    /**
     * Sends one file's metadata to every user id in userIDArr; the ids and size are passed
     * unchanged as longs.
     */
    public native void SendFileInfo(long userIDArr[], String filePath, String hashCode, long fileID, long targetFileID,
                                    long fileSize, String fileName);

    public native void TransDataReceiveInfo(long userID, long targetFileID, String filePath, byte bReceiveOk);

    public native void UserUpdateInfo(RoomUserInfo usrInfo);

    /**
     * Mirrors the OnWndState callback signature: layout state, per-item display positions and a
     * single-user flag.
     */
    public native void WndState(RoomWndState wndState, RECORD_VIDEOITEMPOS dispInfo[], boolean isSingleUser);

}
