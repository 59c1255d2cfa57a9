/*
 * Holds encoder settings for mixed video: size, key frame interval, frame rate, quality, encoder
 * id and mode, and bitrate.
 */
package com.drabefen.nativeapi.adaptor;

public class VideoMixParam {
	public int nWidth;
	public int nHeight;
	public int nKeyFrameInterval;
	public int nFrameRate;
	public int nVBRQuality;
	public int nEncoderID;
	public int nEncoderMode;
	public int nBitrate;
}
