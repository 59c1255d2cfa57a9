/*
 * Attendee search screen over the shared RoomUserInfoListManager list. The list starts empty; the
 * search icon, dispatched through uiClick, filters attendees by nickname and shows the matches,
 * with a snackbar when none match. Rows open a VideoItemDialog with no permission check. The
 * static instance lets other code push list updates, rebind the dialog or close it for a user; it
 * is set in onCreate and cleared in onDestroy. It extends Activity, so it has no shared top
 * navigation bar and handles back itself.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.AttendAdapter;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.view.VideoItemDialog;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;

public class AttendSearchActivity extends Activity {
    private ListView listView;
    private EditText userEditText;
    private ArrayList<RoomUserInfo> dataList = new ArrayList<RoomUserInfo>();
    private AttendAdapter attendAdapter;
    private ImageView searchImageView;
    private VideoItemDialog videoDialog;

    public static AttendSearchActivity instance;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this,R.layout.attend_search);
        instance = this;
        initUI();
        initOther();
    }

    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void initUI() {
        userEditText = (EditText) findViewById(R.id.et_serach);
        searchImageView = (ImageView) findViewById(R.id.iv_search);
        listView = (ListView) findViewById(R.id.attend_listview);
        // Only the data is read here; the adapter is built empty, so nothing shows until a search
        // runs.
        dataList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
        attendAdapter = new AttendAdapter(this);
        listView.setAdapter(attendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                RoomUserInfo roomUserInfo = (RoomUserInfo) parent
                        .getItemAtPosition(position);
                showVideoPop(roomUserInfo);
            }

        });
    }

    public void initOther() {
        videoDialog = new VideoItemDialog(this);
    }

    /**
     * Re-filters with the current query only while results are on screen; when the list is empty,
     * before any search or after no match, new data stays hidden until the next search.
     */
    public void updateData() {
        dataList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
        if (attendAdapter != null) {
            if (attendAdapter.getCount() > 0) {
                ArrayList<RoomUserInfo> filterList = getSearchByNickName(dataList);
                attendAdapter.refreshData(filterList);
            }
        }
    }

    public void showVideoPop(RoomUserInfo roomUserInfo) {
        videoDialog.setAttendState(true);
        videoDialog.setData(roomUserInfo, false);
        videoDialog.showUI();
    }

    /**
     * Dispatches by view ID: back finishes the screen, the search icon runs the filter, and other
     * IDs are ignored.
     */
    public void uiClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dealBack();
                break;
            case R.id.iv_search:
                dealSearch();
                break;
            default:
                break;
        }
    }

    /**
     * 获取搜索的参会者
     */
    public ArrayList<RoomUserInfo> getSearchByNickName(ArrayList<RoomUserInfo> dataArrayList) {
        // Case-sensitive substring match on strNickName; an empty query yields an empty list
        // rather than all users. For example the query "li" keeps "Alice" but "AL" does not.
        String content = userEditText.getText().toString();
        ArrayList<RoomUserInfo> filterList = new ArrayList<RoomUserInfo>();
        if (!TextUtils.isEmpty(content)) {
            for (RoomUserInfo roomUserInfo : dataList) {
                if (roomUserInfo.strNickName.contains(content)) {
                    filterList.add(roomUserInfo);
                }
            }
        }
        return filterList;
    }

    public void dealSearch() {
        ArrayList<RoomUserInfo> filterList = getSearchByNickName(dataList);
        attendAdapter.refreshData(filterList);
        // With no matches the soft keyboard is hidden and a short snackbar reports it; refreshData
        // above has already cleared the list.
        if (filterList.size() == 0) {
            SystemUtils.hideSoftInput(AttendSearchActivity.this, searchImageView);
            SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), getString(R.string.search_user_unfit));
        }
    }

    public void dealBack() {
        finish();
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
     * Rebinds only when the passed record matches the dialog's current user ID.
     */
    public void updateVideoItemDialog(RoomUserInfo roomUserInfo){
        if (videoDialog != null && videoDialog.getRoomUserInfo() != null
                && videoDialog.getRoomUserInfo().dwUserID == roomUserInfo.dwUserID) {
            videoDialog.setData(roomUserInfo, false);
        }
    }
}
