/*
 * Plain mutable holder for login, server and video settings; ConfigService keeps one shared
 * instance, fills it from SharedPreferences and writes it back, so field changes persist only
 * after SaveConfig.
 */
package com.drabefen.fastmeetingcloud.function;

public class ConfigEntity {
	public boolean isStartByParam = false;
	public boolean IsSaveNameAndPw;
	public boolean IsSaveDefaultServer;// 是否保存默认服务器
	public String serverIp = "";
	public String serverIpHistory = "";
	public boolean serverLoginMode = false;

	// 通过文件登陆
	public String name = "";
	public String password = "";

	// 通过会议室编号登陆
	public long nRoomID;
	public String strRoomNodeID = "";

	// 通过会议id登陆
	public String meetingid;
	public String nickname = "";

	// 共同参数
	public String roomName = "";
	public boolean showOfflineUser = false;

	// 视频参数
	public String vedioSize = "";
	public String serverVideoSize = "";
	public int vedioModel=0;
	public int vedioFrameRate;
	public int vedioBitrate;
	public int nCodec = 0;

	// 上一次会议程序是否正常退出
	public boolean isNormalExit;
	// 登陆的方式是否是通过会议室号
	public boolean isLoginByRoomID;

	/**
	 * Used for logging; includes only mode, display and video fields, leaving out names,
	 * credentials and server addresses.
	 */
	@Override
	public String toString() {
		return "serverLoginMode,=" + serverLoginMode + ",showOfflineUser="
				+ showOfflineUser + ",vedioSize" + vedioSize
				+ ",vedioFrameRate" + vedioFrameRate + ",vedioBitrate"
				+ vedioBitrate + ",isNormalExit" + isNormalExit
				+ ",isLoginByRoomID" + isLoginByRoomID;
	}
}
