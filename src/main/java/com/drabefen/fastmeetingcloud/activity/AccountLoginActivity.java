/*
 * Signs a user in with account and password, or hands off to QQ or WeChat login. The login button
 * is enabled only while both fields are non-empty. An account login starts LoadingActivity for a
 * result with the credentials as extras and saves the username in a private SharedPreferences
 * file. onActivityResult turns LoadingActivity's HTTP failure codes into a field error or a
 * snackbar, and forwards QQ results to the Tencent SDK. The SDK's callbacks on this activity build
 * a LoginResponse for GlobalData and start LoadingActivity again. On creation the saved username
 * is restored, and if the stored login parameters show the meeting room was not left normally, a
 * login starts at once.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.domain.QQLoginResponse;
import com.drabefen.fastmeetingcloud.domain.RegisterTipDialog;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.wxapi.WXControl;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wbtech.ums.UmsAgent;

/**
 * 账号密码登陆
 */
public class AccountLoginActivity extends AppCompatActivity implements View.OnClickListener, IUiListener {

	private Button btnLogin;
	private Button btnApplyAccount;
	private Button btnBack;
	private Button btnForgetPwdAccount;

	private ImageButton ibQQLogin;
	private ImageButton ibWXLogin;

	private TextInputEditText edtTxtUsername;
	private TextInputEditText edtTxtPassword;
	private TextInputLayout tilPassword;
	
	private final String TAG = "AccountLogin2Activity";
	/**共享参数文件保存名*/
	private final String SHARED_PREFERENCES_NAME = "ACCOUNT_PASSWORD";

	/**
	 * Keys inside that file: the account key is written on each login, while the password key is
	 * only read or removed here, never written.
	 */
	private final String SHARED_PREFERENCES_EDITOR_ACCOUNT = "ACCOUNT";
	private final String SHARED_PREFERENCES_EDITOR_PASSWORD = "PASSWORD";
	/**
	 * Used for every LoadingActivity launch; onActivityResult does not check it and reacts to
	 * result codes alone.
	 */
	private final int ACTIVITY_RESULT_REQUEST_CODE = 0;

	/**
	 * Created in initData; doQQLogin and the QQ result handling rely on it being set.
	 */
	private Tencent mTencent;

