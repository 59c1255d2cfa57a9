/*
 * Attendee list screen backed by the shared RoomUserInfoListManager list. Tapping a row opens a
 * VideoItemDialog for that user, but only when the local meeting user may grant rights and the
 * tapped user has audio/video permission. Other code reaches the live screen through the static
 * instance, set in onCreate and cleared in onDestroy, to refresh the list, rebind the dialog to
 * fresh user data or close it for a user; the search icon opens AttendSearchActivity.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.AttendAdapter;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.fastmeetingcloud.view.VideoItemDialog;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

public class AttendActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<RoomUserInfo> dataList = new ArrayList<RoomUserInfo>();
    private AttendAdapter attendAdapter;
    private VideoItemDialog videoDialog;

    /**
     * Non-null only between onCreate and onDestroy; callers must check it before use.
     */
    public static AttendActivity instance;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.attend);
        instance = this;
        initUI();
        initOther();
    }

    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void initUI() {
        getTopNavigation().setTitle(R.string.top_title_attendee);
        getTopNavigation().setRightLayoutVisible(View.VISIBLE);
        getTopNavigation().setRightIconVisible(View.VISIBLE);
        getTopNavigation().setRightIcon(R.drawable.titlebar_search_state);
        getTopNavigation().setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toAttendSearch();
            }
        });

        listView = (ListView) findViewById(R.id.attend_listview);
        // The adapter starts with the manager's current list; updateData swaps in a freshly read
        // list later.
        dataList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
        attendAdapter = new AttendAdapter(this,dataList);
        listView.setAdapter(attendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                UmsAgent.onEvent(AttendActivity.this.getApplicationContext(),
                        "attendees_list_item");
                RoomUserInfo roomUserInfo = (RoomUserInfo) parent
                        .getItemAtPosition(position);
                showVideoPop(roomUserInfo);
            }

        });
        UmsAgent.onEvent(AttendActivity.this,
                "attendees_list_load");
    }

    public void initOther() {
        videoDialog = new VideoItemDialog(this);
    }

    /**
     * Does nothing before initUI has built the adapter. If the dialog holds a user, it is rebound
     * to that user's record looked up again by ID, so it shows the newest state.
     */
    public void updateData() {
        if (attendAdapter != null) {
            dataList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
            attendAdapter.refreshData(dataList);
            if (videoDialog != null && videoDialog.getRoomUserInfo() != null) {
                long userId = videoDialog.getRoomUserInfo().dwUserID;
                RoomUserInfo roomUserInfo = RoomUserInfoListManager.getInstance().getRoomUserInfoById(userId);
                videoDialog.setAttendState(true);
                videoDialog.setData(roomUserInfo, false);
            }
        }
    }

    public void showVideoPop(RoomUserInfo roomUserInfo) {
        // Defaults to no permission when the main meeting screen is gone, so in that case the
        // dialog does not open.
        boolean hasGiveRight = false;
        if (HstMainMeetingActivity.instance != null) {
            hasGiveRight = UserUitl.hasGivePermissonLocal(HstMainMeetingActivity.instance.localUserInfo);
        }
        boolean hasCurrent = UserUitl.hasAVPermisson(roomUserInfo);
        if (hasGiveRight && hasCurrent) {
            videoDialog.setAttendState(true);
            videoDialog.setData(roomUserInfo, false);
            videoDialog.showUI();
        }
    }

    public void toAttendSearch() {
        Intent intent = new Intent(this, AttendSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Only notifies the adapter; unlike updateData it does not read the list again from the
     * manager.
     */
    public void updateAttendAapter() {
        if (attendAdapter != null) {
            attendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the dialog only when it is showing the user with this ID.
     */
    public void dismissByUserId(long userId) {
        if (videoDialog != null && videoDialog.getRoomUserInfo() != null && videoDialog.getRoomUserInfo().dwUserID == userId) {
            videoDialog.dismissUI();
        }
    }

    /**
     * Rebinds the dialog only when the passed record has the same user ID as the one it holds;
     * updates for other users are ignored.
     */
    public void updateVideoItemDialog(RoomUserInfo roomUserInfo) {
        if (videoDialog != null && videoDialog.getRoomUserInfo() != null
                && videoDialog.getRoomUserInfo().dwUserID == roomUserInfo.dwUserID) {
            videoDialog.setData(roomUserInfo, false);
        }
    }
}
