/*
 * Builds the meeting's "more" menu with three entries: presenter request, room info and sharing an
 * invite link. Which entries appear depends on the local user taken from the main meeting screen
 * and the user manager. Clicks go through uiClick, which logs an analytics event and then acts.
 * Presenter state changes come back through dealMainUIChange and update the icon, label and toast.
 * The share entry is disabled after a share starts and re-enabled in onResume.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.wbtech.ums.UmsAgent;

/**
 * 更多功能
 */
public class MoreActivity extends BaseActivity {

    /**
     * Set in initUI and cleared in onDestroy; it is null while the screen does not exist.
     */
    public static MoreActivity instance = null;

    //绑定布局
    private RelativeLayout mainLayout;
    private RelativeLayout shareLayout;

    //绑定内容
    private ImageView mainImageView;
    private TextView mainTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this,R.layout.more);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //分享后按钮被禁用，返回时恢复
        if (!shareLayout.isEnabled()) {
            shareLayout.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void initUI() {

        UmsAgent.onEvent(this,"more_load");


        instance = this;
        getTopNavigation().setTitle(R.string.title_more);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);

        mainImageView = (ImageView) findViewById(R.id.iv_more_main);
        mainTextView = (TextView) findViewById(R.id.tv_more_main);

        // With no main meeting screen, the presenter entry stays hidden and shows state 0.
        boolean hasPemisson = false;
        byte mainState = 0;
        if (HstMainMeetingActivity.instance != null) {
            hasPemisson = UserUitl.hasApplingMainPermisson(HstMainMeetingActivity.instance.localUserInfo);
            mainState = HstMainMeetingActivity.instance.localUserInfo.bDataState;
        }

        int visibility = hasPemisson ? View.VISIBLE : View.GONE;
        mainLayout.setVisibility(visibility);
        // The toast is off here, so the initial load shows the state silently; only later changes
        // pop a toast.
        updateMainUI(mainState, false);
        dealShareVisibility();
    }

    public void uiClick(View view) {
        switch (view.getId()) {
            case R.id.layout_main:
                eventMain();
                if (HstMainMeetingActivity.instance != null) {
                    // The main meeting screen's bottom tool view handles the actual request; the
                    // resulting state comes back through dealMainUIChange.
                    HstMainMeetingActivity.instance.bottomToolView.dealLocalMainState();
                }
                break;
            case R.id.layout_info:
                eventRoomInfo();
                toMeetinfo();
                break;
            case R.id.layout_share:
                dealShare();
                //禁用分享按钮，防止重复点击（没有会议室信息时不弹出选择框，按钮保持可用）
                shareLayout.setEnabled(GlobalData.getRoomInfo() == null);
                break;
            default:
                break;
        }
    }

    //用户请求主讲人后，主讲人的事件变化，请求中，已放弃，已获得通知
    public void dealMainUIChange(long dwStateUserID, byte bDataState) {
        // The user ID is not used; only the new state drives the UI, and a toast is shown.
        updateMainUI(bDataState, true);
    }

    /**
     * Maps state 0, 1 or 2 to its icon, label and toast text. For example, state 1 shows the
     * applying icon and queues the waiting-for-rights toast. Any other value leaves the views as
     * they are and keeps resId 0, so no toast appears.
     */
    public void updateMainUI(int bDataState, boolean isShowToast) {
        int resId = 0;
        if (bDataState == 0) {
            mainImageView.setImageDrawable(getResources().getDrawable(R.drawable.more_speaker));
            mainTextView.setText(R.string.title_mainspeck);
            resId = R.string.wb_abandonedtobepresenter;
        } else if (bDataState == 1) {
            mainImageView.setImageDrawable(getResources().getDrawable(R.drawable.more_speaker_applying));
            mainTextView.setText(R.string.title_mainspeck_appling);
            resId = R.string.wb_waitformainspeakerright;
        } else if (bDataState == 2) {
            mainImageView.setImageDrawable(getResources().getDrawable(R.drawable.more_speaker_applied));
            mainTextView.setText(R.string.title_mainspeck_applied);
            resId = R.string.wb_obtainthemainspeakerright;
        }

        showToast(isShowToast, resId);

    }


    private void showToast(boolean isShowToast,int resId){
        // The resId > 0 check suppresses the toast for unknown states as well as when toasts are
        // turned off.
        if(isShowToast && resId > 0){
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 跳转到会议室界面
     */
    private void toMeetinfo() {
        Intent intent = new Intent(this,MeetInfoActivity.class);
        startActivity(intent);
    }




    /**
     * 申请主讲人
     */
    public void eventMain() {
        // Only presenter, host and attendee rights have a presenter event; for any other right the
        // event stays null and nothing is sent.
        int type = UserUitl.getUserRight();
        String event = null;
        if (type == UserUitl.EVENT_RIGHT_MAIN) {
            event = "more_presenter_presenter";
        } else if (type == UserUitl.EVENT_RIGHT_CHAIR) {
            event = "more_presenter_host";
        } else if (type == UserUitl.EVENT_RIGHT_ATTENDER) {
            event = "more_presenter_attendee";
        }

        // isEmpty also covers null, so unmatched rights skip the analytics call.
        if (!TextUtils.isEmpty(event)) {
            UmsAgent.onEvent(this, event);
        }

    }

    /**
     * 会议室信息
     */
    public void eventRoomInfo() {
        // Unlike eventMain, this also maps the listener right, so all four known rights are
        // tracked here.
        int type = UserUitl.getUserRight();
        String event = null;
        if (type == UserUitl.EVENT_RIGHT_MAIN) {
            event = "more_roominfo_presenter";
        } else if (type == UserUitl.EVENT_RIGHT_CHAIR) {
            event = "more_roominfo_host";
        } else if (type == UserUitl.EVENT_RIGHT_ATTENDER) {
            event = "more_roominfo_attendee";
        } else if (type == UserUitl.EVENT_RIGHT_LISTENER) {
            event = "more_roominfo_visitor";
        }

        if (!TextUtils.isEmpty(event)) {
            UmsAgent.onEvent(this, event);
        }

    }


    /**
     * 分享
     */
    public void dealShare() {
        // With no room info nothing happens; uiClick then leaves the share entry enabled.
        MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();

        if (roomInfo != null) {
            String url;
            // Verify mode "3" uses the guest join link when the room has one; otherwise, and for
            // any other or missing mode, the registered-user link.
            if ("3".equals(roomInfo.getVerifyMode()) && !TextUtils.isEmpty(roomInfo.getNonRegUserAttendURL())) { //游客模式
                url = roomInfo.getNonRegUserAttendURL();
            } else { //注册模式
                url = roomInfo.getRegUserAttendURL();
            }
            // The message is the localized invite text followed directly by the chosen link.
            String content = getString(R.string.invite_msg) + url;

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);

            shareIntent.setType("text/plain");

            // Wrapping the intent in a chooser makes the user pick the target app each time, under
            // the share_to title.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
        }

    }

    /**
     * 设置分享，主要是管理员角色才能分享
     */
    public void dealShareVisibility()
    {
        // If either the local user or the room info is missing, the share entry keeps its layout
        // visibility.
        RoomUserInfo localUser = UserManager.GetInstance().GetLocalUser();
        MeetingRoomInfo roomInfo = GlobalData.getRoomInfo();

        if (localUser == null || roomInfo == null) { //异常
            return;
        }

        // Only right value 3, the same value MeetInfoActivity labels as host, shows the share
        // entry.
        int visibility = localUser.bUserRight == 3 ? View.VISIBLE : View.GONE;
        shareLayout.setVisibility(visibility);
    }

}
