/*
 * Shows a choice screen with three buttons. Skip closes it, bind opens BindingActivity and closes
 * it, and register shows a RegisterTipDialog; LoadingActivity opens this screen when a third-party
 * login returns its 400 code. The screen's load and each bind or register tap are recorded as
 * named UmsAgent events, and the back key acts like skip.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.RegisterTipDialog;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.wbtech.ums.UmsAgent;

public class LoginSuccessActivity extends AppCompatActivity implements View.OnClickListener
{
    private Button btnBack;// 跳过
    private Button btnBinding;// 绑定
    private Button btnRegister;// 注册
    /**
     * Built once in initData with the same dialog style LoadingActivity uses for its password
     * prompt, and shown on each register tap.
     */
    private RegisterTipDialog registerTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_login_success);
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes the first back press and leaves with the same animation as the skip button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        btnBack = (Button)findViewById(R.id.btn_back);
        btnBinding = (Button)findViewById(R.id.btn_binding);
        btnRegister = (Button)findViewById(R.id.btn_register);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        btnBack.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // Created up front, so a register tap only has to show it.
        registerTipDialog = new RegisterTipDialog(this, R.style.inputRoomPasswordDialog); // 初始化
        UmsAgent.onEvent(this, "bind_choose_load");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finishSelf();
                break;
            case R.id.btn_binding:
                UmsAgent.onEvent(this, "bind_choose_bind");
                // The event is logged before the screen is left.
                startBindingActivity();
                break;
            case R.id.btn_register:
                UmsAgent.onEvent(this, "bind_choose_register");
                registerTipDialog.show();// 显示dialog
                break;
            default:
                break;
        }
    }

    /**
     * 结束自己
     */
    private void finishSelf()
    {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    private void startBindingActivity()
    {
        Intent intent = new Intent(this, BindingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        // Finishes after starting BindingActivity, so back from there does not return to this
        // choice screen.
        finish();
    }

}
