/*
 * Carries audio settings as public fields with preset defaults: encoder id 5, nAGC, nANS and nAEC
 * set to 1, nVAD, nFEC and bAudioEngine set to 0, device indexes at 0, both auto-adjust switches
 * on, and both volumes at 100.
 */
package com.drabefen.nativeapi.adaptor;

public class AudioParam {
	public int nEncoderID = 5;
	public int nAGC = 1;
	public int nANS = 1;
	public int nAEC = 1;
	public int nVAD = 0;
	public int nFEC = 0 ;//Forward error correction
	public int bAudioEngine = 0;
	public int nCapInput;
	
	public int nCapDevIndex = 0 ;
	public int nPlayDevIndex = 0;
	public String strLastCapDevName;
	public String strLastPlayDevName;
	public boolean bCapVolumeAutoAdjust = true;
	public boolean bAutoAdjust = true;
	
	public int nCapVolume = 100;
	public int nPlayVolume = 100;
}
