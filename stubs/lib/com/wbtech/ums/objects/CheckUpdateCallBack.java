/*
 * Stand-in for the UMS SDK's CheckUpdateCallBack (missing from the first commit): the older update
 * callback that UpdateDao.postCheckUpdateInfo reports to.
 */
package com.wbtech.ums.objects;

public interface CheckUpdateCallBack {
    void fetchedUpdateInfo(CheckUpdateRet checkUpdateRet);
}
