/*
 * Callback contract that reports a network type as one of the four codes declared here.
 */
package com.drabefen.fastmeetingcloud.function;

public interface INetCall {
	public static int NET_NONE = 1;
	public static int NET_WIFI = 2;
	public static int NET_MOBILE = 3;
	public static int NET_OTER = 4;

	public void netType(int type);
}
