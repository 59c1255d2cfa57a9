/*
 * One shared instance for attaching native video renderers to SurfaceViews. AddLocalRender and
 * AddRemoteRender return a long render ID that every later call takes. Local renders also need
 * their byte channel when the display mode is set or the render is removed. Remote renders can be
 * moved to a new surface, paused, or captured as a Bitmap. Status is reported through
 * VideoRenderNotify.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.view.SurfaceView;

/**
 * video render manage class
 *
 */
public class VideoRenderManager {

    private static VideoRenderManager videoRenderManager = new VideoRenderManager();

    public static VideoRenderManager getInstance() {
        return videoRenderManager;
    }

    /**
     * The returned ID must be kept together with the channel, because SetLocalRenderDisplayMode
     * and RemoveLocalRender need both.
     */
    public native long AddLocalRender(byte byChannel, SurfaceView pWnd,
                                      VideoRenderNotify pNotify);


    public native void SetLocalRenderDisplayMode(byte byChannel,
                                                 long lRenderID, int byMode);

    /**
     * Remote renders are keyed only by the returned ID; later calls do not take the user ID or the
     * channel.
     */
    public native long AddRemoteRender(long lUserID, byte byChannel,
                                       SurfaceView pWnd, VideoRenderNotify pNotify);

    public native void SetRemoteRenderWnd(long lRenderID, SurfaceView pWnd,
                                          VideoRenderNotify pNotify);


    public native void SetRemoteRenderDisplayMode(long lRenderID, int byMode);

    public native void PauseRender(long lRenderID, boolean bPause);


    public native void RemoveLocalRender(byte byChannel, long lRenderID);


    public native void RemoveRemoteRender(long lRenderID);

    public native void SetDisplayMode(long lRenderID, int byMode);

    public native Bitmap GetRemoteRenderPicture(long lRenderID);

}
