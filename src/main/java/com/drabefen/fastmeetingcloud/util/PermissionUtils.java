/*
 * Asks at runtime, in one request, for whichever of the listed dangerous permissions the activity
 * does not yet hold. The answer reaches the activity's onRequestPermissionsResult with request
 * code 10.
 */
package com.drabefen.fastmeetingcloud.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * Request code the activity receives in onRequestPermissionsResult for this batch.
     */
    private static final int REQUEST_CODE_ALL = 10;

    /**
     * The dangerous permissions the manifest declares.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
    };

    /**
     * 获取 API>=23 的运行时权限: asks once for every one not yet granted.
     */
    @SuppressLint("NewApi")
    public static void requestAllPermissions(Activity activity) {
        // Below API 23, permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When everything is already granted, no request is made, so no result callback arrives.
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[denied.size()]), REQUEST_CODE_ALL);
        }
    }
}
