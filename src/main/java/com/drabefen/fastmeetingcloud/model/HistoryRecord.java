/*
 * Serializable pair of a network URL string and a long value, with plain getters and setters.
 */
package com.drabefen.fastmeetingcloud.model;

import java.io.Serializable;

public class HistoryRecord implements Serializable{
	private String netUrl;
	private long currentSecord;

	
	/**
	 * Both values are stored exactly as passed, with no null or range checks.
	 */
	public HistoryRecord(String netUrl, long currentSecord) {
		super();
		this.netUrl = netUrl;
		this.currentSecord = currentSecord;
	}
	
	public String getNetUrl() {
		return netUrl;
	}
	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public long getCurrentSecord() {
		return currentSecord;
	}

	public void setCurrentSecord(long currentSecord) {
		this.currentSecord = currentSecord;
	}
	
}
