/*
 * Drives the meeting's top bar: a title showing the room name and participant count, a full-screen
 * button and an exit button. Clicks go to onClick, which records an analytics event and then
 * either asks the activity to enter full screen or opens a confirmation dialog. Confirming exit
 * marks the exit as normal in both the config entity and the saved login parameters, saves the
 * config, then finishes the activity with a slide transition.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.ConfigService;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.wbtech.ums.UmsAgent;

public class HstTopToolView implements View.OnClickListener {

	private String TAG = HstTopToolView.class.getSimpleName();
	private View rootview;
	private Activity activity;
	private TextView titleTextView;

	private ImageView zoomImageView;
	private ImageView exsitImageView;

	int state = 1;

	public HstTopToolView(Activity activity) {
		this.activity = activity;
		rootview = activity.findViewById(R.id.main_top);
		titleTextView = (TextView) rootview.findViewById(R.id.tv_top_title);

		zoomImageView = (ImageView) rootview.findViewById(R.id.iv_top_zoom);
		exsitImageView = (ImageView) rootview.findViewById(R.id.iv_top_exsit);

		zoomImageView.setOnClickListener(this);
		exsitImageView.setOnClickListener(this);

	}

	public void setVisibility(int visibility) {
		rootview.setVisibility(visibility);
	}

	private void setTitleInfo(String roomName, int userCount) {
		// Example: room name "Sales" with 4 users gives "Sales(4)".
		titleTextView.setText(roomName + "(" + userCount + ")");
	}

	public void updateTitle() {
		RoomInfo roomInfo = HstMainMeetingActivity.instance.roomInfo;
		// The title is left unchanged when there is no room info or the name is empty.
		if (roomInfo != null) {
			String titleinfo = roomInfo.strRoomName;
			if (!TextUtils.isEmpty(titleinfo)) {
				int userSize = RoomUserInfoListManager.getInstance()
						.getRoomUserInfoList().size();
				setTitleInfo(titleinfo, userSize);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_zoom:
			// Passing true asks the activity for full-screen mode.
			HstMainMeetingActivity.instance.fullorExit(true);
			UmsAgent.onEvent(activity, "full_screen");
			break;
		case R.id.iv_top_exsit:
			UmsAgent.onEvent(activity, "quit_meeting");
			showExitDialog();
			break;
		default:
			break;
		}
	}

	public void showExitDialog() {
		// Cancel only closes the dialog; exit closes it and then leaves the room.
		final Dialog dialog = new Dialog(activity,
				R.style.inputRoomPasswordDialog);
		dialog.setContentView(R.layout.dialog_exit_meeting);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.btn_exit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						quitRoomNormal();
					}
				});
		dialog.show();
	}

	public boolean isShow() {
		return rootview.getVisibility() == View.VISIBLE ? true : false;
	}

	public void quitRoomNormal() {
		// The normal-exit flag is set before SaveConfig, so the saved config includes it.
		if (HstMainMeetingActivity.instance.configEntity != null) {
			HstMainMeetingActivity.instance.configEntity.isNormalExit = true;
		}
		ConfigService.SaveConfig(activity);
		LogUtil.i(TAG, "quitRoomNormal() 正常退出");
		WriteLoginParamUtils.setNornalExit(true);

		activity.finish();
		// Called right after finish so that the closing uses these two animations.
		activity.overridePendingTransition(R.anim.activity_translate8,
				R.anim.activity_translate7);

	}

}
