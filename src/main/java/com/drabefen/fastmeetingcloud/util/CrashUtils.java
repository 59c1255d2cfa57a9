/*
 * Gathers text fragments for a crash report. These are the current time, OS build fields, the
 * first line of /proc/cpuinfo, memory totals, product and version data from ConfConfig's client
 * config, and session details from the cached login parameters and XmlUtil. The activity passed to
 * the constructor is needed only by getMemoryInfo and getRunInfo. The multi-field results are
 * semicolon-separated key:value strings.
 */
package com.drabefen.fastmeetingcloud.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.hardware.Camera;
import android.os.Build;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUtils {

	private Activity activity;

	public CrashUtils(Activity activity) {
		this.activity = activity;
	}

	public String getCurrentTime() {
		// Hyphens separate the time parts as well as the date parts, so no colons appear in the
		// result.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH-mm-ss");
		Date date = new Date(System.currentTimeMillis());

		return sdf.format(date);
	}

	public String getOSVersion() {
		return "SDK_INT:" + Build.VERSION.SDK_INT + ";" + "RELEASE:"
				+ Build.VERSION.RELEASE + ";" + "DISPLAY:" + Build.DISPLAY
				+ ";" + "MODEL" + Build.MODEL;

	}

	public String getCPUInfo() {

		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			// Reads only the first line and splits it at the first colon and its following
			// whitespace into at most two parts, returning the value part; a missing file or read
			// error gives null.
			String[] array = br.readLine().split(":\\s+", 2);
			for (int i = 0; i < array.length; i++)
				;
			return array[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("NewApi")
	public String getMemoryInfo() {

		// Without an activity no system service can be reached, so null is returned.
		if (activity == null) {
			return null;
		} else {
			ActivityManager am = (ActivityManager) activity
					.getSystemService(Activity.ACTIVITY_SERVICE);

			ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(outInfo);

			
			// MemoryInfo reports totalMem and availMem in bytes.
			return "Total:" + outInfo.totalMem + ";" + "Avail:"
					+ outInfo.availMem;
		}
	}

	public String getProductId() {
		// Each of these getters re-reads the client config instead of keeping a copy.
		ClientConfig clientConfig = ConfConfig.getInstance().ReadClientConfig();
		return clientConfig.strProductID;
	}

	public String getProductName() {
		ClientConfig clientConfig = ConfConfig.getInstance().ReadClientConfig();
		return clientConfig.strProductName;
	}

	public String getAPPVersion() {
		ClientConfig clientConfig = ConfConfig.getInstance().ReadClientConfig();
		return clientConfig.strClientVersion;
	}


	public String getRunInfo() {
		StringBuffer sb = new StringBuffer();
		// Needs a cached login entry; AudioState and DataState are always written as 0.
		LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
		sb.append("LoginSrvAddr:" + loginParam.strLastServerAddr + ";");
		sb.append("UserName:" + XmlUtil.getUsername(activity) + ";");
		sb.append("UserID:" + XmlUtil.getUserId(activity) + ";");
		sb.append("Right:" + XmlUtil.getUserLevel(activity) + ";");
		sb.append("AudioState:" +0 + ";");
		sb.append("DataState:" + 0 + ";");
		sb.append("RoomID:" + loginParam.dwLoginRoomID + ";");
		sb.append("RoomName:" + loginParam.strLastLoginRoomName);
		return sb.toString();
	}

	public String getCameraInfo() {
		// Camera.getNumberOfCameras counts every camera the device exposes; the result reads
		// "Number:" followed by that count.
		int number = Camera.getNumberOfCameras();
		return "Number:" + number;
	}
}
