/*
 * Treats a call as a fast click when it comes less than 200 ms after the previous call.
 */
package com.drabefen.fastmeetingcloud.util;

public class UiUtil {

	private static long lastClickTime = 0;

	/**
	 * 判断是不是两次点击时间间隔太短
	 * @return
	 */
	public synchronized static boolean isFastClick() {
		boolean flag = false;
		long time = System.currentTimeMillis();
		if (lastClickTime == 0) {
			lastClickTime = time;
		} else {
			if ((time - lastClickTime) < 200) {
				flag = true;
			}
			// The time is stored on each call, fast or not, so calls at 1000, 1150 and 1300 ms
			// return false, true, true, and one at 1600 returns false.
			lastClickTime = time;
		}
		return flag;
	}

}
