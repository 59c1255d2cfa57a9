/*
 * Describes one OSD item by its position, size and color value.
 */
package com.drabefen.nativeapi.adaptor;

public class OSDSetting {
	public int nPos;
	public int nSize;
	public long dwColor;
}
