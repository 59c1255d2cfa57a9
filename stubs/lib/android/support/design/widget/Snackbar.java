/*
 * Stand-in for the design library's Snackbar (android.support.design.widget): a small working
 * replacement. It shows its text in a bar at the bottom of the nearest CoordinatorLayout (or the
 * activity's content frame), removes it after its duration and reports both to its Callback. As in
 * the library, a new snackbar dismisses the one on screen.
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_SHORT = -1;

    private static final int SHORT_DURATION_MS = 1500;

    /** The snackbar on screen, dismissed when another one shows. */
    private static Snackbar current;

    public static abstract class Callback {

        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onShown(Snackbar snackbar) {
        }

        public void onDismissed(Snackbar snackbar, int event) {
        }
    }

    private final FrameLayout parent;
    private final FrameLayout view;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismiss(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };
    private Callback callback;

    private Snackbar(FrameLayout parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(context);
        // The library's snackbar_text id is merged into the app's resources; it is found by name.
        textView.setId(context.getResources().getIdentifier("snackbar_text", "id",
                context.getPackageName()));
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFF323232);
        view.addView(textView);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(parent, text, duration);
    }

    private static FrameLayout findSuitableParent(View view) {
        FrameLayout fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout
                    || view instanceof FrameLayout && view.getId() == android.R.id.content) {
                return (FrameLayout) view;
            }
            if (view instanceof FrameLayout) {
                fallback = (FrameLayout) view;
            }
            ViewParent viewParent = view.getParent();
            view = viewParent instanceof View ? (View) viewParent : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        if (current != null) {
            current.dismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
        }
        current = this;
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (callback != null) {
            // onShown runs at once, since no slide-in animation plays here; the library calls it
            // only after its show animation ends.
            callback.onShown(this);
        }
        // Any duration other than LENGTH_SHORT is used as milliseconds. So LENGTH_LONG (0) or
        // LENGTH_INDEFINITE (-2) would dismiss the bar at once in this stub, unlike the library,
        // which keeps them for 2750 ms and for good.
        handler.postDelayed(timeout, duration == LENGTH_SHORT ? SHORT_DURATION_MS : duration);
    }

    private void dismiss(int event) {
        handler.removeCallbacks(timeout);
        parent.removeView(view);
        current = null;
        if (callback != null) {
            callback.onDismissed(this, event);
        }
    }
}
