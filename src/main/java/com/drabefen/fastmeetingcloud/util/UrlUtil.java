/*
 * Overwrites the two server-address fields of the cached login parameters and writes the object
 * back through ConfDataContainer, leaving its other fields as they were read.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

public class UrlUtil {
    public static void resetServerUrl(boolean bSetServerAddr, String strLastServerAddr) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.bSetServerAddr = bSetServerAddr;
        loginParam.strLastServerAddr = strLastServerAddr;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
    }
}
