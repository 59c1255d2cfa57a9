/*
 * Bundles an AudioParam with the lists of play and capture device names.
 */
package com.drabefen.nativeapi.adaptor;

public class RemoteAudioParam {
	

	public AudioParam ClientCapa;
	public String[] lsPlayDevice;
	public String[] lsCapDevice;
	
}
