/*
 * Each instance wraps a native channel set for one user. initWithUserID must be called before the
 * other native methods; it allocates the native object and keeps its ID. Channels are addressed by
 * byte IDs. finalize frees the native object when the ID is nonzero.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.VideoChannel;

public class VideoChannelManager{

	// 每个回调对象在java层都有一个对应的ID，区分不同的对象以及在Native中查找对应回调对象
	private int jniObjID;

	/**
	 * An ID of 0 is treated as unallocated, and finalize then skips Destroy.
	 */
	public void initWithUserID(long userID){
		jniObjID = AllocObject(userID);
	}

	protected void finalize(){
		if(0 != jniObjID) {
			Destroy(jniObjID);
		}
	}

	public native void Destroy(int nObjID);
	public native int AllocObject(long userID);
	public native void Clear();
	public native long GetChannelCount();
	public native VideoChannel GetChannel(byte byChannelID);
	public native boolean ModifyChannel(byte byChannelID, VideoChannel pChannel);
	public native void AddChannel(VideoChannel pChannel);
	public native void RemoveChannel(byte byChannelID);
	public native boolean HasStateDone();
	public native byte GetChannelState(byte byChannelID);
	public native boolean SetChannelState(byte byChannelID, byte byState);
	public native boolean IsRecvVideo(byte byChannelID);
	public native boolean IsHaveRecvVideo();

}
