/*
 * Holds two id strings, a title and an int icon id for one meeting document resource; the values
 * are exposed both as public fields and as getters.
 */
package com.drabefen.fastmeetingcloud.model;

public class MeetingDocResource {
	public String parentId;
	public String curId;
	public String title;
	public int iconId;
	
	
	/**
	 * The arguments come in the order parentId, curId, title, iconId, and each one is stored as
	 * passed.
	 */
	public MeetingDocResource(String parentId, String curId, String title,
			int iconId) {
		super();
		this.parentId = parentId;
		this.title = title;
		this.iconId = iconId;
		this.curId = curId;
	}
	public String getParentId() {
		return parentId;
	}
	public String getTitle() {
		return title;
	}
	public int getIconId() {
		return iconId;
	}
	
	public String getCurId() {
		return curId;
	}

	
}
