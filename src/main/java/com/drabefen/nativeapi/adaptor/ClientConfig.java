/*
 * Gathers client configuration into public fields: product identity, terminal and client type
 * codes, name overlay and display switches, the initial window mode, default servers, and nested
 * ClientCapability and RoomConfig objects that stay null until assigned.
 */
package com.drabefen.nativeapi.adaptor;

public class ClientConfig {
	public int Series;
	public String strProductID;
	public String strProductName;
	public int TerminalType;
	public int ClientType;
	public String strClientVersion;
	public boolean bOverlayNameOnLocal;
	public boolean bOverlayNameOnRemote;
	public boolean bUseVirtualChannel;
	public boolean bShowUserListTree;
	public int nMaxVideoSplitCount;
	public boolean bSupportScreenDevice;

	public boolean bDataFullMode;
	public int nInitWndMode;
	public int nInitWndDataActive;
	public int nInitWndVideoRelayID;

	public ClientCapability ClientCapa;
	public RoomConfig config;
	
	public String strGroupName;
	public String strAdConfigLink;
	public String[] lsDefServer;
	public long wRoomAppID;
	public long wFrontSrvAppID;
}
