package com.drabefen.nativeapi.adaptor;

/**
 * One row of the chat list: time, "who to whom" label, text, and direction (msgType true =
 * received, false = sent). The getters are for the chat list adapter.
 */
public class ChatMsgEntity {
	/**
	 * Every field stays null (msgType false, so "sent") until set; the setters take any value,
	 * null included, and check nothing.
	 */
	private String date;
	private String name;
	private String text;
	private boolean msgType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
