/*
 * Holds one room member's profile, rights, chat, talk and media state. Each instance builds its
 * own VideoChannelManager and AudioChannel, so one user's video channel list and audio channel
 * state are not shared with another instance unless a field is reassigned.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomUserInfo {
	/**
	 * These online and offline codes, 0 and 1, run opposite to USER_STATE, where offline is 0 and
	 * online is 1.
	 */
	public static final int USER_ONLINE = 0;
	public static final int USER_OFFLINE = 1;
	/**
	 * TERMINAL values 1 to 4 match TERMINALTYPE; unknown is 0 here but 5 there.
	 */
	public static final int TERMINAL_UNKNOWN = 0;
	public static final int TERMINAL_DESKTOP = 1;
	public static final int ERMINAL_HARD = 2;
	public static final int TERMINAL_MOBILE = 3;
	public static final int TERMINAL_TELEPHONE = 4;
	/**
	 * Rights rise from 1 for listener to 3 for chair.
	 */
	public static final int USERRIGHT_LISTENER = 1;
	public static final int USERRIGHT_ATTENDER = 2;
	public static final int USERRIGHT_CHAIR = 3;
	public static final byte STATE_BOOL_FALSE = 0;
	public static final byte STATE_BOOL_TRUE = 1;
	/**
	 * These three codes equal the 0, 1 and 2 of the State enum.
	 */
	public static final byte STATE_NONE = 0;
	public static final byte STATE_WAITING = 1;
	public static final byte STATE_DONE = 2;

	public long dwUserID;
	public String strUserName;
	public String strNickName;
	public String strDeptID;
	public String strUserIP;
	public byte bUserState;
	public byte bSex;
	public byte bUserLevel;
	public String strTel;
	public String strMobile;
	public String strEMail;
	public byte bUserType;
	public byte bCallRight;
	public byte bUserRight;
	public long dwBuyServer;
	public byte bWBMarkState;
	public byte bAudioOutMute;
	public byte bVideoShareID;
	public byte bAudioShareID;
	public byte bPrivateTalkState;
	public long dwPrivateTalkDstUserID;
	public byte bDataState;
	public String strNodeID;
	public byte bEnableChat;
	public int nSeatList;
	public int TerminalType;
	public byte bVNCState;
	public byte bEnableWaterMark;
	/**
	 * Created at construction, so vclmgr is non-null for every new instance.
	 */
	public VideoChannelManager vclmgr = new VideoChannelManager();
	public AudioChannel audioChannel = new AudioChannel();
	public byte bGroupState;
}
