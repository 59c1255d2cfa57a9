/*
 * Touch listener for a video area that tells single tap, double tap and scroll apart through a
 * Handler. Each ACTION_DOWN posts an immediate MSG_DOWN, which counts presses, and a MSG_WAITING
 * delayed by TIME_LIMIT, which reports a single tap. A second press inside that window reports a
 * double tap and cancels the pending single tap. Moving past MOVE_DISTANCE also cancels it and
 * reports scrolling, and the scroll end is reported on ACTION_UP. Separately, startDrag,
 * updateDrag and stopDrag, called in that order, show a translucent ImageView window through
 * WindowManager, and release clears pending messages.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.LogUtil;

/**
 * 视频区域的多点触摸类
 */
public class VideoTouch implements View.OnTouchListener {

	private float startX;
	private float startY;
	private float movingX;
	private float movingY;
	private float endX;
	private float endY;
	private WindowManager windowManager;
	private ImageView dragImageView;
	private WindowManager.LayoutParams windowParams;
	private Context context;
	/**
	 * Public flag that the single-tap callback checks; only outside code sets it.
	 */
	public boolean isbig ;


	public VideoTouch(Context context , WindowManager windowManager) {
		this.context = context;
		this.windowManager = windowManager;
	}

	/**
	 * Presses counted since the last resetData; only the handler reads or changes it.
	 */
	private int touchCount = 0;
	
	private long firstTime;
	private long senconTime;
	/**
	 * Milliseconds; this is both the double-tap window and the delay before a single tap is
	 * confirmed.
	 */
	private static final int TIME_LIMIT = 250;
	
	private boolean isMove = false;
	
	private int startDragX = 0;
	private int startDragY = 0;
	
	private int shadowX;
	private int shadowY;
	
	private static final int MSG_DOWN = 1;
	private static final int MSG_WAITING = 2;

	/**
	 * Pixels in raw screen coordinates, checked on each axis separately.
	 */
	private static final int MOVE_DISTANCE = 10;
	
	/**
	 * Target of every gesture report; the single-tap and double-tap callbacks do nothing, and the
	 * scroll callbacks only log.
	 */
	private IVideoTouchCall call = new IVideoTouchCall() {
		@Override
		public void onSingleTapConfirmed(MotionEvent e) {
			if (!isbig){
			}
		}

		@Override
		public void onDoubleTap(MotionEvent e) {
		}
		
		@Override
		public void onScrolling(float oldx, float oldy, float newx, float newy) {
			LogUtil.i("IVideoTouchCall", "onScrolling ; (" + oldx + "," + oldy + ")(" + newx + "," + newy + ")");
		}
		
		@Override
		public void onScrolled(float oldx, float oldy, float newx, float newy) {
			LogUtil.i("IVideoTouchCall", "onScrolled ; (" + oldx + "," + oldy + ")(" + newx + "," + newy + ")");		}
	};
	
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWN:{
				touchCount ++ ;
				if (touchCount == 1){
					firstTime = System.currentTimeMillis();
				}else if (touchCount == 2){
					senconTime = System.currentTimeMillis();
					if (senconTime - firstTime < TIME_LIMIT){
						resetData();
						call.onDoubleTap((MotionEvent)msg.obj);
						// Removes every pending MSG_WAITING, including the one posted by this
						// second press, so no single tap follows a double tap.
						handler.removeMessages(MSG_WAITING);
					}
				}else if (touchCount > 2){
					// A third press wraps the count to 0 without recording a time.
					touchCount = 0 ;
				}
				LogUtil.i("HstTouch", "MSG_DOWN");
			}
				break;
			case MSG_WAITING:{
				// Arrives TIME_LIMIT ms after a press unless a double tap or a move has removed
				// it.
				call.onSingleTapConfirmed((MotionEvent)msg.obj);
				resetData();
			}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			LogUtil.i("HstTouch", "ACTION_DOWN  " + event.getRawX() + "; y" + event.getRawY());
			
				// 当上一次触屏动作结束，超过TIME_LIMIT还没有第2次时，还原 touchCount
				Message msg = new Message();
				msg.what = MSG_DOWN;
				msg.obj = event;
				handler.sendMessage(msg);
				Message nextMsg = new Message();
				nextMsg.what = MSG_WAITING;
				nextMsg.obj = event;
				handler.sendMessageDelayed(nextMsg, TIME_LIMIT);
				
