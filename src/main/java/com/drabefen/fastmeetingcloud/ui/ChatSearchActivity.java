/*
 * Lets the user filter the room's participants by nickname and pick one as the chat target.
 * Participants come from RoomUserInfoListManager. A search keeps users whose nickname contains the
 * typed text and puts an 'everyone' entry with ID 0 in front, while an empty query yields an empty
 * list. Tapping a row passes the user's ID and nickname to the open ChatActivity through its
 * static instance, then closes this screen.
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
import com.drabefen.fastmeetingcloud.adapter.SelectAdpter;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;

/**
* @Title: ChatSearch
* @Description: 聊天用户搜索窗口
*/
public class ChatSearchActivity extends Activity {
    private ImageView searchImageView;
    private EditText userEditText;
    public SelectAdpter userAdapter;
    private ListView userListView;
    private ArrayList<RoomUserInfo> userAllList = new ArrayList<RoomUserInfo>();
    /**
     * Set once the list is built and cleared on destroy, so ChatActivity never sees a destroyed
     * instance here.
     */
    public static ChatSearchActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.chat_user_search);
        initUI();
        initList();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    /**
     * 初始化控件
     */
    public void initUI() {
        userEditText = (EditText) findViewById(R.id.et_serach);
        userListView = (ListView) findViewById(R.id.list_search);
        searchImageView = (ImageView) findViewById(R.id.iv_search);
    }

    /**
     * 对@所有人 进行初始化
     *
     * @return
     */
    public RoomUserInfo initSpecialUser() {
        // The 'everyone' entry is built only when the room list is not empty. Its ID 0 is the
        // target that ChatActivity treats as all users.
        RoomUserInfo specialRoomUserInfo = null;
        if (userAllList.size() > 0) {
            specialRoomUserInfo = new RoomUserInfo();
            specialRoomUserInfo.strUserName = getString(R.string.chat_send_all);
            specialRoomUserInfo.strNickName = getString(R.string.chat_send_all);
            specialRoomUserInfo.dwUserID = 0L;
        }
        return specialRoomUserInfo;
    }

    public void initList() {
        userAllList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
        userAdapter = new SelectAdpter(this);
        userListView.setAdapter(userAdapter);
        // If the chat screen is already gone, a tap just closes this screen.
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ChatActivity.instance != null) {
                    RoomUserInfo roomUserInfo = (RoomUserInfo) parent.getAdapter().getItem(position);
                    ChatActivity.instance.dealChatSearch(roomUserInfo.dwUserID, roomUserInfo.strNickName);
                }
                finish();
            }
        });
    }

    public void uiClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: // 返回
                dealBack();
                break;
            case R.id.iv_search:
                dealSearch();
                break;
        }
    }

    public void dealBack() {
        finish();
    }


    /**
     * 操作数据搜索
     */
    public ArrayList<RoomUserInfo> getSearchByNickName(ArrayList<RoomUserInfo> dataArrayList) {
        String content = userEditText.getText().toString();
        ArrayList<RoomUserInfo> filterList = new ArrayList<RoomUserInfo>();
        // An empty query returns an empty list, not every user.
        if (!TextUtils.isEmpty(content)) {
            RoomUserInfo roomUserInfo = initSpecialUser();
            if (roomUserInfo != null) {
                filterList.add(roomUserInfo);
            }
            for (RoomUserInfo user : dataArrayList) {
                // The match is a case-sensitive substring test: "an" matches "Joanna" but not
                // "Anna".
                if (user.strNickName.contains(content)) {
                    filterList.add(user);
                }
            }
        }
        return filterList;
    }

    /**
     * 更新数据
     */
    public void updateData() {
        userAllList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
        // The list is refreshed only when the adapter already holds rows, so an outside update
        // does not fill the screen before any search has shown results.
        if (userAdapter != null && userAdapter.getCount() > 0) {
            ArrayList<RoomUserInfo> filterList = getSearchByNickName(userAllList);
            userAdapter.filterUpdate(filterList);
        }
    }


    public void dealSearch() {
        ArrayList<RoomUserInfo> filterList = getSearchByNickName(userAllList);
        userAdapter.setInitData(filterList);
        // When nothing matches, the keyboard is hidden and a short snackbar message is shown.
        if (filterList.size() == 0) {
            SystemUtils.hideSoftInput(this, searchImageView);
            SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), getString(R.string.search_user_unfit));
        }
    }

}
