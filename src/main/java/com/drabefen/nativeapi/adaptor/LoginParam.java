/*
 * Collects login inputs and remembered choices: server addresses, user and nick name lists, user
 * and room passwords, save-password and auto-login switches, the last used names and server, the
 * target room id, and several run-mode flags. All of them are public fields left at Java defaults.
 */
package com.drabefen.nativeapi.adaptor;

public class LoginParam {
	public String[] lsServerAddr;
	public int nUserLoginType;
	public String[] lsUserName;
	public String[] lsNickName;
	public String strUserPassword;
	public String strRoomPassword;
	public boolean bSaveUserPassword;
	public boolean bAutoLogin;
	public String strLastUserName;
	public String strLastNickName;
	public String strLastServerAddr;
	public String strLoginAddrLink;
	public long dwLoginRoomID;
	public String strLastLoginRoomName;
	public String strRunSeq;
	public boolean bMainSpeakerWhenException;
	public boolean bExitNormalOnMeetingRoom;
	public boolean bRunFromCmdLine;
	public boolean bLoginWithUnRegister;
	public long dwMeetingModel;
	public boolean bSetServerAddr;
	
}
