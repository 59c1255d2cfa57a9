/*
 * Shows short or long toasts from a string or a string resource, skipping null or empty text.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * description : Toast相关
 */
public class ToastUtils {
    public static void shortToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shortToast(Context context, int resID) {
        // The resource is resolved with context.getString, so the context must not be null, and an
        // empty resource string shows nothing.
        String string = context.getString(resID);
        shortToast(context, string);
    }

    public static void longToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void longToast(Context context, int resID) {
        String string = context.getString(resID);
        longToast(context, string);
    }
}
