/*
 * Shows the current meeting room's name, ID, online head count and the local user's role. The room
 * and user objects are read from the live main meeting screen; if that screen or either object is
 * missing, the fields keep their layout text. Views are bound once in onCreate, and the data is
 * refilled on every onResume, so the values are current each time the screen comes back.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * 会议室信息
 */
public class MeetInfoActivity extends BaseActivity {


    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach this screen while it
     * exists; it is null otherwise.
     */
    public static MeetInfoActivity instance = null;

    private TextView meetNameTextView; //会议室名称
    private TextView meetIdTextView; //会议室ID
    private TextView onlineTextView; //在线人数
    private TextView roleTextView; //角色


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The layout is set here, so it must run before initUi looks up the views.
        DeviceUtil.setSceernOrient(this,R.layout.meet_info);
        getTopNavigation().setTitle(getString(R.string.meeting_info));
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every resume, not just once in onCreate, so returning to the screen shows
        // the latest room and role data.
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void initUi()
    {
        meetNameTextView = (TextView)findViewById(R.id.tv_meet_namevalue);
        meetIdTextView = (TextView)findViewById(R.id.tv_meet_idvalue);
        onlineTextView = (TextView)findViewById(R.id.tv_meet_numvalue);
        roleTextView = (TextView)findViewById(R.id.tv_meet_rolevalue);
    }

    public void initData()
    {
        // Without the main meeting screen there is no room data, so nothing is updated.
        if(HstMainMeetingActivity.instance == null)
        {
            return;
        }
        RoomInfo roomInfo = HstMainMeetingActivity.instance.roomInfo;
        RoomUserInfo localUser = HstMainMeetingActivity.instance.localUserInfo;
        if(roomInfo == null || localUser == null)
        {
            return;
        }

        String role = "";
        // Rights value 3 shows the host label, 2 the attendee label, and any other value the
        // listener label.
        if (localUser.bUserRight == 3) { //主持人
            role  = getString(R.string.metting_roletype3);
        }else if(localUser.bUserRight == 2){ //与会者
            role  = getString(R.string.metting_roletype1);
        }else{ //旁听者
            role  = getString(R.string.metting_roletype0);
        }


        meetNameTextView.setText(roomInfo.strRoomName);
        // Appending to an empty string turns the numeric room ID into text before display.
        meetIdTextView.setText(""+roomInfo.dwRoomID);
        roleTextView.setText(role);
        refreshOnline();

    }

    /**
     * Public and separate from initData, so the online count can be refreshed on its own; initUi
     * must have run first so the view is bound.
     */
    public void refreshOnline()
    {
        long curUser = RoomUserInfoListManager.getInstance().getOnlineUserSize();
        onlineTextView.setText(""+curUser);
    }




}
