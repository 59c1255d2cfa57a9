/*
 * Shows whiteboard thumbnails in a grid and closes on Done or back. The adapter is built from the
 * long extra currentId, which is -1 when absent, and is attached to the grid each time the window
 * gains focus. While the screen exists, the static instance field points at it: it is set in
 * initData and cleared in onDestroy. isFinish is a flag kept for callers through a setter and
 * getter and is not read here.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.WhiteBoardThumbnailAdapter;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;

/**
 * ThumbnailActivity 用于展示白板缩略图
 * 
 *
 */
public class ThumbnailActivity extends AppCompatActivity implements
        View.OnClickListener {

    private Button btnComplete;
    private GridView gvList;
    public WhiteBoardThumbnailAdapter adapter;
    /**
     * Null before initData and after onDestroy, so callers must check it.
     */
    public static ThumbnailActivity instance;
    public boolean isFinish = false;
    private final String TAG = ThumbnailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_thumbnail);
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");
        HstActivityManager.getInstance().finishActivity(this);
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        gvList = (GridView) findViewById(R.id.gv_list);
        btnComplete = (Button) findViewById(R.id.btn_complete);
    }

    private void initData() {
        adapter = new WhiteBoardThumbnailAdapter(this,
                getIntent().getLongExtra(
                        "currentId", -1));
        btnComplete.setOnClickListener(this);
        instance = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, so returning to this window sets the adapter again and the
            // grid rebuilds its items.
            gvList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_complete:
            finish();
            overridePendingTransition(R.anim.activity_translate8,
                    R.anim.activity_translate7);
            break;
        }
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean getFinish() {
        return isFinish;
    }
    
    /**
     * Back acts only on its first event; repeats are consumed, and other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = true;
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
