/*
 * Shows the room's participants, led by an 'everyone' entry with ID 0, as ChatActivity's '@'
 * picker. Tapping a row returns that user's ID and nickname with
 * Constant.RESULT_CODE_SELECTED_USER and finishes, and ChatActivity turns the result into a
 * mention. The title bar search icon opens ChatSearchActivity and finishes this screen instead, so
 * a choice made there goes back through ChatActivity.dealChatSearch rather than as a result.
 * updateData rebuilds the list from RoomUserInfoListManager.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.SelectAdpter;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;

/**
* @Title: ChatUserActivity
* @Description: 聊天选择用户窗口
*/
public class ChatUserActivity extends BaseActivity {
    private static final String TAG = "ChatUserActivity";
    private int localUserID;
    /**
     * Rebuilt by getData: the optional 'everyone' entry first, then the room's users in the
     * manager's order.
     */
    private ArrayList<RoomUserInfo> userList = new ArrayList<RoomUserInfo>();
    private ListView listView;
    public SelectAdpter userAdapter;
    /**
     * Set in initUI and cleared on destroy, so outside code must check it for null before calling
     * updateData.
     */
    public static ChatUserActivity instance;
    private InputMethodManager imm;
    public boolean isRoomPubChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this,R.layout.chat_user_list);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * 初始化UI
     */
    public void initUI() {
        getTopNavigation().setTitle(R.string.chat_select_user);

        getTopNavigation().setRightLayoutVisible(View.VISIBLE);
        getTopNavigation().setRightIconVisible(View.VISIBLE);
        getTopNavigation().setRightIcon(R.drawable.titlebar_search_state);
        getTopNavigation().setOnRightClickListener(new customeRightListener());
        instance = this;
        localUserID = getIntent().getIntExtra("localUserId", 0);
        isRoomPubChat = getIntent().getBooleanExtra("isRoomPubChat",true);
        // getData must fill userList before the adapter is created from it.
        getData();

        listView = (ListView) findViewById(R.id.popup_list);
        userAdapter = new SelectAdpter(this);
        userAdapter.setInitData(userList);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                RoomUserInfo roomUserInfo = (RoomUserInfo) parent.getAdapter().getItem(position);
                intent.putExtra("userId", roomUserInfo.dwUserID);
                intent.putExtra("userName", roomUserInfo.strNickName);
                // ChatActivity acts on this result code and reads the 'userId' and 'userName'
                // extras, so these keys must stay in step with it.
                setResult(Constant.RESULT_CODE_SELECTED_USER, intent);
                finish();
            }
        });
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }
    /**
     * 对@所有人 进行初始化
     *
     * @return
     */
    public RoomUserInfo initSpecialUser(ArrayList<RoomUserInfo> data) {
        RoomUserInfo specialRoomUserInfo = null;
        // No 'everyone' entry is added when the room list is null or empty.
        if(data != null && data.size() > 0){
            specialRoomUserInfo = new RoomUserInfo();
            specialRoomUserInfo.strUserName = getString(R.string.chat_send_all);
            specialRoomUserInfo.strNickName = getString(R.string.chat_send_all);
            specialRoomUserInfo.dwUserID = 0L;
        }
        return specialRoomUserInfo;
    }

    /**
     * 获取所有用户信息数据
     */
    private void getData() {
        // Clearing first stops repeated calls from updateData from duplicating rows.
        userList.clear();
        ArrayList<RoomUserInfo> currentList = RoomUserInfoListManager.getInstance().getRoomUserInfoList();
        RoomUserInfo specialInfo = initSpecialUser(currentList);
        if (specialInfo != null) {
            userList.add(specialInfo);
        }
        userList.addAll(currentList);
    }


    /**
     * 更新数据
     */
    public void updateData() {
        getData();
        userAdapter.filterUpdate(userList);
    }


    public void beginSearch(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void toChatSearch(){
        Intent intent = new Intent(this,ChatSearchActivity.class);
        startActivity(intent);
        // Because this screen finishes, ChatActivity gets no picker result. The search screen
        // delivers its choice through dealChatSearch instead.
        finish();
    }

    private class customeRightListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            toChatSearch();
        }
    }
}
