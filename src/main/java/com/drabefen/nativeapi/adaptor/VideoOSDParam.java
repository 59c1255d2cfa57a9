/*
 * Pairs the OSD settings for the user name and for the date-time; both start null.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoOSDParam {
	public OSDSetting UserName;
	public OSDSetting DateTime;
}
