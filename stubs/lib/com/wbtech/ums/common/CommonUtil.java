/*
 * Stand-in for the UMS SDK's CommonUtil (missing from the first commit): the helpers UpdateDao and
 * ActivityDao call (debug log, network state, report policy, session time).
 */
package com.wbtech.ums.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    public static void printLog(String tag, String log) {
        if (UmsConstants.DebugMode) {
            Log.d(tag, log);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getReportPolicyMode(Context context) {
        return UmsConstants.reportPolicy;
    }

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Keeps the time of the latest activity, as the SDK does for its session logic. */
    public static void saveSessionTime(Context context) {
        context.getSharedPreferences("ums_agent_online_setting", Context.MODE_PRIVATE).edit()
                .putLong("session_save_time", System.currentTimeMillis()).apply();
    }
}
