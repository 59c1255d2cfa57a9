/*
 * Holds capture and encoder settings for local video, with defaults of 320 by 240, encoder id 3 in
 * mode 2, a frame rate of 15, a key frame interval of 30, a bitrate of 128000 and quality 75. The
 * VIDEO_DISPLAY constants run from 1 to 3 and the TIF_CSP constants from 1 to 9.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoParam {
	public static final int VIDEO_DISPLAY_TILED = 1;
	public static final int VIDEO_DISPLAY_RATIOTILED = 2;
	public static final int VIDEO_DISPLAY_RATIO = 3;
	public static final int TIF_CSP_I420 = 1;
	public static final int TIF_CSP_YV12 = 2;
	public static final int TIF_CSP_YUYV = 3;
	public static final int TIF_CSP_UYVY = 4;
	public static final int TIF_CSP_RGB555 = 5;
	public static final int TIF_CSP_RGB565 = 6;
	public static final int TIF_CSP_RGB24 = 7;
	public static final int TIF_CSP_RGB32 = 8;
	public static final int TIF_CSP_NV12 = 9;
	
	public int nCapDevIndex = 0;
	public int nVideoInput = 0;
	public int nVideoCsp;
	public int rotationAngle;
	public int nWidth = 320;
	public int nHeigth = 240;
	public boolean bShowUserName ;
	public boolean bShowSysTime ;
	public boolean bDenoise;
	public boolean bVSlip ;
	public boolean bAutoAdjust;
	public int nVideoStandand;
	public int nEncoderID = 3;
	public int nEncoderMode = 2;
	public int nFrameRate = 15;
	public int nKeyFrameInterval = 30;
	public int nBitrate = 128000;
	public int nVBRQuality = 75;	
}
