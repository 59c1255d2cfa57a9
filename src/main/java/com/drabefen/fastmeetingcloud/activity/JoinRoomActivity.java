/*
 * Room-join screen where the user enters a room ID and nickname; the join button is enabled only
 * when the room ID has at least 5 characters and the nickname has non-space content. The last
 * values used are kept in a private SharedPreferences file named by TAG and restored into the
 * fields on creation. Joining checks the network, opens LoadingActivity with the room ID as a long
 * and the nickname, then closes this screen. The back button and the back key both close it with
 * the same slide animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.InputUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;

/**
 * 加入房间界面，可输入房间号、用户昵称
 */
public class JoinRoomActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "JoinRoomActivity";
    /**
     * 记录用户上次输入的昵称、房间号
     */
    private SharedPreferences sharedPreferences;

    /**
     * Keys for the two stored values in the preferences file.
     */
    private final String SP_NICK_NAME = "NickName";
    private final String SP_ROOM_ID = "RoomID";

    private Button btnBack;
    private Button btnJoinMeeting;

    private TextInputEditText edtTxtRoomId;
    private TextInputEditText edtTxtNickname;

    // 编辑框内容改变事件监听器
    private TextWatcher editTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isOK = true;
            // Same enable rule as the join watcher: for example "12345" with "Tom" enables the
            // button, "1234" does not.
            if (edtTxtRoomId.length() < 5) {
                isOK = false;
            }

            if (edtTxtNickname.length() < 1 || InputUtil.isAllSpace(edtTxtNickname.getText().toString())) {
                isOK = false;
            }
            if (isOK) {
                // 使能加入会议按钮
                btnJoinMeeting.setEnabled(true);
            } else {
                // 禁止加入会议按钮
                btnJoinMeeting.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前界面为竖屏
        DeviceUtil.setSceernOrient(this, R.layout.activity_join_room);
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnJoinMeeting = (Button) findViewById(R.id.btn_join_meeting);
        edtTxtRoomId = (TextInputEditText) findViewById(R.id.edtTxt_room_id);
        edtTxtNickname = (TextInputEditText) findViewById(R.id.edtTxt_nickname);
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnJoinMeeting.setOnClickListener(this);
        // Listeners go on before the saved text is restored, so the restore re-runs the watcher
        // and sets the button state.
        edtTxtRoomId.addTextChangedListener(editTextWatcher);
        edtTxtNickname.addTextChangedListener(editTextWatcher);
        // 获取记录过的昵称、房间号
        sharedPreferences = getSharedPreferences(TAG, MODE_PRIVATE);
        edtTxtNickname.setText(sharedPreferences.getString(SP_NICK_NAME,""));
        edtTxtRoomId.setText(sharedPreferences.getString(SP_ROOM_ID,""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                break;
            case R.id.btn_join_meeting:
                // startJoinMeeting may call finish(), but this method still runs on, so the info
                // is saved afterward, even when the network is down or nothing was started.
                SystemUtils.hideSoftInput(this, v);
                // 开始加入会议
                startJoinMeeting();
                // 保存加入会议的信息
                saveJoinInfo(edtTxtNickname.getText().toString(),edtTxtRoomId.getText().toString());
                break;
        }
    }

    private void startJoinMeeting() {
        // 判断网络是否连接, true-网络已连接，false-网络未连接
        if (!NetUtil.isNetworkAvailable(this)) {
            // With no network nothing is started and the screen stays open.
            SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), getString(R.string.netError));
        } else {
            String roomId = edtTxtRoomId.getText().toString();
            String nickName = edtTxtNickname.getText().toString();
            // An empty room ID or nickname does nothing, with no message.
            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(nickName)) {
                Intent intent = new Intent(JoinRoomActivity.this, LoadingActivity.class);
                // The room ID text becomes a long, e.g. "12345" becomes 12345L.
                intent.putExtra("roomId", Long.parseLong(roomId));
                intent.putExtra("nickname", nickName);
                intent.setAction("INTENT_ACTION_JOIN_MEETING");
                // Started without a result and followed by finish(), so this screen leaves the
                // back stack.
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press event; repeats of a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存加入会议用的昵称与房间号
     * @param nickname 昵称
     * @param roomId 房间号
     */
    private void saveJoinInfo(String nickname,String roomId){
        // A null value is stored as an empty string, which initData restores as an empty field.
        if(nickname == null){
            nickname = "";
        }

        if(roomId == null){
            roomId = "";
        }

        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.putString(SP_NICK_NAME,nickname);
        editor.putString(SP_ROOM_ID,roomId);
        // apply() writes the edit asynchronously without blocking the click.
        editor.apply();
    }
}
