/*
 * Exposes through one static instance the native calls for capture devices. It reports the device
 * count, starts and stops recording and encoding, and feeds raw video frames with a timestamp and
 * a byte length.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 管理摄像设备
 */
public class VideoDevice {

    public static VideoDevice videoDevice = new VideoDevice();

    public static VideoDevice getInstance() {
        return videoDevice;
    }

    /**
     * 获取一共的摄像设备数量
     *
     * @return 摄像设备数量
     */
    public native int GetCapDevicesCount();

    /**
     * 开始录制
     *
     */
    public native void StartRecordCapEnc();

    /**
     * 停止录制
     *
     */
    public native void StopRecordCapEnc();


    /**
     * 写入一帧视频采样
     *
     */
    public native void WriteVideoSample(double timestamp, byte[] data, int length);
}
