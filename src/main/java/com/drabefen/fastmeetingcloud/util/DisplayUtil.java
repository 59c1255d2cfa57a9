/*
 * Returns the display metrics held by the activity's resources and logs the width and height in
 * pixels.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 获取设备的分辨率，宽高
 * 
 */

public class DisplayUtil {

	/**
	 * 获取设备分辨率
	 * 
	 * @param activity
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		Log.i("DisplayUtil", "宽*高:" + dm.widthPixels + "*" + dm.heightPixels);

		return dm;
	}
}
