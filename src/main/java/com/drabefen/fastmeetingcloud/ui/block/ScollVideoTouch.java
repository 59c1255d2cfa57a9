/*
 * Turns touches on a small video view into single taps, double taps, long presses and scroll
 * decisions. onTouch classifies each gesture at finger-up and posts two messages to a Handler: an
 * immediate tap count and a single-tap report delayed 250 ms. A second tap counted within 250 ms
 * reports a double tap and cancels the pending single-tap message; otherwise the delayed message
 * reports a single tap. Results go to the call field.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class ScollVideoTouch implements View.OnTouchListener {
	private final static int MOVE_DISTANCE = 10;
	private final static int TIME_LONG_PRESS = 3000;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private float movingX;
	private float movingY;
	private long startTime;
	private long endTime;
	private long firstTime;
	private long senconTime; 
	private Context context;
	private final static int MSG_DOWN = 1; //开始事件类型
	private final static int MSG_WAITING = 2; //WAITING事件类型
	private final static int TIME_LIMIT = 250; //双击检测时间阀值，单位毫秒
	private int touchCount = 0; 
	private boolean isMove = false;
	public boolean isbig;
	
	public ScollVideoTouch(Context context) {
			this.context = context;
	}
	private IScollVideoTouchCall call = new IScollVideoTouchCall() {

		@Override
		public void onSingleTapConfirmed(MotionEvent event) {

		}

		@Override
		public void onDoubleTap(MotionEvent event) {
			
		}

		@Override
		public void onLongPress(MotionEvent event) {

		}
	};

	/**
	 * Created without a Looper argument, so messages run on the looper of the thread that builds
	 * this listener; that thread also reads and writes touchCount and firstTime.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWN:
				touchCount++;
				if (touchCount == 1) {
					firstTime = System.currentTimeMillis();

				} else if (touchCount == 2) {
					senconTime = System.currentTimeMillis();
					// Example: the first up is handled at t=1000 and the second at t=1180, and 180
					// < 250 gives a double tap. If the second came at t=1300, the first up's
					// single-tap message would already have fired at 1250 and reset the count, so
					// the second tap would count as a new first tap.
					if ((senconTime - firstTime) < TIME_LIMIT) {
						resetData();
						call.onDoubleTap((MotionEvent)msg.obj);		
						handler.removeMessages(MSG_WAITING);
				
					}
				} else {
					// A third count without a report resets the counter to zero and reports
					// nothing.
					touchCount = 0;
				}
		
				break;
			case MSG_WAITING:
				 call.onSingleTapConfirmed((MotionEvent)msg.obj);
				 resetData();
				break;
			}
		};
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isMove = false;
			startTime = System.currentTimeMillis();
			startX = event.getRawX();
			startY = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			endTime = System.currentTimeMillis();
			endX = event.getRawX();
			endY = event.getRawY();
			// A press is long only after 3000 ms with under 10 px of travel on both axes, and then
			// no tap messages are posted; neither are they after a drag.
			if (isLongPress()) {
                handler.removeMessages(MSG_WAITING);
				call.onLongPress(event);
			} else if (!isMove) {
			
		
				Message msg = new Message();
				msg.what = MSG_DOWN;
				// The framework recycles the event once onTouch returns, so the messages carry copies.
				msg.obj = MotionEvent.obtain(event);
				handler.sendMessage(msg);			
							
				Message waitingMsg = new Message();
				waitingMsg.what = MSG_WAITING;
				waitingMsg.obj = MotionEvent.obtain(event);
				handler.sendMessageDelayed(waitingMsg, TIME_LIMIT);
				
			}if (isMove) {
				isMove = false;
			}
			// The tap counters are cleared by the handler once a single or double tap is reported.
			break;
		case MotionEvent.ACTION_MOVE:
			movingX = event.getRawX();
			movingY = event.getRawY();
			// A drag needs more than 10 px of travel on both axes. Example: moving from (100,100)
			// to (115,112) is a drag, and since 15 > 12 it is horizontal, so returning false lets
			// the parent take it. (115,105) is still a tap candidate.
			if ((Math.abs(movingX -startX) > MOVE_DISTANCE) && (Math.abs(movingY - startY) > MOVE_DISTANCE)) {
				isMove = true;
				// Dropping the delayed single-tap message stops a drag from being reported as a
				// tap.
				handler.removeMessages(MSG_WAITING);
			if (Math.abs(movingX - startX) > Math.abs(movingY - startY)) {
				// horizontal move is left to the parent scroll view
				return false;
			} else {
				System.out.println("小视频上下移动");
				return true;
			}
			}
			break;
		}
		return true;

	}
	/**
	 * 恢复初始值
     */
	public void resetData() {
		firstTime = 0;
		senconTime = 0;
		touchCount = 0;
	} 
	/**
	 * 释放Hander中的任务
     */
	public void release() {
		if (handler != null) {
			try {
				handler.removeMessages(MSG_DOWN);
				handler.removeMessages(MSG_WAITING);
			} catch (Exception e) {
			}

		}
	}
	/**
	 * 判断是否长按
	 */
	public boolean isLongPress() {
		if ((endTime - startTime > TIME_LONG_PRESS) &&(Math.abs(startX - endX) < MOVE_DISTANCE) && (Math.abs(startY - endY) < MOVE_DISTANCE)) {
			return true;
		}
		return false;
	}

}
