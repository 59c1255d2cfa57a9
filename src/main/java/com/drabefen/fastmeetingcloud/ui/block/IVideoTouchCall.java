package com.drabefen.fastmeetingcloud.ui.block;

import android.view.MotionEvent;

/**
 * Callback for touch gestures recognised on a video view; scroll values come as the raw point
 * of the down and the raw point reached.
 */
public interface IVideoTouchCall {
    void onSingleTapConfirmed(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onScrolled(float oldX, float oldY,
                    float newX, float newY);
    void onScrolling(float oldX, float oldY,
                     float newX, float newY);
}
