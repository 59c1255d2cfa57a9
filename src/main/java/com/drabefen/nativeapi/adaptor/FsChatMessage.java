/*
 * Copies a ChatMessage field by field and stamps the copy with the local time at construction,
 * formatted as an HH:mm:ss string.
 */
package com.drabefen.nativeapi.adaptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FsChatMessage extends ChatMessage {
	public String sendTime;
	/**
	 * Every field of msg is read directly, so a null argument throws NullPointerException.
	 */
	public FsChatMessage(ChatMessage msg){
		super();
		nSrcUserID = msg.nSrcUserID;
		nDstUserID = msg.nDstUserID;
		nColor = msg.nColor;
		nSize = msg.nSize;
		strMessage = msg.strMessage;
		SimpleDateFormat myFmt = new SimpleDateFormat("HH:mm:ss",Locale.CHINA);
	    Date d = new Date();
	    sendTime = myFmt.format(d);
	}
}