				// These raw coordinates are the reference for the move threshold and for the
				// scroll callbacks.
				startX = event.getRawX();
				startY = event.getRawY();
			}
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.i("HstTouch", "ACTION_UP  " + event.getRawX() + "; y" + event.getRawY());
			endX = event.getRawX();
			endY = event.getRawY();

			// An up event without movement does nothing here; the tap decision is left to the
			// queued messages.
			if (isMove) {
				call.onScrolled(startX, startY, endX, endY);
				isMove = false;
				resetData();
			}

			break;
			
		case MotionEvent.ACTION_MOVE:
			LogUtil.i("HstTouch", "ACTION_MOVE x=" + event.getRawX() + "; y="+ event.getRawY());
			movingX = event.getRawX();
			movingY = event.getRawY();
			
			// 为了方便处理移动和双击的冲突，此处防范误移动: 移动距离超过 MOVE_DISTANCE 时，才触发 onScrolling
			if (Math.abs(movingX - startX) < MOVE_DISTANCE && Math.abs(movingY - startY) < MOVE_DISTANCE) {
				break;
			}
			handler.removeMessages(MSG_WAITING);
			LogUtil.i("HstTouch", "ACTION_MOVE");
			isMove = true;
			call.onScrolling(startX, startY, movingX, movingY);
			// Because each scroll step resets the counter, a press after a drag starts counting
			// from zero.
			resetData();
			break;
		default:
			break;
		}
		// Always consumes the event, so the view receives the whole gesture.
		return true;
	}
	
	public void resetData(){
		firstTime = 0 ;
		senconTime = 0 ;
		touchCount = 0 ;
	}
	
	 /**
	   * 初始化拖动
	   */
	  public void startDrag(Bitmap bm, int w, int h, float x, float y) {
	    Log.v("startDrag", "x=" + x + " y=" + y);
	    windowParams = new WindowManager.LayoutParams();
	    // TOP|LEFT gravity makes x and y absolute offsets, and the NOT_FOCUSABLE and NOT_TOUCHABLE
	    // flags let touches pass through to the views below.
	    windowParams.gravity = Gravity.TOP | Gravity.LEFT;
	    windowParams.x = (int) x;
	    windowParams.y = (int) y;
	    windowParams.width = w;
	    windowParams.height = h;
	    windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
	    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
	        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
	    windowParams.format = PixelFormat.TRANSLUCENT;
	    windowParams.windowAnimations = 0;
	    ImageView imageView = new ImageView(context);
		// Without a bitmap, a solid color block stands in as the drag image.
		if (bm == null){
			imageView.setBackgroundColor(context.getResources().getColor(R.color.char_red));
		}else{
			imageView.setImageBitmap(bm);
		}
	    windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	  }

	/**
	 * 拖动
	 */
	public void updateDrag(float x,float y) {
		// Requires an earlier startDrag, because windowParams and dragImageView are set only
		// there.
		windowParams.alpha = 0.5f;
		windowParams.x = (int) x;
		windowParams.y = (int) y;
		windowManager.updateViewLayout(dragImageView, windowParams);
	}
	
	/**
	   *  停止拖动，释放mView
	   */
	  public void stopDrag() {
	    // The null check makes repeated calls leave the window manager alone, while the drag
	    // offsets are still reset each time.
	    if (dragImageView != null) {
	    	windowManager.removeView(dragImageView);
	    	dragImageView = null;
	    }
	    
		startDragX = 0;
		startDragY = 0;
		shadowX = 0;
		shadowY = 0;
	  }

	/**
	 * 获取截图
	 * @return 当前总是返回 null
	 */
	public Bitmap getVideoScreenshot(int index) {
		return null;
	}

	/**
	 * 移除掉所有的消息
	 */
	public void release() {
		// Removes both message kinds, so no tap callback fires after release.
		if (handler != null){
			try{
				handler.removeMessages(MSG_DOWN);
				handler.removeMessages(MSG_WAITING);
			}catch (Exception e){

			}
		}
	}
}
