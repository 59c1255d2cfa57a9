/*
 * Stand-in for the Android support library's SwipeRefreshLayout (android.support.v4.widget): a
 * FrameLayout around one scrolling child. Pulling down far enough while the child is at its top
 * starts a refresh and calls the listener; a ring in the scheme colour shows while pulling and
 * refreshing.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private float pull;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.BLACK);
    }

    /**
     * The ring is drawn in the first colour.
     */
    public void setColorSchemeColors(int... colors) {
        // Only colors[0] is read, where the library's spinner cycles through every colour it is
        // given.
        paint.setColor(colors[0]);
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return true;
    }

    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View child = getChildAt(0);
                if (!pulling && !refreshing && ev.getY() - downY > touchSlop
                        && (child == null || !child.canScrollVertically(-1))) {
                    pulling = true;
                }
                if (pulling) {
                    pull = Math.max(0, ev.getY() - downY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && pull >= 64 * density) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                pull = 0;
                invalidate();
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing || pulling) {
            float progress = refreshing ? 1 : Math.min(1, pull / (64 * density));
            float radius = 10 * density;
            float cx = getWidth() / 2f;
            float cy = 24 * density;
            // The arc stands still at full sweep while refreshing, unlike the library's spinner,
            // which keeps turning until setRefreshing(false).
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90,
                    300 * progress, false, paint);
        }
    }
}
