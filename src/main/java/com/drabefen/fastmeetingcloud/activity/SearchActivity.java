/*
 * Searches meeting rooms by keyword and lists the matches. startSearch hides the keyboard, checks
 * for a non-empty keyword and a network, shows the progress dialog and sends the request;
 * roomListCallback parses the JSON reply with Gson and turns each outcome into a message for
 * UIHandler. The handler runs on the main thread and fills searchRoomList, the same list the
 * adapter displays, then refreshes the list and closes the progress dialog. Tapping a result opens
 * LoadingActivity with that room's id and closes this screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.RoomListListViewAdapter;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListJson;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener,  AdapterView.OnItemClickListener {
    /**
    * 搜索页面顶部bar布局
    */
    private Toolbar toolbar;
    private Button btnBack;
    private Button btnSearch;
    private EditText edtTxtSearch;
    /**
     * Created during field initialization, so it is bound to the looper of the thread constructing
     * the activity, which is the main thread.
     */
    private UIHandler handler = new UIHandler(this);
    private ListView lvRoomList;
    /**
     * 展示 与搜索关键词相匹配的视频会议
     */
    private RoomListListViewAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Shared with the adapter by reference and changed only inside UIHandler, so each update and
     * its notifyDataSetChanged happen together on the main thread.
     */
    private ArrayList<MeetingRoomInfo> searchRoomList = new ArrayList<MeetingRoomInfo>();
    /**
     * Message codes: 1 carries the room list in obj, 2 reports any failure, 3 reports an empty
     * result.
     */
    private final int HANLDER_MSG_SEARCH_SUCCESS = 1;
    private final int HANLDER_MSG_REQUEST_FAIL = 2;
    private final int HANLDER_MSG_NO_RESULT = 3;
    private final String TAG = SearchActivity.class.getSimpleName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_search);
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }
    
    /**
     * 初始化界面控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnSearch = (Button) findViewById(R.id.btn_search);
        edtTxtSearch = (EditText) findViewById(R.id.edtTxt_search);
        lvRoomList = (ListView) findViewById(R.id.lv_room_list);
    }
    
    /**
     * 初始化界面数据
     */
    private void initData() {
        setSupportActionBar(toolbar);
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        adapter = new RoomListListViewAdapter(this, searchRoomList);
        lvRoomList.setAdapter(adapter);
        lvRoomList.setOnItemClickListener(this);
    }
    
    /**
     * 点击搜索后的请求返回
     */
    private HttpCallback roomListCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            try {
                String responseStr = response.body().string();
                // An empty body is treated as a request failure, not as an empty result.
                if (!TextUtils.isEmpty(responseStr)) {
                    Gson gson = new Gson();
                    RoomListJson roomList = gson.fromJson(
                            responseStr, RoomListJson.class);
                    List<MeetingRoomInfo> roomListTem = roomList.getRoomList();
                    // Each search replaces the previous results instead of appending to them; the
                    // handler swaps them in on the main thread, where the adapter reads the list.
                    if (roomListTem != null && roomListTem.size() > 0) {
                        handler.obtainMessage(HANLDER_MSG_SEARCH_SUCCESS, roomListTem).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(HANLDER_MSG_NO_RESULT);
                    }
                } else {
                    handler.sendEmptyMessage(HANLDER_MSG_REQUEST_FAIL);
                }
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(HANLDER_MSG_REQUEST_FAIL);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            LogUtil.i(TAG, "fail() errorCode=" + errorCode);
            handler.sendEmptyMessage(HANLDER_MSG_REQUEST_FAIL);
        }
    };
    
    /**
     * SearchActivity的handler类.
     * 消息管理
     */
    private static class UIHandler extends Handler {
        private WeakReference<SearchActivity> weakReference;

        public UIHandler(SearchActivity activity) {
            weakReference = new WeakReference<SearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The reference is cleared once the activity is collected; the message is then dropped.
            SearchActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == activity.HANLDER_MSG_SEARCH_SUCCESS) {
                activity.searchRoomList.clear();
                // Refilling the list the adapter already holds, rather than replacing it, is what
                // lets notifyDataSetChanged show the new rows.
                activity.searchRoomList.addAll((List<MeetingRoomInfo>) msg.obj);
                activity.adapter.notifyDataSetChanged();
                activity.progressDialog.dismiss();
            } else if (msg.what == activity.HANLDER_MSG_REQUEST_FAIL) {
                // On failure the previous results stay on screen; only the dialog closes and a
                // network error is shown.
                activity.progressDialog.dismiss();
                SnackbarUtils.showShort(activity.findViewById(
                        R.id.cl_snakebar), activity.getString(R.string.netError));
            } else if (msg.what == activity.HANLDER_MSG_NO_RESULT) {
                // Unlike a failure, an empty result clears the old matches so they are not taken
                // as hits for the new keyword.
                activity.searchRoomList.clear();
                activity.adapter.notifyDataSetChanged();
                activity.progressDialog.dismiss();
                SnackbarUtils.showShort(activity.findViewById(
                        R.id.cl_snakebar), activity.getString(R.string.noSearchResult));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            overridePendingTransition(R.anim.activity_translate8,
                    R.anim.activity_translate7);
            break;
        case R.id.btn_search:
            startSearch();
            break;
        }
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        // The keyboard is hidden on every press, even when the field is empty and nothing else
        // happens.
        SystemUtils.hideSoftInput(this, btnSearch);
        String content = edtTxtSearch.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // Without a network neither the request nor the progress dialog starts, so nothing is
            // left waiting for a reply.
            if (!NetUtil.isNetworkAvailable(this)) {
                SnackbarUtils.showShort(findViewById(
                        R.id.cl_snakebar), getString(R.string.netError));
            } else {
                progressDialog.show();
                adapter.setKeyWord(content);
                HttpRequest httpRequest = new HttpRequest(this);
                // The keyword is sent as typed without trimming, so a keyword of only spaces
                // passes the isEmpty check and is still sent.
                httpRequest.getRoomListRequest(roomListCallback, content, 1000);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (!NetUtil.isNetworkAvailable(this)) {
            SnackbarUtils.showShort(findViewById(
                    R.id.cl_snakebar), getString(R.string.netError));
        } else {
            // position indexes searchRoomList directly because it is the list the adapter shows.
            MeetingRoomInfo room = searchRoomList.get(position);
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setAction("INTENT_ACTION_SEARCH_ROOM");
            int roomId = room.getRoomId();
            intent.putExtra("roomId", roomId);
            startActivityForResult(intent, 1);
            // Finishing right after starting the loading screen removes the search screen from the
            // back stack.
            finish();
            overridePendingTransition(R.anim.activity_translate6,
                    R.anim.activity_translate5);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = true;
        // Back acts only on its first event and closes with the same animation as btn_back;
        // repeats are consumed without effect.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && 
                (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }
}
