/*
 * Browses the meeting's document tree from the root directory and lists entries through
 * DocListAdapter. Tapping a directory moves into it and records its parent in beforeGUID, which
 * the back button follows until it reaches the sentinel GUID and closes the screen. Tapping a
 * document opens it on the shared whiteboard and finishes with result 1. A broadcast receiver
 * closes the screen whenever the local user's data state is no longer 2.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.DocListAdapter;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.DocManager;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;

public class DocActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnBack;
    private Button btnClose;
    private TextView tvTitle;

    private ListView lvDocs;

    private DocListAdapter listAdapter;

    private ArrayList<WFILELISTITEM> docList;

    private String beforeGUID;

    private final String TAG = "DocActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_doc);

        HstActivityManager.getInstance().addActivity(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);

        // Pairs with the registration in initData; unregistering a receiver that was never
        // registered throws, so initData must always run in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnClose = (Button) findViewById(R.id.btn_close);
        lvDocs = (ListView) findViewById(R.id.lv_doc);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // Starts at the root directory, and this same list instance is handed to the adapter.
        docList = DocManager.getCurrentDocList(DocManager.getRootDirGUID());
        listAdapter = new DocListAdapter(this, docList);
        lvDocs.setAdapter(listAdapter);
        lvDocs.setOnItemClickListener(itemClickListener);

        // empty GUID: no parent directory
        beforeGUID = "00000000,0000,0000,00,00,00,00,00,00,00,00";

        IntentFilter filter = new IntentFilter("BROADCAST_INTENT_USER_DATA_CHANGE");
        // Each user data broadcast makes the receiver below recheck the local user's state.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                backOnClick();
                break;

            case R.id.btn_close:
                finish();
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
                break;
        }
    }

    private void backOnClick() {
        // At the sentinel the list is at the top level, so back leaves the screen instead of
        // changing directory.
        if (beforeGUID.equals("00000000,0000,0000,00,00,00,00,00,00,00,00")) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
        } else {
            changeDir(beforeGUID);
        }
    }

    /**
     * Loads the entries of dirGUID, then looks up that directory's own item to set the title and
     * the back target. A directory whose parent is the sentinel gets the generic meeting documents
     * title; any other shows its display name. Example: entering B from inside A sets beforeGUID
     * to A, and back then calls changeDir(A), which sets beforeGUID to A's parent.
     */
    private void changeDir(String dirGUID) {
        docList = DocManager.getCurrentDocList(dirGUID);
        listAdapter.notifyDataSetChanged();

        WFILELISTITEM wfilelistitem = DocManager.getWFILELISTITEM(dirGUID);

        if (wfilelistitem.guidParent.equals("00000000,0000,0000,00,00,00,00,00,00,00,00")) {
            tvTitle.setText(getString(R.string.meetingDoc));
        } else {
            tvTitle.setText(wfilelistitem.wszFileDisplayName);
        }

        beforeGUID = wfilelistitem.guidParent;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WFILELISTITEM wfilelistitem = docList.get(position);

            // 0 = directory, 2 = document
            if (wfilelistitem.wFileType == 0L) {
                changeDir(wfilelistitem.guidFile);

            } else if (wfilelistitem.wFileType == 2L) {
                // Result code 1 is set only on this path, after the document is opened through the
                // whiteboard singleton.
                MultiWhiteBroad.getInstance().OpenFromSvr(wfilelistitem);
                setResult(1);
                finish();
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            }
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            RoomUserInfo localUser = UserManager.GetInstance().GetLocalUser();
            // Any bDataState other than 2 closes the screen; the broadcast intent itself is not
            // read.
            if (localUser.bDataState != 2) {
                finish();
                overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key closes the screen outright, unlike the back button, which steps up
        // one directory.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
