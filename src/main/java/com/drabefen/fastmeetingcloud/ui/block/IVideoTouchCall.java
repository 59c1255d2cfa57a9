package com.drabefen.fastmeetingcloud.ui.block;

import android.view.MotionEvent;

/**
 * Callback for touch gestures recognised on a video view; scroll values come as deltas plus
 * running totals.
 */
public interface IVideoTouchCall {
    void onSingleTapConfirmed(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onScrolled(float distanceX, float distanceY,
                    float scrolledX, float scrolledY);
    void onScrolling(float distanceX, float distanceY,
                     float scrolledX, float scrolledY);
}
