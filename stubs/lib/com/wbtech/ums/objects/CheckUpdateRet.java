/*
 * Stand-in for the UMS SDK's CheckUpdateRet (missing from the first commit): the parsed
 * /checkUpdate reply that UpdateDao fills in.
 */
package com.wbtech.ums.objects;

public class CheckUpdateRet {
    public int retCode;
    public String errorDesc;
    public boolean hasNewVersion;
    public boolean optionalUpdate;
    public String newVersion;
    public String title;
    public String desc;
    public String updateUrl;
}
