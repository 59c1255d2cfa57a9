/*
 * Singleton wrapper for native calls that start, pause and stop media reception into a window,
 * keyed by window id, media type and channel type.
 */
package com.drabefen.nativeapi.interfaces;

public class MultiAVMP {

    static MultiAVMP multiAVMP = new MultiAVMP();

    static public MultiAVMP getInstance() {
        return multiAVMP;
    }

    public native void StartRecvMedia(long windowID, byte mediaType, byte channelType,long userID);

    public native void PauseRecvMedia(long windowID, byte mediaType, byte channelType,boolean pause);

    public native void StopRecvMedia(long windowID,byte mediaType, byte channelType);
}
