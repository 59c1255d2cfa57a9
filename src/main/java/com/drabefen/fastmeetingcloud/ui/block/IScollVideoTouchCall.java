/*
 * Callbacks receiving the MotionEvent of a confirmed single tap, long press or double tap.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.view.MotionEvent;

public interface IScollVideoTouchCall
{
	public void onSingleTapConfirmed(MotionEvent event);

	public void onLongPress(MotionEvent event);
	
	public void onDoubleTap(MotionEvent event);
}
