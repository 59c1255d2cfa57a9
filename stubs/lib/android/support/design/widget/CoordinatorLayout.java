/*
 * Stand-in for the design library's CoordinatorLayout (android.support.design.widget): a plain
 * FrameLayout; the app uses it only as the place where a Snackbar shows.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
