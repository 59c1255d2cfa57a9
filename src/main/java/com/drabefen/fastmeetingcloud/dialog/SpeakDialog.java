/*
 * Asks the local meeting user to confirm applying for the main speaker role, or giving up an
 * application. show() reads the local user's state and relabels the dialog with the give-up
 * wording when an application is pending. Tapping allow dismisses the dialog and notifies the
 * listener. applyMainSpeaker then changes the user's data state through the hosting activity's
 * meetingRoomConfState and reports the result in a snackbar. The context must be an
 * HstMainMeetingActivity, because the constructor casts it and later uses its views, strings and
 * conference state.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

public class SpeakDialog extends Dialog implements View.OnClickListener {

    private Button btnCancel;
    private Button btnAllow;
    private TextView tvMsg;
    private  HstMainMeetingActivity activity;

    private AllowClickListener allowClickListener;

    public SpeakDialog(Context context, int theme) {
        super(context, theme);
        // A context of any other type throws ClassCastException here.
        this.activity = (HstMainMeetingActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speaker);

        initView();

        initData();

    }

    private void initView() {

        btnCancel = findViewById(R.id.btn_cancel);
        btnAllow = findViewById(R.id.btn_allow);
        tvMsg = findViewById(R.id.tv_msg);
    }

    private void initData() {

        btnCancel.setOnClickListener(this);
        btnAllow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_allow:
                dismiss();
                if (allowClickListener != null) {
                    allowClickListener.onClick();
                }
                applyMainSpeaker();
                break;
        }

    }

    @Override
    public void show() {
        super.show();

        RoomUserInfo localUser = UserManager.GetInstance().GetLocalUser();

        // This runs after super.show() because the views exist only once onCreate has run inside
        // it. With bDataState 1, the message, the button text and the button color switch to the
        // give-up wording; any other value keeps the layout's defaults.
        if (localUser.bDataState == 1) // 正在申请主讲人
        {
            tvMsg.setText(activity.getString(R.string.giveUpSpeakerTip));
            btnAllow.setText(activity.getString(R.string.giveUpApply));
            btnAllow.setTextColor(activity.getResources().getColor(R.color.textColorRedLight));
        }

    }

    public void setAllowClickListener(AllowClickListener allowClickListener) {
        this.allowClickListener = allowClickListener;
    }

    private interface AllowClickListener {
        void onClick();
    }

    private void applyMainSpeaker() {

        RoomUserInfo localUser = UserManager.GetInstance().GetLocalUser();

        // The cases are checked in order. bUserRight 1 only shows a snackbar and changes nothing.
        // Otherwise, bDataState 0 sets the state to 1 (applying), and 1 or 2 reset it to 0; any
        // other value does nothing.
        if (localUser.bUserRight == 1) {
            View snackbarView = activity.findViewById(R.id.cl_snakebar);
            SnackbarUtils.showShort(snackbarView, activity.getString(R.string.listnerNotSpeaker));

        } else if (localUser.bDataState == 0) {
                //设置申请主讲人
                activity.meetingRoomConfState.UserDataState(localUser.dwUserID, (byte) 1);
                SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), activity.getString(R.string.applyingSpeaker));

        } else if (localUser.bDataState == 1 || localUser.bDataState == 2) {
            //取消申请主讲人
            activity.meetingRoomConfState.UserDataState(localUser.dwUserID, (byte) 0);
            SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), activity.getString(R.string.giveUpAppliedSpeaker));
        }
    }

}
