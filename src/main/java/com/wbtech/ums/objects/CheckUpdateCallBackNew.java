/*
 * Callback for an update check, given either the result or an error code and message.
 */
package com.wbtech.ums.objects;

public interface CheckUpdateCallBackNew {
    void onCheckSuccess(CheckUpdateRet checkUpdateRet);
    void onCheckFail(int error_code, String error_msg);
}
