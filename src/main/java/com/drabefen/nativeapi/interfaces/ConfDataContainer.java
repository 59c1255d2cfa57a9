/*
 * Wraps a native data store through one eagerly created singleton. It caches login and network
 * parameters, tracks the current room by id, applies audio and video parameters, controls per-user
 * audio reception and returns the room file list. MeetingCore.init calls init on it last, after
 * loading the native libraries and setting up the message handler.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

public class ConfDataContainer {
    private static ConfDataContainer s_Container = new ConfDataContainer();

    private ConfDataContainer(){

    }

    static public ConfDataContainer getInstance(){
        return s_Container;
    }

    public native void setLoginNetworkParamToCache(NetworkParam networkParam);

    public native NetworkParam getLoginNetworkParamFromCache();

    public native void setLoginInfoToCache(LoginParam loginInfo);

    public native LoginParam getLoginInfoFromCache();

    /**
     * MeetingCore.init ignores the boolean result and passes an empty string for
     * projectConfigPath.
     */
    public native boolean init(String projectPath, String oemInfo, String projectConfigPath, String sysTmpPath);

    public native void setCurrentRoomInfoByRoomID(long roomId);

    public native RoomInfo getCurrentRoomInfo();

    public native void ApplyAudioParam(AudioParam audioParam);

    public native void ApplyVideoParam(VideoParam videoParam);

    /**
     * Two method pairs differ only in the case of their first letter. Each name maps to its own
     * JNI symbol, so renaming either one breaks its native link.
     */
    public native void startRecvUserAudio(long userId);

    public native void stopRecvUserAudio(long userId);

    public native void StartRecvUserAudio(long userId);

    public native void StopRecvUserAudio(long userId);

    public native void exitMeetingRoom();

    public native  void saveLoginParamFromCache();

    public native void release();

    public native WFILELISTITEM[] getRoomFileList();

}
