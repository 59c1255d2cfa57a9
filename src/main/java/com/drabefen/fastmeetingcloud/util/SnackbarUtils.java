/*
 * Shows short Snackbars with white text on a given view, resolving string resources through an
 * Activity, and can close that Activity once the Snackbar goes away. Each overload ends in
 * showSnackbar, which recolors the text and shows it.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * description : 用于展示一个标准的Snackbar，需要传入被依赖View
 */
public class SnackbarUtils {

    /**
     * 展示一个短暂的Snackbar
     *
     * @param parentView 被依赖View
     * @param text       要展示的文字
     */
    public static void showShort(View parentView, String text) {
        // A null view or null or empty text shows nothing.
        if (null != parentView && !TextUtils.isEmpty(text)) {
            Snackbar snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_SHORT);
            showSnackbar(snackbar);
        }
    }

    /**
     * 展示一个短暂的Snackbar
     *
     * @param parentView   被依赖View
     * @param activity
     * @param stringResRes 文字资源的ID
     */
    public static void showShort(View parentView, int stringResRes, Activity activity) {
        if (null != parentView && null != activity) {
            Snackbar snackbar = Snackbar.make(parentView, activity.getString(stringResRes), Snackbar.LENGTH_SHORT);
            showSnackbar(snackbar);
        }
    }

    public static void showShort(int viewId, int stringResRes, Activity activity) {
        if (null != activity) {
            // The anchor view is looked up by id among the activity's views, so this overload
            // needs only the id.
            View view = activity.findViewById(viewId);
            String string = activity.getString(stringResRes);
            Snackbar snackbar = Snackbar.make(view, string, Snackbar.LENGTH_SHORT);
            showSnackbar(snackbar);
        }
    }

    /**
     * 展示一个短暂的Snackbar并且在完成了以后finish掉Activity
     *
     * @param parentView 被依赖View
     * @param text       要展示的文字
     * @param activity
     */
    public static void finishWhenDismiss(View parentView, String text, final Activity activity) {
        if (null != parentView && !TextUtils.isEmpty(text) && null != activity) {
            Snackbar snackbar = Snackbar.make(parentView, text, Snackbar.LENGTH_SHORT);
            // onDismissed runs however the Snackbar leaves, whether by timeout, swipe or
            // replacement, and the event code is not checked, so the activity finishes in each
            // case; overridePendingTransition right after finish sets the exit animation.
            snackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                }
            });
            showSnackbar(snackbar);
        }
    }

    /**
     * 展示一个短暂的Snackbar并且在完成了以后finish掉Activity
     *
     * @param parentView   被依赖View
     * @param stringResRes 要展示的文字资源ID
     * @param activity
     */
    public static void finishWhenDismiss(View parentView, int stringResRes, final Activity activity) {
        if (null != activity) {
            // An empty resource string fails the text check in the overload it calls, so nothing
            // is shown and the activity stays open.
            finishWhenDismiss(parentView, activity.getString(stringResRes), activity);
        }
    }

    private static void showSnackbar(Snackbar snackbar) {
        if (null != snackbar) {
            // snackbar_text is the design library's id for the message TextView inside the
            // Snackbar layout; its color is set before show.
            TextView tvSnackbar = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            tvSnackbar.setTextColor(Color.parseColor("#FFFFFF"));
            snackbar.show();
        }
    }

}
