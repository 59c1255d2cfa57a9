/*
 * Holds a room's feature switches as bytes and its media limits as longs: video size, frame rate,
 * video and media bitrates, broadcast counts, and receive counts for chair and attender. Every
 * field starts at zero.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomConfig {
	/**
	 * The byte switches start at 0, which equals STATE_NONE.
	 */
	public static final byte STATE_NONE = 0;
	public static final byte STATE_DONE = 1;
	public byte bEnableVideo;
	public byte bEnableAudio;
	public byte bEnableChat;
	public byte bEnableFile;
	public byte bEnableApp;
	public byte bEnableDualDisp;
	public byte bEnablePhoneInvite;
	public byte bEnableAVMix;
	public byte bEnableMultiVideo;
	public byte bEnableVote;
	public byte bEnableWEB;
	public byte bEnableWB;
	public byte bEnableMedia;
	public long dwAudioBrdCount;
	public long dwVideoWidth;
	public long dwVideoHeight;
	public long dwVideoFrameRate;
	public long dwVideoBitrate;
	public long dwMediaBitrate;
	public long dwVideoBrdCount;
	public long dwVideoRcvCountChair;
	public long dwVideoRcvCountAttender;
	public byte bWndMode;
}
