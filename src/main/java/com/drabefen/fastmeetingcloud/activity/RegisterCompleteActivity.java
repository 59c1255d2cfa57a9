/*
 * Shows the trial details returned at sign-up and passes the phone number and verification code on
 * to LoadingActivity for an account login. onCreate binds the views, then delaIntent fills the
 * text views from string extras and stores the credentials; the start button launches the login
 * and closes this screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.wbtech.ums.UmsAgent;

public class RegisterCompleteActivity extends AppCompatActivity implements View.OnClickListener {
	
	private TextView tvProductName;
	private TextView tvTime;
	private TextView tvMaxUserCount;
	private Button btnTryout;
	
	private String phoneNumber; // 用户传递过来的手机号码
	private String password; // 用户传递过来的验证码到密码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		DeviceUtil.setSceernOrient(this,R.layout.activity_register_complete);
		HstActivityManager.getInstance().addActivity(this);
		initView();
        initData();
		// Must run after initView, since it writes into the views found there.
		delaIntent();
    }
    
    private void initView() {
    	tvProductName = (TextView) findViewById(R.id.tv_product_name);
    	tvTime = (TextView) findViewById(R.id.tv_time);
    	tvMaxUserCount = (TextView) findViewById(R.id.tv_user_count);
    	btnTryout = (Button) findViewById(R.id.btn_start_tryout);
    }
    private void initData() {
    	btnTryout.setOnClickListener(this);
		UmsAgent.onEvent(this,"register_ok_login");
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HstActivityManager.getInstance().finishActivity(this);
	}
    
    private void delaIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String productName = intent.getStringExtra("tryout_product");
			// Each extra that is missing or empty leaves the layout's default text in its view.
			if (!TextUtils.isEmpty(productName)) {
				tvProductName.setText(productName);
			}
			String tryoutTime = intent.getStringExtra("tryout_time");
			if (!TextUtils.isEmpty(tryoutTime)) {
				tvTime.setText(tryoutTime);
			}
			String maxUserCount = intent.getStringExtra("try_out_max_user");
			if (!TextUtils.isEmpty(maxUserCount)) {
				tvMaxUserCount.setText(maxUserCount);
			}
			// If the intent lacks these extras they stay null and are passed on to the login
			// intent as they are.
			phoneNumber = intent.getStringExtra("phoneNumber");
			password = intent.getStringExtra("password");
		}
		
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start_tryout:
			startLodingActivity();
			break;
		default:
			break;
		}
	}
	
	private void startLodingActivity() {
		UmsAgent.onEvent(this,"register_ok_start");
		Intent loginIntent = new Intent(this, LoadingActivity.class);
		// The action string and the extra keys tell LoadingActivity to log in with an account and
		// password.
		loginIntent.setAction("INTENT_ACCOUNT_AND_PASSWORD_LOGING");
		loginIntent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", phoneNumber);
		loginIntent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
		startActivity(loginIntent);
		// Finished so that Back from the loading screen does not return here.
		finish();
	}

}
