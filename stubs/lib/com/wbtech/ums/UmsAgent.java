/*
 * Stand-in for the UMS SDK's UmsAgent (missing from the first commit). The update check is real: it
 * runs the first commit's UpdateDao on a worker thread, so the callback arrives off the UI thread.
 * The analytics calls (events, sessions, crash and client data) are a plain stand-in that only logs.
 */
package com.wbtech.ums;

import android.content.Context;

import com.wbtech.ums.common.CommonUtil;
import com.wbtech.ums.common.UmsConstants;
import com.wbtech.ums.dao.UpdateDao;
import com.wbtech.ums.objects.CheckUpdateCallBackNew;
import com.wbtech.ums.objects.CheckUpdateReq;
import com.wbtech.ums.objects.CheckUpdateRet;

import org.json.JSONObject;

public class UmsAgent {

    private static final String TAG = "UmsAgent";

    public static void setBaseURL(String url) {
        UmsConstants.preUrl = url;
    }

    public static void setDebugMode(boolean isDebugMode) {
        UmsConstants.DebugMode = isDebugMode;
    }

    public static void setDefaultReportPolicy(Context context, int reportModel) {
        UmsConstants.reportPolicy = reportModel;
    }

    /** Invalid parameters are answered at once with -3; otherwise UpdateDao posts /checkUpdate. */
    public static void checkUpdateNew(final Context context, final CheckUpdateReq req,
            final CheckUpdateCallBackNew callback) {
        if (!req.paramsIsValid()) {
            callback.onCheckFail(-3, "invalid params");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateDao.postCheckUpdateInfoNew(context, req, callback, new CheckUpdateRet());
            }
        }).start();
    }

    public static void onEvent(Context context, String eventId) {
        CommonUtil.printLog(TAG, "onEvent " + eventId);
    }

    public static void onResume(Context context) {
        CommonUtil.printLog(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        CommonUtil.printLog(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onError(Context context) {
        CommonUtil.printLog(TAG, "onError");
    }

    public static void postClientData(Context context) {
        CommonUtil.printLog(TAG, "postClientData");
    }

    public static void saveInfoToFile(String type, JSONObject info, Context context) {
        CommonUtil.printLog(TAG, "saveInfoToFile " + type + " " + info);
    }
}
