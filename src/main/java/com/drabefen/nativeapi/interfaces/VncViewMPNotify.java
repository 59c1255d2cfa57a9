/*
 * The single callback through which the remote view reports a status value together with a view
 * ID.
 */
package com.drabefen.nativeapi.interfaces;

public interface VncViewMPNotify{

	public void OnVncViewMPNotify(long lViewID, long lStatus);

}
