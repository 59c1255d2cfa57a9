/*
 * Decides from the physical screen diagonal whether the device is treated as a phone in portrait
 * or as a larger screen in landscape. It uses that answer to lock the activity's orientation, pick
 * a layout and fill ScreenInfo's width and height. deviceSize stores the metrics it reads in the
 * static dm, and setScreenResolution reads them afterwards, so isPortBySize must run before dm is
 * used. It also reports raw screen width, height and status bar height, and builds a VideoParam
 * whose slip flag depends on the device model.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.drabefen.fastmeetingcloud.function.ScreenInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;

public class DeviceUtil {

	/** 特殊设备型号 */
	public static String[] deviceModes = new String[] {};

	public static DisplayMetrics dm;

	/** 是否智能手机为第一显示判断标准,英寸 */
	public final static double SIZE_PHONE_MAX = 6.8;
	/** 是否pad第二显示判断标准,英寸 */
	public final static int SIZE_PAD_MAX = 17;

	/**
	 * 判断是否为特殊设备
	 * 
	 * @return
	 */
	public static boolean isSpecialDevice() {
		// Returns true as soon as Build.MODEL contains any entry of deviceModes as a substring; a
		// null or empty model never matches.
		String deviceType = Build.MODEL;

		boolean isSpecial = false;
		for (int i = 0; i < deviceModes.length; i++) {
			if (!TextUtils.isEmpty(deviceType)
					&& deviceType.contains(deviceModes[i])) {
				isSpecial = true;
				break;
			}
		}
		return isSpecial;
	}

	/**
	 * 设置屏幕方向与布局
	 * 
	 * @param activity
	 * @param layoutPortrait
	 * @param layoutLandScape
	 */
	public static void setSceernOrient(final Activity activity,
			int layoutPortrait, int layoutLandScape) {

		if (activity != null) {
			boolean isPort = isPortBySize(activity);
			int orient = isPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			int layout = isPort ? layoutPortrait : layoutLandScape;

			activity.setRequestedOrientation(orient);
			activity.setContentView(layout);
		}
	}
	
	public static void setSceernOrient(final Activity activity,
			int layout) {

		if (activity != null) {
			boolean isPort = isPortBySize(activity);
			int orient = isPort ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

			activity.setRequestedOrientation(orient);
			activity.setContentView(layout);
		}
	}

	/**
	 * 获取设备屏幕对角线尺寸，单位英寸
	 * 
	 * @param activity
	 */
	private static double deviceSize(Activity activity) {
		double inches = 0;
		if (activity == null) {
			return inches;
		}
		// A fresh DisplayMetrics goes into the shared static dm so setScreenResolution can read
		// the same pixel sizes this diagonal came from.
		dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		// Diagonal in inches from width/xdpi and height/ydpi: 1080x1920 at 480 dpi gives 2.25 and
		// 4, so sqrt(5.0625 + 16) is about 4.59, and with density 3 the correction below makes it
		// about 1.79.
		inches = Math.sqrt(x + y);
		if (dm.density >= 3) {// 高密度设备按比例修正尺寸
			inches *= 0.39;
		}
		return inches;
	}

	/**
	 * 根据英寸判断是否竖屏
	 * 
	 * @return
	 */
	public static boolean isPortBySize(Activity activity) {
		double inches = deviceSize(activity);
		// Anything under 6.8 inches counts as portrait, including the 0 returned for a null
		// activity.
		return inches < SIZE_PHONE_MAX;
	}

	/**
	 * 设置实际分辨率
	 * 
	 * @param activity
	 */
	public static void setScreenResolution(Activity activity, boolean isFromURL) {
		// This call also refreshes dm; with a null activity the size is 0, so the portrait branch
		// runs on whatever dm already held.
		boolean isPort = isPortBySize(activity);

		if (isPort) {
			if (isFromURL) {
				ScreenInfo.WIDTH = dm.widthPixels;
				ScreenInfo.HEIGHT = dm.heightPixels;
			} else {
				// When not from a URL, portrait swaps the axes: a 1080x1920 screen gives WIDTH
				// 1920 and HEIGHT 1080.
				ScreenInfo.WIDTH = dm.heightPixels;
				ScreenInfo.HEIGHT = dm.widthPixels;
			}
		} else {
			ScreenInfo.WIDTH = dm.widthPixels;
			ScreenInfo.HEIGHT = dm.heightPixels;
		}
	}

	/**
	 * 获取当前设备的分辨率
	 * 
	 * @param activity
	 * @return
	 */
	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		// Uses its own local DisplayMetrics, leaving the static dm untouched.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm;
	}

	/**
	 * 获取设备宽高
	 * 
	 * @param activity
	 * @return
	 */
	public static int getDeviceWidth(Activity activity) {
		if (activity == null) {
			// -1 signals a missing activity rather than a size.
			return -1;
		}
		DisplayMetrics dm = getDisplayMetrics(activity);
		return dm.widthPixels;
	}

	public static int getDeviceHeight(Activity activity) {
		if (activity == null) {
			return -1;
		}

		DisplayMetrics dm = getDisplayMetrics(activity);
		return dm.heightPixels;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		Resources resources = activity.getResources();
		// Looks up the platform's own status_bar_height dimension by name and converts it to whole
		// pixels.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		int statusHeight = resources.getDimensionPixelSize(resourceId);

		Log.v("dbw", "Status height:" + statusHeight);

		return statusHeight;
	}

	public static VideoParam getVideoParam(boolean iscamera2) {
		VideoParam param = new VideoParam();
		boolean speiacal = isSpecialDevice();
		// Slip is enabled only when the model matches deviceModes and iscamera2 is true; every
		// other case gets false.
		param.bVSlip = speiacal ? iscamera2 : false;

		return param;
	}
}
