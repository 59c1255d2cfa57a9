/*
 * Shows another participant's shared screen by starting the native VncViewMP viewer on a
 * ScreenShareView placed in the full-screen share layout. isShareScreen records whether the viewer
 * is running: a start calls StartVncViewMP only while it is false, and a stop calls StopVncViewMP
 * only while it is true. A loading dialog is shown when a start begins and is closed by the
 * viewer's notify callback.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.DialogFactory;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.view.ScreenShareView;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

public class ShareScreenManager {

	private Activity activity;
	private ScreenShareView screenShareView;
	public boolean isShareScreen = false;
	private final String TAG = "ShareScreenManager";
	private Dialog requestDialog;
	private RelativeLayout sharScreenFullLayout;

	public ShareScreenManager(Activity activity) {
		this.activity = activity;
		sharScreenFullLayout = (RelativeLayout)activity. findViewById(R.id.sharScreenFullLayout);
		sharScreenFullLayout.setBackgroundColor(Color.rgb(170, 170, 170));
	}

	public void setVisable(int visable){
		sharScreenFullLayout.setVisibility(visable);
	}

	public void startShareScreen(long userId) {
		// The waiting dialog is shown first, only when the viewer is not running yet, and closed on
		// the first native notify of the viewer started below.
		if (!isShareScreen) {
			showRequestDialog();
		}
		// The view is created once and kept until ondestory; clearing the layout first leaves the
		// share view as its only child.
		if (screenShareView == null) {
			 screenShareView =new ScreenShareView(activity);
			 screenShareView.setZOrderMediaOverlay(true);
			 sharScreenFullLayout.removeAllViews();
			 sharScreenFullLayout.addView(screenShareView, 0);
		}
		startView(userId);
	}

	public void startView(long userId) {
		if (screenShareView != null) {
			VncViewMPNotify notify = new VncViewMPNotify() {

				@Override
				public void OnVncViewMPNotify(long handler, long lPwParam) {
					LogUtil.i(TAG, "OnVncViewMPNotify()");
					dismissDialog();
				}
			};

			// A second start while the viewer is running does nothing, and the first user's screen
			// stays.
			if (!isShareScreen) {
				VncViewMP.getInstance().StartVncViewMP(userId, screenShareView,notify);
				isShareScreen = true;
			}
		}
	}

	public void stopView() {
		ondestory();
	}

    /**
     * The native viewer is stopped first; then the view reference is dropped and removed from the
     * layout, so the next start builds a new view.
     */
    public void ondestory() {
		if (isShareScreen) {
			VncViewMP.getInstance().StopVncViewMP();
			isShareScreen = false;
		}
		if (screenShareView != null) {
			screenShareView = null;
			sharScreenFullLayout.removeAllViews();		
		}
	}

	public void showRequestDialog(){
		// Built once on first use and reused.
		if (requestDialog == null){
			requestDialog = DialogFactory.creatRequestDialog(activity, R.string.request_sharescreen, R.layout.loading);
		}
		requestDialog.show();
		}
	public void dismissDialog(){
	    if (requestDialog != null){
	    	requestDialog.dismiss();
		}
	}

	public void hideView(){
		screenShareView.setVisibility(View.INVISIBLE);
	}
	public void showView() {
		if (screenShareView != null) {
			screenShareView.setVisibility(View.VISIBLE);
		}
	}

	public boolean isHideView() {
		// GONE and INVISIBLE both count as hidden.
		return (screenShareView.getVisibility() == View.GONE || screenShareView.getVisibility() == View.INVISIBLE);
	}



}
