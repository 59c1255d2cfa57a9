/*
 * Holds one user's audio channel record: a capture device index, a name, a source id, and byte id,
 * state and has-audio flags whose values are the constants declared at the top of the class.
 */
package com.drabefen.nativeapi.adaptor;

public class AudioChannel {
	public static final byte AUDIO_STATE_NONE = 0;
	public static final byte AUDIO_STATE_WAITING = 1;
	public static final byte AUDIO_STATE_DONE = 2;
	
	public static final byte AUDIO_NONE = 0;
	public static final byte AUDIO_HAS = 1;
	
	public int nOperation;
	public int nCapDevIndex = 0;
	public String strName;
	public long dwSourceID;
	public byte bID = 0;
	public byte bState = AUDIO_STATE_NONE;
	public byte bHasAudio = AUDIO_NONE;
}
