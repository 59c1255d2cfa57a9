/*
 * The single callback through which a render reports a status value, tagged with the ID returned
 * when the render was added.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * UI notification
 *
 */
public interface VideoRenderNotify {
    void OnVideoRenderNotify(long lRenderID, long lStatus);

}
