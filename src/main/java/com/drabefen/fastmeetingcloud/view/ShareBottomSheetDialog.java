/*
 * Offers the presenter's share choices in a full-width bottom sheet. A tap closes the sheet and
 * logs an analytics event, and cancel ends there. Every other choice is first checked against
 * WhiteBoardManager's open-board count, and a snackbar is shown instead once five are open.
 * Otherwise the choice goes to the matching ShareManager call.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.manager.ShareManager;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.wbtech.ums.UmsAgent;

/**
 * The presenter's share menu at the bottom of the meeting screen: new whiteboard, document,
 * picture, photo, cancel. ShareManager carries the choice out, so the activity must be
 * HstMainMeetingActivity.
 */
public class ShareBottomSheetDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept as a plain Activity because it only serves as context for analytics, the snackbar and
     * ShareManager.getInstance.
     */
    private Activity activity;

    public ShareBottomSheetDialog(Activity activity) {
        super(activity, R.style.NormalDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_share_bottom_sheet);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.tv_share_whiteboard).setOnClickListener(this);
        findViewById(R.id.tv_share_doc).setOnClickListener(this);
        findViewById(R.id.tv_share_picture).setOnClickListener(this);
        findViewById(R.id.tv_share_photo).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before any branch, so the sheet closes even when the board limit blocks the
        // choice.
        dismiss();
        if (v.getId() == R.id.tv_share_cancel) {
            // Cancel is logged and returns before the board limit check.
            UmsAgent.onEvent(activity, "share_menu_cancle");
            return;
        }
        // Every choice opens a board; at most 5, the same limit as the tools ball.
        if (WhiteBoardManager.getWhiteBoardSize() >= 5) {
            // The message appears in the activity's cl_snakebar view, and nothing is opened.
            SnackbarUtils.showShort(R.id.cl_snakebar, R.string.whiteBoardNum, activity);
            return;
        }
        // Fetched only after the limit check, so a refused choice never reaches ShareManager.
        ShareManager shareManager = ShareManager.getInstance(activity);
        switch (v.getId()) {
            case R.id.tv_share_whiteboard:
                UmsAgent.onEvent(activity, "share_menu_whiteboard");
                shareManager.openNewWhiteBoard();
                break;
            case R.id.tv_share_doc:
                UmsAgent.onEvent(activity, "share_menu_doc");
                shareManager.startDocActivity();
                break;
            case R.id.tv_share_picture:
                UmsAgent.onEvent(activity, "share_menu_pic");
                shareManager.sharePicture();
                break;
            case R.id.tv_share_photo:
                UmsAgent.onEvent(activity, "share_menu_takephoto");
                shareManager.openCamera();
                break;
        }
    }
}
