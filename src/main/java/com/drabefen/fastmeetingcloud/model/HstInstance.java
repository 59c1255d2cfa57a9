/*
 * Holds process-wide UI state for the display code: cached DisplayMetrics and Display, popup and
 * dialog width calculations, and flags for server link, data switching, main orientation, meeting
 * exit and the camera permission dialog. The instance is created at class load and returned by a
 * synchronized getter, but the fields themselves are read and written without locking. The popup
 * width getters depend on setDisplayMetrics having been called; until then, or when the width is
 * under 100 pixels, they return fixed fallback widths.
 */
package com.drabefen.fastmeetingcloud.model;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.drabefen.fastmeetingcloud.util.DeviceUtil;

/**
 * Global instance using by the view display
 * 
 *
 */
public class HstInstance {
	private static HstInstance instance = new HstInstance();

	// public method,for get instance
	public synchronized static HstInstance getInstace() {
		return instance;
	}

	/**
	 * Filled by the first getDisplay call and then returned for every later activity.
	 */
	private Display display;

	private DisplayMetrics displayMetrics;

	/**
	 * 服务器连接是否成功
	 */
	public boolean isStartLink;

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	public int getPopMenuWidth() {
		// For example, a widthPixels of 1080 gives 360; null metrics or a width under 100 give
		// 400.
		if (displayMetrics == null || displayMetrics.widthPixels < 100) {
			return 400;
		}

		int width = displayMetrics.widthPixels / 3;

		return width;
	}

	public int getPopSwitchWidth() {
		if (displayMetrics == null || displayMetrics.widthPixels < 100) {
			// Same one-third formula as the menu width, but the fallback is 300 instead of 400.
			return 300;
		}

		// 默认设置成屏幕的1/3
		int width = displayMetrics.widthPixels / 3;

		return width;
	}

	public int getPopAttendWidth() {
		if (displayMetrics == null || displayMetrics.widthPixels < 100) {
			return 600;
		}

		// Multiplies before dividing, so for 1080 the result is 4320 / 7 = 617 after integer
		// truncation.
		int width = displayMetrics.widthPixels * 4 / 7;

		return width;
	}

	public int getPopShareWidth() {
		if (displayMetrics == null || displayMetrics.widthPixels < 100) {
			return 300;
		}

		// The share popup spans the full screen width.
		int width = displayMetrics.widthPixels;

		return width;
	}

	private boolean isSwitchData = false;

	public boolean isSwitchData() {
		return isSwitchData;
	}

	public void setSwitchData(boolean isSwitchData) {
		this.isSwitchData = isSwitchData;
	}

	public boolean isStartLink() {
		return isStartLink;
	}

	public void setStartLink(boolean isStartLink) {
		this.isStartLink = isStartLink;
	}

	/**
	 * Builds centered FrameLayout params whose height wraps its content and whose width depends on
	 * device type and orientation. For example, a phone in portrait at width 1080 gets 810, a
	 * phone in landscape at 1920 gets 960, and a tablet at 1920 gets 640.
	 */
	public FrameLayout.LayoutParams setDiloagLayoutParam(Activity activity){
		int width = FrameLayout.LayoutParams.WRAP_CONTENT;
		FrameLayout.LayoutParams layout = null;
		boolean isPort = DeviceUtil.isPortBySize(activity);
		boolean isOrientationPort = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// 如果是手机的话就是全屏宽度的3/4显示
		if (isPort) {
			// 如果是竖屏就竖屏下显示

			if (isOrientationPort) {
				width = getDisplay(activity).getWidth() * 3 / 4;
			} else {
				// 横屏就全屏宽度的1/2显示
				width = getDisplay(activity).getWidth() / 2;
			}

		} else {
			// 平板全屏宽度的三分之一显示
			width = getDisplay(activity).getWidth() / 3;
		}

		layout = new FrameLayout.LayoutParams(width,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER;

		return layout;
	}
	
	public Display getDisplay(Activity activity) {
		if (display == null) {
			// The Display from the first activity passed in is cached and reused for all later
			// calls, whatever activity they pass.
			display = activity.getWindowManager().getDefaultDisplay();
		}
		return display;
	}
	
	private boolean isPortMain = true;
	private boolean isFront = true;
	
	

	
	public boolean isPortMain() {
		return isPortMain;
	}

	public void setPortMain(boolean isPortMain) {
		this.isPortMain = isPortMain;
	}

	public boolean isFront() {
		return isFront;
	}

	private boolean isExitMeeting = false;

	public boolean isExitMeeting() {
		return isExitMeeting;
	}

	public void setExitMeeting(boolean isExitMeeting) {
		this.isExitMeeting = isExitMeeting;
	}

	/**
	 * 是否显示摄像头权限弹窗
	 */
	private boolean isShowCameraPermisson = true;

	public boolean isShowCameraPermisson() {
		return isShowCameraPermisson;
	}

	public void setShowCameraPermisson(boolean isShowCameraPermisson) {
		this.isShowCameraPermisson = isShowCameraPermisson;
	}

	
}
