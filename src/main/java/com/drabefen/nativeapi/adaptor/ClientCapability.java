/*
 * Pairs a download bitrate with a client mode as two public integers.
 */
package com.drabefen.nativeapi.adaptor;

public class ClientCapability {
	public int nDownloadBitrate;
	public int nClientMode;
}
