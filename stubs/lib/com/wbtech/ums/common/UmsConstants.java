/*
 * Stand-in for the UMS SDK's UmsConstants (missing from the first commit): the server base URL that
 * UmsAgent.setBaseURL sets, and the agent's settings.
 */
package com.wbtech.ums.common;

public class UmsConstants {
    public static String preUrl = "";
    public static boolean DebugMode = false;
    public static int reportPolicy = 0;
}
