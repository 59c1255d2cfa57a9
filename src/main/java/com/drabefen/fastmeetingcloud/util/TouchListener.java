/*
 * Opens a popup at the left edge of a parent view's window when a touch drags rightward more than
 * 100 pixels from where it went down.
 */
package com.drabefen.fastmeetingcloud.util;

import android.graphics.PointF;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class TouchListener implements View.OnTouchListener {
    public static final String TAG = "TouchListener";
    private PointF startPoint = new PointF();
    private PopupWindow popupWindow;
    private View parent;

    public TouchListener(PopupWindow popupWindow,View parent){
        this.popupWindow = popupWindow;
        this.parent      = parent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so secondary-pointer events such as
        // ACTION_POINTER_DOWN fall to default instead of matching DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
            		
                // Both offsets use the view's own coordinates; a down at x=20 and a move to x=130
                // give dx=110, which opens the popup, while dy is only logged.
                float dx = event.getX()-startPoint.x;
                float dy = event.getY()-startPoint.y;
                Log.v(TAG, "ACTION_MOVE-->dx="+dx+",dy="+dy);
                // 向右滑动超过100像素时弹出窗口
                if(dx >100 ) {
                	// This runs on each move event past the threshold, not once per gesture.
                	popupWindow.showAtLocation(parent, Gravity.LEFT, 0, 0);
                }
                break;

            default:
                break;
            }
            // Returning false leaves the event to the view's own handling, and the view keeps
            // receiving the gesture's moves only if that handling claims the down event.
            return false;
    }

}
