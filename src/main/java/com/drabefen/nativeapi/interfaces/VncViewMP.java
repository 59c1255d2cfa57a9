/*
 * One shared instance that shows a user's remote view on a SurfaceView through native code.
 * StartVncViewMP binds the user, the surface and the notify object. Later calls swap the surface,
 * set or read the view rectangle, and move or zoom the view until StopVncViewMP.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Rect;
import android.view.SurfaceView;

public class VncViewMP{

	private VncViewMP(){

	}

	public static VncViewMP getInstance(){
		return s_VncVieMP;
	}

	private static VncViewMP s_VncVieMP = new VncViewMP();
	/**
	 * Returns an int result from native code; the rectangle, move and zoom calls take effect only
	 * on a view that has been started.
	 */
	public native int StartVncViewMP(long lUserID, SurfaceView pWnd, VncViewMPNotify pNotify);
	public native void StopVncViewMP();

	public native void SetView(SurfaceView vncSurface);
	public native void SetViewRect(Rect rect);
	public native Rect GetViewRect();

	// 改变白板显示位置与大小
	public native void MoveViewPos(int startX, int startY, int endX, int endY);
	// 改变白板的大小
	public native void ZoomViewSize(int offsetX, int offsetY, int centerX, int centerY);

}
