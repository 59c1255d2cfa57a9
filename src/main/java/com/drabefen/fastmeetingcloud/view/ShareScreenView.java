/*
 * Shows a remote screen inside a SurfaceView and turns touch gestures into pan and zoom requests
 * for the VncViewMP singleton. When the surface is created it is painted black and, 150 ms later,
 * handed to VncViewMP as its drawing target. When the surface is destroyed, that hand-over is
 * cancelled and the target is cleared. onTouch keeps a small state machine in mStatus: one finger
 * down starts DRAG, a second finger more than 10 px away switches to ZOOM, and lifting the finger
 * returns to NONE. Panning is only forwarded after at least one zoom step has been sent, which
 * isZoomed tracks.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.nativeapi.interfaces.VncViewMP;

public class ShareScreenView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Gesture state, set only to NONE, DRAG or ZOOM. It is read on every ACTION_MOVE to choose
     * between moveView and zoomView.
     */
    private int mStatus = 0;
    int mode = NONE;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Last finger position reported to MoveViewPos. After each pan it advances to the new point,
     * so the next call carries only the fresh delta.
     */
    private int start_x;
    private int start_y;

    private int stop_x;
    private int stop_y;
    /**
     * Per-axis distance between the two fingers at the last zoom step sent. zoomView measures
     * change against this baseline.
     */
    private float m_fOldOffsetX;
    private float m_fOldOffsetY;
    /**
     * Set once a zoom step has been sent and never cleared here. Until then, single-finger drags
     * send nothing.
     */
    private boolean isZoomed;

    private VncViewMP vncViewMP;
    /**
     * Created without a looper argument, so it uses the constructing thread's looper and the
     * delayed SetView runs on that thread.
     */
    private final Handler handler = new Handler();
    private final String TAG = "ShareScreenView";

    public ShareScreenView(Context context) {
        super(context);
        initData();
    }

    private void initData() {
        vncViewMP = VncViewMP.getInstance();
        vncViewMP.SetViewRect(new Rect(0, 0, 0, 0));
        getHolder().addCallback(this);

        // Puts this surface above other media surfaces in the same window.
        setZOrderMediaOverlay(true);
        setOnTouchListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceCreated()");

        try {
            // Fills the new surface black once, so it shows no leftover content before VncViewMP
            // draws into it.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);
            }

            // SetView is deferred by 150 ms instead of being called at once. surfaceDestroyed
            // removes this callback if the surface goes away first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vncViewMP.SetView(ShareScreenView.this);
                }
            }, 150);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, "surfaceChanged()");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed()");
        // Detaches the view so VncViewMP stops drawing into a destroyed surface; a hand-over still
        // pending from surfaceCreated is dropped so it cannot attach it again.
        handler.removeCallbacksAndMessages(null);
        vncViewMP.SetView(null);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking off the pointer index makes ACTION_POINTER_DOWN match whichever finger index
        // went down.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 单点时第一个触点按下
                start_x = (int) event.getX();
                start_y = (int) event.getY();
                mStatus = DRAG;
                break;
            case MotionEvent.ACTION_UP:
                mStatus = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == DRAG) {
                    // 拖动模式
                    moveView(event);
                } else if (mStatus == ZOOM) {
                    // zoomView reads pointer index 1, so a move reported with only one pointer is
                    // skipped rather than sent.
                    if (event.getPointerCount() != 1) {
                        zoomView(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //当屏幕上已经有触点（手指）存在时，再有一个触点（手指）按下屏幕
                if (spacing(event) > 10f) {
                    mStatus = ZOOM;
                    m_fOldOffsetX = Math.abs(event.getX(1) - event.getX(0));
                    m_fOldOffsetY = Math.abs(event.getY(1) - event.getY(0));
                }
                break;
        }

        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }

    // 拖动模式的实现代码
    private void moveView(MotionEvent event) {
        synchronized (this) {
            if (event.getPointerCount() == 1) {
                stop_x = (int) event.getX();
                stop_y = (int) event.getY();
                // Before any zoom, start_x/start_y stay at the down point and nothing is sent.
                if (isZoomed) {
                    vncViewMP.MoveViewPos(start_x, start_y, stop_x, stop_y);
                    start_x = stop_x;
                    start_y = stop_y;
                }
            }
        }
    }

    // 缩放模式的实现代码
    private void zoomView(MotionEvent event) {
        float fNewX = Math.abs(event.getX(1) - event.getX(0));
        float fNewY = Math.abs(event.getY(1) - event.getY(0));
        int center_x = (int) ((event.getX(1) + event.getX(0)) / 2);
        int center_y = (int) ((event.getY(1) + event.getY(0)) / 2);
        // Change is measured from the baseline. For example, an old gap of 100 x 80 and a new gap
        // of 110 x 85 give nOffX 10 and nOffY 5; positive means the fingers spread apart, negative
        // means they closed.
        int nOffX = (int) (fNewX - m_fOldOffsetX);
        int nOffY = (int) (fNewY - m_fOldOffsetY);

        // Both axes must change by more than 6 px. In the example above, nOffY 5 fails, so nothing
        // is sent and the baseline is kept; small changes therefore add up until they pass.
        if ((nOffX > 6 || nOffX < -6) && (nOffY > 6 || nOffY < -6)) {
            LogUtil.i(TAG, "zoomView() nOffX=" + nOffX +" nOffY=" + nOffY + " center_x=" + center_x + " center_y=" + center_y);
            vncViewMP.ZoomViewSize(nOffX, nOffY, center_x, center_y);
            m_fOldOffsetX = fNewX;
            m_fOldOffsetY = fNewY;
            isZoomed = true;
        }
    }

    // 计算两点之间的距离
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1. It is only called on
        // ACTION_POINTER_DOWN, when two pointers exist.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
