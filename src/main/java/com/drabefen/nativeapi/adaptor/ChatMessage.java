/*
 * Holds one chat message between two user ids, with a color and text; both constructors set the
 * size to 16.
 */
package com.drabefen.nativeapi.adaptor;

public class ChatMessage {
	public long nSrcUserID;
	public long nDstUserID;
	public long nColor;
	public int nSize;
	public String strMessage;
	
	/**
	 * Leaves strMessage null until a caller assigns it.
	 */
	public ChatMessage(){
		nSrcUserID = 0;
		nDstUserID = 0;
		nColor = 0;
		nSize = 16;
	}
	public ChatMessage(long src,long dst,long color,String str){
		nSrcUserID = src;
		nDstUserID = dst;
		nColor = color;
		nSize = 16;
		strMessage = str;
	}
}
