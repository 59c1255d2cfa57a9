/*
 * Holds network settings: the server port, UDP port reuse, the MTU, and the proxy address with its
 * flags.
 */
package com.drabefen.nativeapi.adaptor;

public class NetworkParam {
	public long dwServerPort;
	public boolean bReuseUdpPort;
	public boolean bPreferLoginIP;
	public long dwMTU;
	public boolean bUserProxy;
	public String strProxyAddr;
	public boolean bEnableQos;
	public boolean bSetServerPort;
}
