/*
 * Static layout state for the video grid: rows, columns, screen and video sizes, and a display
 * mode limited to the counts in screens.
 */
package com.drabefen.fastmeetingcloud.function;

public class ScreenInfo {
	public final static int SCREEN_SPECIAL = 6;
	public static int row = 2;
	public static int col = 2;
	public static int HEIGHT;
	public static int WIDTH;
	/* 屏幕视频大小 */
	public static int vWidth;
	public static int vHeight;
	public final static int TRAININGMAXMODE = 2;// 培训模式视频窗口数
	public final static int MAXMODE = 9;// 会议最大视频窗口数

	public static int DisplayMode = 4;
	public final static int[] screens = { 1, 4, 6, 9 };

	/**
	 * Sets DisplayMode to num when it is one of screens and to 4 otherwise; for example, 6 stores
	 * 6 and 5 stores 4.
	 */
	public static void setWndScreen(int num) {
		for (int i = 0; i < screens.length; i++) {
			if (num == screens[i]) {
				DisplayMode = num;
				break;
			}else {
				DisplayMode = 4;
			}
		}
	}
}
