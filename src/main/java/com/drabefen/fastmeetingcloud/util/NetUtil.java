/*
 * Reads the device's active network through ConnectivityManager. It either classifies that network
 * as Wi-Fi, mobile or other, or reports whether it is connected.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {


    /**
     * 获取本地网络状态
     *
     * @param mConnectivityManager
     * @return 网络状态 1 无网络，2 wifi，3 手机网络，4 其他网络
     */
    public static int getNetType(ConnectivityManager mConnectivityManager) {
        // Stays NET_NONE unless an active network that reports itself available is found.
        int type = Constant.NET_NONE;
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = Constant.NET_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = Constant.NET_MOBILE;
            } else {
                type = Constant.NET_OTHER;
            }
        }

        return type;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Both the connected flag and the CONNECTED state must hold; a missing
            // ConnectivityManager or no active network yields false.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                isConnected = true;
            } else {
                isConnected = false;
            }
        }
        return isConnected;
    }
}
