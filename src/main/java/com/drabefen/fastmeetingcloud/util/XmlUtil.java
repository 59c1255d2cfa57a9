/*
 * Stores the app's settings and session values in one private SharedPreferences file named by
 * XML_TABLE, with each value under its own key. Every getter opens that file, reads its key with a
 * fallback default, and returns a fixed value when the context is null. Every setter writes one
 * key and does nothing when the context is null. Setters write in one of two ways: commit writes
 * synchronously on the calling thread, while apply queues the write in the background. showGider
 * combines the stored introduce flag with a comparison of the stored and installed version names,
 * so on version grounds it keeps returning true until setVersion records the installed version.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class XmlUtil {
	/**
	 * Name of the preferences file that every method here reads and writes; renaming it would make
	 * all values saved under the old name invisible to these getters.
	 */
	private static String XML_TABLE = "HstXml";
	/**
	 * Each key must stay distinct from the others, or two settings would overwrite each other;
	 * changing a key's text means values already saved under the old text are no longer found.
	 */
	private static String XML_ITEM_SPEECH = "speech";
	private static String XML_ITEM_SOUND = "soundSwitch";
	private static String XML_ITEM_RECEIVE_VIDEO = "receiveVideo";
	private static String XML_ITEM_FIRST_TRYOUT_DIALOG = "firstTryoutDialog";
	/**
	 * 第一次显示发言推荐dialog
	 */
	private static String XML_ITEM_FIRST_SHOW_POPUP = "firstShowPopup";
	private static String XML_ITEM_NATIVE_CRASH = "nativeCrash";
	private static String XML_ITEM_NEED_UPDATE = "needUpdate";
	private static String XML_ITEM_USERNAME = "username";
	private static String XML_ITEM_USER_ID = "userId";
	private static String XML_ITEM_USER_LEVEL = "userLevel";
	private static String XML_ITEM_ROOM_ID = "room_id";
	private static String XML_ITEM_ROOM_NAME = "room_name";
	private static String XML_ITEM_NICK_NAME = "nick_name";
	private static String XML_ITEM_CRASH_TIME = "crash_time";
	private static String XML_ITEM_ACCOUNT_SAVE = "accountSave";
	private static String XML_ITEM_INTRODUCE_NEED = "introduceNeed";
	private static String XML_ITEM_VERSION = "version";
	private static String XML_ITEM_MAIN_GUIDE = "mainGuide";
	private static String XML_ITEM_CAHT_MSG = "chatMsg";
	private static String XML_ITEM_DATANET_REMIND = "dataNetRemind";
	private static String XML_ITEM_DEVICE_ID = "deviceId";
	/**
	 * native 崩溃时，记录产生的crash文件名
	 */
	private static String XML_ITEM_POST_FILE_NAME = "postCrashFile";


	/**
	 * Returns false both for a null context and when the speech mode was never saved.
	 */
	public static boolean getSpeechMode(Context context) {
		boolean result = false;
		if (context != null) {

			SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
					Context.MODE_PRIVATE);
			result = spf.getBoolean(XML_ITEM_SPEECH, false);
		}
		return result;
	}

	public static void setSpeechMode(Context context, boolean mode) {
		if (context != null) {

			SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
					Context.MODE_PRIVATE);
			Editor editor = spf.edit();
			editor.putBoolean(XML_ITEM_SPEECH, mode);
			// commit writes to disk before returning and reports success as a boolean, which this
			// method ignores.
			editor.commit();
		}
	}

	public static boolean getSoundSwitch(Context context) {
		boolean result = false;
		if (context != null) {

			SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
					Context.MODE_PRIVATE);
			result = spf.getBoolean(XML_ITEM_SOUND, false);
		}
		return result;
	}

	public static void setSoundSwitch(Context context, boolean is_open) {
		if (context != null) {

			SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			editor.putBoolean(XML_ITEM_SOUND, is_open);
			editor.commit();
		}
	}
	
	/**
	 * Returns null only for a null context; when nothing was saved it returns "", so callers need
	 * to handle both.
	 */
	public static String getAccount(Context context) {
		String s = null;
		
		if (context == null) {
			return s;
		}
		
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		s = spf.getString(XML_ITEM_ACCOUNT_SAVE, "");
		
		return s;
	}

	public static void setAccount(Context context, String account) {
		if (context == null) {
			return;
		}
		
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		// In SharedPreferences, putString with a null value removes the key, so
		// setAccount(context, null) makes getAccount return "" afterwards.
		editor.putString(XML_ITEM_ACCOUNT_SAVE, account);
		editor.commit();
		
	}

	/**
	 * 设置启动引导页面
	 * @param context
	 * @param need
	 */
	public static void setIntoduceNeed(Context context,boolean need) {
		if (context == null) {
			return;
		}
		
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean(XML_ITEM_INTRODUCE_NEED, need);
		editor.commit();
	}
	
	/**
	 * 判断是否需要启动引导页面
	 * @param context
	 * @return
	 */
	public static boolean showGider(Context context) {
		
		// Both getIntoduceNeed and getVersion have defaults chosen so that a fresh install (no
		// keys saved yet) leads to a true result.
		boolean need = getIntoduceNeed(context);
		boolean versionChange = false;
		String curVersion = getApkVersion(context);
		String oldVersion = getVersion(context);
		
		// Example: stored "2.1" with installed "2.2" gives a change; stored "2.2" with installed
		// "2.2" gives none.
		if (!TextUtils.isEmpty(oldVersion) && !TextUtils.isEmpty(curVersion)) {
			versionChange = !curVersion.equals(oldVersion);
		}else if (TextUtils.isEmpty(oldVersion)) {
			// Nothing stored yet (first run, or a null context) counts as a change. If the stored
			// value exists but the installed name is empty, neither branch runs and versionChange
			// stays false.
			versionChange = true;
		}
		
		// The guide is shown when either the introduce flag is still set or the version differs;
		// clearing only one of them is not enough to hide it.
		return need || versionChange;
	}
	
	/**
	 * Returns "" when the context is null or the package lookup fails, so callers never get null
	 * from this path.
	 */
	private static String getApkVersion(Context context) {
		String version = "";
		if (context == null) {
			return version;
		}
		
		try {
			// Reads versionName from the app's own package info with no extra flags.
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On a failed lookup the stack trace is printed and version keeps its initial "".
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * 获取软件版本号
	 * @param context
	 * @return
	 */
	public static String getVersion(Context context) {
		// Returns "" for a null context or when setVersion has never run; showGider treats that ""
		// as a version change.
		String version;
		
		if (context == null) {
			version = "";
		}else {
			SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
					Context.MODE_PRIVATE);
			version = spf.getString(XML_ITEM_VERSION, "");
		}
		
		return version;
	}
	
	/**
	 * 获取是否需要引导页面
	 * @param context
	 * @return
	 */
	public static boolean getIntoduceNeed(Context context) {
		// Defaults to true for a null context and when unset, so the guide is requested until
		// setIntoduceNeed(context, false) is called.
		boolean need = true;
		
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
					Context.MODE_PRIVATE);
			need = spf.getBoolean(XML_ITEM_INTRODUCE_NEED, true);
		}
		
		return need;
	}
	
	/**
	 * 设置软件版本号
	 * @param context
	 */
	public static void setVersion(Context context) {
		if (context != null) {
			SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// Saves the installed version name rather than a value passed by the caller. If the
			// lookup failed and "" is saved, showGider keeps returning true.
			editor.putString(XML_ITEM_VERSION, getApkVersion(context));
			editor.commit();
		}
	}

	/**
	 * 设置接收视频规则
	 * @param context
	 * @param way
     */
	public static void setReceiveVideo(Context context, int way) {
		if (context == null) {
			return ;
		}else if (way != Constant.VIDEO_RECEIVE_NULL && way != Constant.VIDEO_RECEIVE_WIFI && way != Constant.VIDEO_RECEIVE_WIFI_DATA) {
			return ;
		}
		SharedPreferences sp = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt(XML_ITEM_RECEIVE_VIDEO, way);
		// apply returns at once and writes asynchronously, though a getReceiveVideo call right
		// after still sees the new value.
		edit.apply();
	}

	/**
	 * 获取接收视频规则
	 * @param context
	 * @return
     */
	public static int getReceiveVideo(Context context) {
		// VIDEO_RECEIVE_WIFI_DATA is the fallback both for a null context and when no mode was
		// ever saved.
		int way = Constant.VIDEO_RECEIVE_WIFI_DATA;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			way = sp.getInt(XML_ITEM_RECEIVE_VIDEO, Constant.VIDEO_RECEIVE_WIFI_DATA);
		}
		return way;
	}

	/**
	 * 获取是否需要显示首页的手势引导页面
	 * @param context
	 * @return
	 */
	public static boolean getMainGuide(Context context) {
		// A null context yields true, but a readable file with no saved key yields false from the
		// getBoolean default below.
		boolean guide = true;
		if (context == null) {
			return guide;
		}
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		guide = spf.getBoolean(XML_ITEM_MAIN_GUIDE, false);
		return guide;
	}

	public static void setMainGuide(Context context, boolean guide) {
		if (context == null) {
			return;
		}
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean(XML_ITEM_MAIN_GUIDE, guide);
		editor.commit();
	}

	public static String getChatMsg(Context context) {
		// Like getAccount, this returns null for a null context and "" when no message was saved.
		String s = null;
		if (context == null) {
			return s;
		}
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		s = spf.getString(XML_ITEM_CAHT_MSG, "");
		return s;
	}

	public static void setChatMsg(Context context, String msg) {
		if (context == null) {
			return;
		}
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString(XML_ITEM_CAHT_MSG, msg);
		editor.commit();
	}

	/**
	 * 获取是否显示流量提示
	 * @param context
	 * @return
     */
	public static boolean getDataRemind(Context context) {
		// Defaults to true in both the null-context and unset cases, so the data-usage reminder
		// shows until it is turned off.
		boolean remind = true;
		if (context == null) {
			return remind;
		}
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		remind = spf.getBoolean(XML_ITEM_DATANET_REMIND, true);
		return remind;
	}

	/**
	 * 设置是否显示流量提示
	 * @param context
	 * @param remind
     */
	public static void setDataRemind(Context context, boolean remind) {
		if (context == null) {
			return;
		}
		SharedPreferences spf = context.getSharedPreferences(XML_TABLE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean(XML_ITEM_DATANET_REMIND, remind);
		editor.commit();
	}

	/**
	 * 检测是否首次进入会议显示主演弹框
	 * @param context
	 * @return
	 */
	public static boolean isFirstShowTryoutDialog(Context context) {
		// Defaults to true until setFirstShowTryoutDialog saves false.
		boolean isFirst = true;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			isFirst = sharedPreferences.getBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, true);
		}
		return isFirst;
	}

	/**
	 * 设置是否首次进入会议
	 * @param context
	 * @param isFirst
     */
	public static void setFirstShowTryoutDialog(Context context, boolean isFirst) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, isFirst);
			// Saved with apply, so the write happens in the background.
			editor.apply();
		}
	}

	/**
	 * 设置需要更新状态
	 * @param context
     */
	public static void setNeedUpdateFlag(Context context, boolean isNeedUpdate) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(XML_ITEM_NEED_UPDATE, isNeedUpdate);
			editor.apply();
		}
	}

	/**
	 * 判断是否需要更新
	 * @param context
	 * @return
     */
	public static boolean getNeedUpdateFlag(Context context) {
		// Defaults to false in both the null-context and unset cases.
		boolean isNeedUpdate = false;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			isNeedUpdate = sharedPreferences.getBoolean(XML_ITEM_NEED_UPDATE, false);
		}
		return isNeedUpdate;
	}

	/**
	 * 获取是否第一次显示join popup
	 * @param context
	 * @return
	 */
	public static boolean isFirstShowJoinPopup(Context context) {
		boolean isFirst = true;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			// The key defaults to true, so the join popup counts as first-time until
			// setFirstShowJoinPopup saves false.
			isFirst = sharedPreferences.getBoolean(XML_ITEM_FIRST_SHOW_POPUP, true);
		}
		return isFirst;
	}

	/**
	 * 设置第一次显示join popup
	 * @param context
	 * @param isFirst
     */
	public static void setFirstShowJoinPopup(Context context, boolean isFirst) {
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(XML_ITEM_FIRST_SHOW_POPUP, isFirst);
			editor.apply();
		}
	}

	public static void setNativeCrashFlag(Context context, boolean flag) {
		if (context != null) {
			// Logs every change of the flag, so it can be traced against later getNativeCrashFlag
			// reads.
			LogUtil.i("XmlUtil", "setNativeCrashFlag() flag=" + flag);
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(XML_ITEM_NATIVE_CRASH, flag);
			editor.commit();
		}
	}

	public static boolean getNativeCrashFlag(Context context) {
		// A null context yields true, but with a context the getBoolean fallback is false, so a
		// flag that was never saved reads as no crash.
		boolean flag = true;
		if (context != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
			flag = sharedPreferences.getBoolean(XML_ITEM_NATIVE_CRASH, false);
			LogUtil.i("XmlUtil", "getNativeCrashFlag() flag=" + flag);
		}
		return flag;
	}

	public static void saveUserName(Context context, String username) {
		// Null or empty names are ignored, so this method cannot clear a saved username; the
		// previous value stays.
		if (context == null || TextUtils.isEmpty(username)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_USERNAME, username);
		editor.apply();
	}

	public static String getUsername(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_USERNAME, "");
	}

	/**
	 * Unlike the other string setters, this has no emptiness check: "" is stored as-is, and null
	 * removes the key, so getUserId then falls back to "-1".
	 */
	public static void saveUserId(Context context, String userId) {
		if (context == null) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_USER_ID, userId);
		editor.commit();
	}

	public static String getUserId(Context context) {
		if (context == null) {
			// "-1" is returned both for a null context and when no id was saved.
			return "-1";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_USER_ID, "-1");
	}

	public static void saveUserLevel(Context context, String userLevel) {
		// A null or empty level is ignored, and the previous level is kept.
		if (context == null || TextUtils.isEmpty(userLevel)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_USER_LEVEL, userLevel);
		editor.apply();
	}

	public static String getUserLevel(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_USER_LEVEL, "");
	}

	public static void saveRoomId(Context context, String Id) {
		// An empty id is ignored; the write uses apply, so it runs in the background.
		if (context == null || TextUtils.isEmpty(Id)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_ROOM_ID, Id);
		editor.apply();
	}

	public static String getRoomId(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_ROOM_ID, "");
	}

	public static void saveRoomName(Context context, String roomName) {
		// An empty room name is ignored; unlike saveRoomId, this uses commit and writes
		// synchronously.
		if (context == null || TextUtils.isEmpty(roomName)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_ROOM_NAME, roomName);
		editor.commit();
	}

	public static String getRoomName(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_ROOM_NAME, "");
	}

	public static void saveNickName(Context context, String nickname) {
		// A null or empty nickname is ignored, and the stored one is kept.
		if (context == null || TextUtils.isEmpty(nickname)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_NICK_NAME, nickname);
		editor.apply();
	}

	public static String getNickName(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_NICK_NAME, "");
	}

	public static void setDeviceId(Context context, String deviceId) {
		// A null or empty device id leaves any earlier saved id untouched.
		if (context == null || TextUtils.isEmpty(deviceId)) {
			return;
		}

		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_DEVICE_ID, deviceId);
		editor.commit();
	}

	public static String getDeviceId(Context context) {
		// Returns "" for a null context or when no device id was ever saved.
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_DEVICE_ID, "");
	}

	public static void saveCrashTime(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// Stores wall-clock milliseconds since the epoch, replacing any earlier crash time, so
		// only the latest crash is kept.
		editor.putLong(XML_ITEM_CRASH_TIME, System.currentTimeMillis());
		editor.commit();
	}

	public static long getCrashTime(Context context) {
		if (context == null) {
			// -1 means no crash time is available, either because the context is null or because
			// saveCrashTime never ran.
			return -1;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(XML_ITEM_CRASH_TIME, -1);
	}

	/**
	 * 保存native 崩溃时，记录产生的crash文件名
	 * @param context
	 * @param fileName
     */
	public static void setPostCrashFileName(Context context,String fileName) {
		// An empty file name is ignored, so an earlier recorded name survives until a non-empty
		// one replaces it.
		if (context == null || TextUtils.isEmpty(fileName)) {
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(XML_ITEM_POST_FILE_NAME, fileName);
		editor.commit();
	}

	/**
	 * 获取native上次崩溃时，记录文件名
	 * @param context
     */
	public static String getPostCrashFileName(Context context) {
		// Returns "" when no crash file name was recorded or the context is null.
		if (context == null) {
			return "";
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(XML_TABLE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(XML_ITEM_POST_FILE_NAME, "");
	}
}
