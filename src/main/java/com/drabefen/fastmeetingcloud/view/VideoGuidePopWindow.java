/*
 * Shows a full-screen, transparent guide popup over the activity and places its guide panel
 * relative to an anchor view. The constructor builds the popup once. show and setGuiderPosition
 * each post their work to the given view's message queue, so they run after that view has been
 * laid out. Any touch release on the popup dismisses it and calls XmlUtil.setMainGuide(activity,
 * true).
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

public class VideoGuidePopWindow implements View.OnTouchListener {
	private Activity activity;
	private PopupWindow popWindow;
	private View rootview;
	private RelativeLayout guideLayout;
	private int topBarHeight;
	private DisplayMetrics displayMetrics;

	public VideoGuidePopWindow(Activity activity) {
		this.activity = activity;
		initPopWindow();
	}

	public void initPopWindow() {
		displayMetrics = activity.getResources().getDisplayMetrics();
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		rootview = layoutInflater.inflate(R.layout.video_guide, null);
		guideLayout = (RelativeLayout) rootview
				.findViewById(R.id.rLayout_guide_info);
		rootview.setOnTouchListener(this);
		popWindow = new PopupWindow(rootview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		// A non-null background is what lets the popup react to outside touches and the back key
		// on older platform versions.
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show(final View view) {
		// Posting defers showAtLocation until the view is attached and has a window token; calling
		// it earlier can fail with a bad-token error.
		view.post(new Runnable() {

			@Override
			public void run() {
				popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});
	}

	public void dissmiss(){
		XmlUtil.setMainGuide(activity, true);
		popWindow.dismiss();
	}

	public void setGuiderPosition(final View view) {
		view.post(new Runnable() {

			@Override
			public void run() {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// topY is the vertical centre of the anchor on screen, so the panel's bottom
				// margin is measured from there.
				int topY = location[1] + view.getHeight() / 2;
				int valueY = 300;
				topBarHeight = DeviceUtil.getStatusBarHeight(activity);
				// Falls back to 50 px when the status bar height cannot be read.
				if (topBarHeight <= 0) {
					topBarHeight = 50;
				}
				if (displayMetrics.heightPixels - topY > 0) {
					// Example: heightPixels 1920, anchor top 1000 and height 200 give topY 1100;
					// with a 60 px bar, valueY = 1920 - 1100 + 60 = 880. If topY is at or below
					// the screen bottom, valueY stays 300.
					valueY = displayMetrics.heightPixels - topY + topBarHeight;

				}

				// The cast requires the guide layout's parent to be a RelativeLayout, or it throws
				// ClassCastException.
				LayoutParams layoutParams = (LayoutParams) guideLayout
						.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, valueY);
				guideLayout.setLayoutParams(layoutParams);
			}
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			dissmiss();
			break;
		}
		// Returning true consumes every event, so the gesture's ACTION_UP reaches this listener
		// and closes the guide.
		return true;
	}
}
