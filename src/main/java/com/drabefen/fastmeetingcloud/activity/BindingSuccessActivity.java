package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.wbtech.ums.UmsAgent;

public class BindingSuccessActivity extends AppCompatActivity 
									implements View.OnClickListener {

	private Button btnIKnow;
	private TextView tvTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceUtil.setSceernOrient(this, R.layout.activity_binding_success);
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
		tvTip = (TextView) findViewById(R.id.tv_tip);
		btnIKnow = (Button) findViewById(R.id.btn_i_know);
	}

	private void initData() {
		btnIKnow.setOnClickListener(this);
		replaceXXX();
		UmsAgent.onEvent(this, "bind_ok_load");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_i_know:
			clickIKnow();
			
			break;
		}
	}
	
	/**
	 * Finishing after the room list starts means back from the room list does not return to this
	 * confirmation.
	 */
	private void clickIKnow() {
		Intent intent = new Intent(this, RoomListActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
		finish();
	}
	
	/**
	 * Replaces every "xxx" in the layout's tip text with the localized name of the login type; for
	 * example, a WeChat login puts the wechat string in place of each "xxx". With no response or
	 * no type, the text is left unchanged.
	 */
	private void replaceXXX() {
		LoginResponse response = GlobalData.getLoginResponse();
		if(response == null || response.getType() == null) { 
			return;
		}
		String keyWord = "";
		if(response.getType() == LoginResponse.LoginType.QQ) {
			keyWord = getString(R.string.qq);
		} else if(response.getType() == LoginResponse.LoginType.WeChat) {
			keyWord = getString(R.string.wechat);
		} else if(response.getType() == LoginResponse.LoginType.EMail) {
			keyWord = getString(R.string.email);
		} else if(response.getType() == LoginResponse.LoginType.Phone) {
			keyWord = getString(R.string.phone);
		}
		String text = tvTip.getText().toString().replace("xxx", keyWord);
		tvTip.setText(text);
	}

}