	private RegisterTipDialog registerTipDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceUtil.setSceernOrient(this, R.layout.activity_account_login);
		HstActivityManager.getInstance().addActivity(this);
		initView();
		initData();
		getAccountPassword();
		// Must follow getAccountPassword: startLogin reads the username field, which only that
		// restore fills.
		dealCrashLogin();
	}

	private void initView() {
		btnApplyAccount = (Button) findViewById(R.id.btn_apply_account);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnForgetPwdAccount = (Button) findViewById(R.id.btn_forget_password_account);
		ibQQLogin = (ImageButton) findViewById(R.id.ib_qq_login);
		ibWXLogin = (ImageButton) findViewById(R.id.ib_wx_login);

		edtTxtUsername = (TextInputEditText) findViewById(R.id.edtTxt_account);
		edtTxtPassword = (TextInputEditText) findViewById(R.id.edtTxt_password);
		tilPassword = (TextInputLayout) findViewById(R.id.til_password);
	}

	private void initData() {
		btnApplyAccount.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnForgetPwdAccount.setOnClickListener(this);
		ibQQLogin.setOnClickListener(this);
		ibWXLogin.setOnClickListener(this);
		edtTxtUsername.addTextChangedListener(inputWatcher);
		edtTxtPassword.addTextChangedListener(inputWatcher);
		registerTipDialog = new RegisterTipDialog(this, R.style.inputRoomPasswordDialog);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		UmsAgent.onEvent(AccountLoginActivity.this, "login_load");
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmsAgent.onResume(this);
		// doWXLogin disables this button and nothing else in this class turns it back on, so
		// returning to this screen is what restores it.
		if (!ibWXLogin.isEnabled()) {
			ibWXLogin.setEnabled(true);
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:

			finish();
			overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
			break;
		case R.id.btn_login:
			UmsAgent.onEvent(this, "login_login");
			// Sets the normal-exit flag through WriteLoginParamUtils before a manual login;
			// dealCrashLogin checks bExitNormalOnMeetingRoom to decide on an automatic login.
			WriteLoginParamUtils.setNornalExitToCache(true);
			startLogin();
			break;
		case R.id.btn_forget_password_account:
			UmsAgent.onEvent(this, "login_forget");
			forgetPwdAccount();
			break;
			
		case R.id.ib_qq_login:
			UmsAgent.onEvent(this, "login_qq");
			doQQLogin();
			break;
		case R.id.ib_wx_login:
			UmsAgent.onEvent(this, "login_wechat");
			doWXLogin();
			break;
		case R.id.btn_apply_account:
			UmsAgent.onEvent(this, "login_register");
			registerTipDialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Unlike btn_back, the back key also sets the normal-exit flag, and it uses a
			// different pair of exit animations.
			WriteLoginParamUtils.setNornalExitToCache(true);
			finish();
			overridePendingTransition(R.anim.activity_translate3, R.anim.activity_translate4);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startLogin() {
		String username = edtTxtUsername.getText().toString();
		String password = edtTxtPassword.getText().toString();
		// Nothing happens if either field is empty; for example, after a crash with an empty saved
		// password, the call from dealCrashLogin does nothing.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			Intent intent = new Intent(this, LoadingActivity.class);
			intent.setAction("INTENT_ACCOUNT_AND_PASSWORD_LOGING");
			intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", username);
			intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
			// Started for a result so onActivityResult can show LoadingActivity's failure codes
			// against the form.
			startActivityForResult(intent, ACTIVITY_RESULT_REQUEST_CODE);
			overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
			// 保存用户名到共享参数中（密码不保存）
			saveAccountPassword(username, password);
		}
	}

	/**
	 * 将用户名保存到共享参数；密码不以明文保存，并清除早先保存的密码
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void saveAccountPassword(String username, String password) {
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            SharedPreferences sharePreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharePreferences.edit();
            editor.putString(SHARED_PREFERENCES_EDITOR_ACCOUNT, username);
            // Removing the key on every save means any earlier stored password is gone after the
            // next submit with both fields filled.
            editor.remove(SHARED_PREFERENCES_EDITOR_PASSWORD);
            // apply() writes to disk asynchronously, but the new values are visible at once to
            // later reads in this process.
            editor.apply();
        }
	}

	/**
	 * 获取用户名
	 */
	private void getAccountPassword() {
		SharedPreferences sharePreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		String username = sharePreferences.getString(SHARED_PREFERENCES_EDITOR_ACCOUNT, null);
		String password = sharePreferences.getString(SHARED_PREFERENCES_EDITOR_PASSWORD, null);

		// The password field is filled only when a username exists; once the key has been removed
		// the password read is null and the field is left empty.
		if (!TextUtils.isEmpty(username)) {
			// setText fires inputWatcher, so restoring a username alone leaves the login button
			// disabled, while restoring both enables it.
			edtTxtUsername.setText(username);
			edtTxtPassword.setText(password);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The 400 code is shown as an input error on the password layout and the network code as a
		// snackbar; any other code shows nothing.
		if (resultCode == HttpRequest.HTTP_REQUEST_FAIL_400) {
			tilPassword.setError(getString(R.string.checkInput));
		} else if (resultCode == HttpRequest.HTTP_REQUEST_FAIL_NET) {
			SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), getString(R.string.netError));
		}
		// QQ登录结果交给Tencent处理
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
	}

	/**
	 * 处理出现崩溃等情况 导致正常请求不能处理
	 */
	private void dealCrashLogin() {
		LoginParam loginParam = ConfConfig.getInstance().ReadLoginParam();
		if (!loginParam.bExitNormalOnMeetingRoom) {
			// 不是正常退出，就需要进行登陆（密码取自上次登录交给会议核心的参数）
			edtTxtPassword.setText(loginParam.strUserPassword);
			startLogin();
		}
	}

	/**
	 * 找回密码
	 */
	private void forgetPwdAccount() {
		try {
			// Opens the address from NetworkXML in whatever app handles ACTION_VIEW; if there is
			// none, a toast is shown instead.
			Uri findAccountUri = Uri.parse(NetworkXML.getFindAccountUrl(this));
			Intent findAccountIntent = new Intent(Intent.ACTION_VIEW, findAccountUri);
			startActivity(findAccountIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtils.longToast(this, R.string.has_no_browser);
		}
	}

	private void doQQLogin() {
		// 是否支持qq登陆
		if (!mTencent.isSupportSSOLogin(this)) {
			SnackbarUtils.showShort(R.id.cl_snakebar, R.string.un_enable_qq, this);
			return;
		}
		
		// If a QQ session is already valid nothing happens and the button stays enabled; otherwise
		// it stays disabled until onComplete, onCancel or onError.
		if (!mTencent.isSessionValid()) {
			ibQQLogin.setEnabled(false);
			mTencent.login(this, "all", this);
		}

	}

	/**
	 * 微信登陆
	 */
	private void doWXLogin() {
		IWXAPI api = WXControl.getInstance(this).getAPI();
		// 是否安装微信
		if (!api.isWXAppInstalled()) {
			SnackbarUtils.showShort(R.id.cl_snakebar, R.string.un_enable_wx, this);
			return;
		}

		// 是否支持微信API接口
		if (!api.isWXAppSupportAPI()) {
			SnackbarUtils.showShort(R.id.cl_snakebar, R.string.un_support_wx, this);
			return;
		}
		// Disabled to block repeated requests; onResume enables it again.
		ibWXLogin.setEnabled(false);
		WXControl.getInstance(this).sendLoginReq();
	}

	@Override
	public void onCancel() {
		LogUtil.i(TAG, "onCancel");
		ibQQLogin.setEnabled(true);
	}

	@Override
	public void onComplete(Object obj) {
		LogUtil.i(TAG, "onComplete");
		Gson gson = new Gson();
		// The SDK result's toString() is parsed as JSON into QQLoginResponse; only openid and
		// access_token are used.
		QQLoginResponse response = gson.fromJson(obj.toString(), QQLoginResponse.class);
		String openId = response.getOpenid();
		String token = response.getAccess_token();
		LoginResponse loginDate = new LoginResponse();
		loginDate.setOpenId(openId);
		loginDate.setToken(token);
		loginDate.setType(LoginResponse.LoginType.QQ);
		// The LoadingActivity intent carries only an action and no extras, so the openId and token
		// reach the next step only through GlobalData.
		GlobalData.setLoginResponse(loginDate);
		Intent intent = new Intent(this, LoadingActivity.class);
		intent.setAction("INTENT_QQ_WX_LOGIN");
		startActivityForResult(intent, ACTIVITY_RESULT_REQUEST_CODE);
		overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
		ibQQLogin.setEnabled(true);
	}

	@Override
	public void onError(UiError error) {
		LogUtil.i(TAG, "onError msg:" + error.errorMessage + " code:" + error.errorCode);
		ibQQLogin.setEnabled(true);
	}

	/**
	 * One watcher is shared by both fields. Any edit clears the password error set by
	 * onActivityResult and recomputes the button state; for example, username "a" with an empty
	 * password keeps login disabled.
	 */
	private TextWatcher inputWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			tilPassword.setError("");
			boolean isOK = true;
			if (edtTxtUsername.length() < 1) {
				isOK = false;
			}

			if (edtTxtPassword.length() < 1) {
				isOK = false;
			}

			if (isOK) {
				btnLogin.setEnabled(true);
			} else {
				btnLogin.setEnabled(false);
			}
		}
	};
}
