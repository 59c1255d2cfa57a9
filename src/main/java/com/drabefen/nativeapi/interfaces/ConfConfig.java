/*
 * Exposes one eagerly created singleton whose native methods read and write stored settings as
 * adaptor objects: login, network, client, video, audio, system and OEM info. Each Read call
 * returns a parameter object built in native code, and each Write call passes one back. SaveConfig
 * is a separate call that takes no arguments.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.SysParam;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.tagOEMInfo;

public class ConfConfig {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    static private ConfConfig s_Config = new ConfConfig();

    /**
     * Private, so the static field holds the only instance.
     */
    private ConfConfig() {

    }

    static public ConfConfig getInstance() {
        return s_Config;
    }

    public native void SaveConfig();

    public native LoginParam ReadLoginParam();

    public native void WriteLoginParam(LoginParam param);

    public native NetworkParam ReadNetworkParam();

    public native void WriteNetworkParam(NetworkParam param);

    public native ClientConfig ReadClientConfig();

    public native void WriteClientConfig(ClientConfig config);

    /**
     * The video read and write take an extra byte selector, passed unchanged to native code.
     */
    public native VideoParam ReadVideoParam(byte bACT);

    public native void WriteVideoParam(VideoParam param, byte bACT);

    public native AudioParam ReadAudioParam();

    public native void WriteAudioParam(AudioParam param);

    public native SysParam ReadSysParam();

    public native void WriteSysParam(SysParam param);

    public native tagOEMInfo ReadOEMInfoParam();

    public native boolean IsEqualOEMInfo(tagOEMInfo oemInfo);

    public native void WriteOEMInfoParam(tagOEMInfo param);
}
