/*
 * Shows a full-width sheet at the bottom of the meeting screen with three camera choices. Each tap
 * closes the sheet, records an analytics event through UmsAgent and passes the choice to the
 * activity's VideoScreenManager.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.ui.block.VideoScreenManager;
import com.wbtech.ums.UmsAgent;

/**
 * Bottom sheet of the local camera: front camera, back camera, close camera. The activity must be
 * HstMainMeetingActivity, whose VideoScreenManager carries the choice out.
 */
public class CameraBottomSheetDialog extends Dialog implements View.OnClickListener {

    private HstMainMeetingActivity activity;

    public CameraBottomSheetDialog(Activity activity) {
        super(activity, R.style.NormalDialog);
        // Any other Activity type fails here with a ClassCastException.
        this.activity = (HstMainMeetingActivity) activity;
        setContentView(R.layout.dialog_camera_bottom_sheet);
        // Bottom gravity and a match-parent width make the dialog span the bottom edge of the
        // screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_camera_front).setOnClickListener(this);
        findViewById(R.id.tv_camera_back).setOnClickListener(this);
        findViewById(R.id.tv_camera_close).setOnClickListener(this);
    }

    public void showUI() {
        // The menu-load event is recorded each time the sheet is shown.
        UmsAgent.onEvent(activity, "cam_menu_load");
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the sheet closes whichever choice was made.
        dismiss();
        // The manager is read from the activity at click time, so whatever instance the activity
        // holds at that moment receives the call.
        VideoScreenManager videoManager = activity.videoManager;
        switch (v.getId()) {
            case R.id.tv_camera_front:
                UmsAgent.onEvent(activity, "cam_menu_fore");
                videoManager.broadFrontCamera();
                break;
            case R.id.tv_camera_back:
                UmsAgent.onEvent(activity, "cam_menu_back");
                videoManager.broadBackCamera();
                break;
            case R.id.tv_camera_close:
                UmsAgent.onEvent(activity, "cam_menu_close");
                videoManager.unBroadCameraInView();
                break;
        }
    }
}
