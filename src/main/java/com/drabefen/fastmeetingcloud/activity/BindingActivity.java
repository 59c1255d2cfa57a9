/*
 * Links an account the user signed in with earlier (QQ, WeChat, email or phone, taken from
 * GlobalData's LoginResponse) to an existing account, whose username and password are entered
 * here. Tapping the bind button starts a chain of three HTTP requests: log in, then fetch the
 * current user's info, then bind. Each HttpCallback stores its parsed result in GlobalData and
 * posts a message to UIHanlder, which starts the next step on the handler's thread. A progress
 * dialog that cannot be cancelled stays up through the chain. Every failure path dismisses it and
 * shows an inline error or a snackbar, and success opens BindingSuccessActivity.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.NetworkXML;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.wbtech.ums.UmsAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class BindingActivity extends AppCompatActivity
                             implements View.OnClickListener,
                                        TextWatcher{

    //登录成功
    private static final int MSG_LOGIN_SUCCESS = 0X01;

    //密码错误
    private static final int MSG_PASSWORD_ERR = 0X02;

    //获取用户信息成功
    private static final int MSG_USER_INFO = 0X03;

    //关联账号成功
    private static final int MSG_BINDING_SUCCESS = 0X04;

    //未知错误
    private static final int MSG_UNKNOW_ERR = 0X05;

    private Button btnBack;
    private Button btnForget;
    private Button btnBinding;
    private TextInputEditText edtUsername;
    private TextInputEditText edtPassword;
    private TextInputLayout tilPwd;
    /**
     * Built while the activity is constructed, so it binds to that thread's looper and callback
     * results are handled there.
     */
    private UIHanlder mHandler = new UIHanlder(this);

    /**
     * Created in initData and used by every step of the chain; each error path dismisses it
     * because the user cannot cancel it.
     */
    private ProgressDialog mPgDialog;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_binding);
        HstActivityManager.getInstance().addActivity(this);
        initView();
        initData();
    }
    
    /**
     * Only the first back-key event (repeat count 0) goes through finishSelf, so the custom exit
     * animation plays; repeats from a held key fall through to the default handling.
     */
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ((keyCode == KeyEvent.KEYCODE_BACK)  
                && (event.getRepeatCount() == 0)) {  
        	finishSelf();   
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog's window does not outlive the activity when it is destroyed
		// mid-request.
		mPgDialog.dismiss();
		HstActivityManager.getInstance().finishActivity(this);
	}

	private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnForget = (Button) findViewById(R.id.btn_forget_password_account);
        btnBinding = (Button) findViewById(R.id.btn_binding);
        tilPwd = (TextInputLayout) findViewById(R.id.til_password);
        edtUsername = (TextInputEditText) findViewById(R.id.edtTxt_account);
        edtPassword = (TextInputEditText) findViewById(R.id.edtTxt_password);
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnForget.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        edtUsername.addTextChangedListener(this);
        edtPassword.addTextChangedListener(this);
        // Set to non-cancelable, so the dialog stays until a callback result dismisses it or the
        // activity moves on.
        mPgDialog = new ProgressDialog(this);
        mPgDialog.setCancelable(false);
        mPgDialog.setMessage(getString(R.string.doing_binding));
        UmsAgent.onEvent(this, "bind_load");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_back:
            finishSelf();
            
            break;
            
        case R.id.btn_forget_password_account:
        	UmsAgent.onEvent(this, "bind_forget");
            forgetPwdAccount();
            
            break;
            
        case R.id.btn_binding:
        	UmsAgent.onEvent(this, "bind_bind");
        	// The keyboard is hidden before the dialog shows, so the snackbars and the password
        	// error are not covered.
        	SystemUtils.hideSoftInput(this, v);
        	mPgDialog.show();
        	requestLogin();
        	
            break;
        }
    }

    /**
     * Opens the account-recovery URL from NetworkXML in whatever app handles ACTION_VIEW; with no
     * such app, ActivityNotFoundException is caught and a toast says there is no browser.
     */
    private void forgetPwdAccount() {
        try {
            //实例化Uri对象
            Uri findAccountUri = Uri.parse(NetworkXML.getFindAccountUrl(this));
            Intent findAccountIntent = new Intent(Intent.ACTION_VIEW,findAccountUri);
            startActivity(findAccountIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.longToast(this, R.string.has_no_browser);
        }
    }
    
    private void finishSelf(){
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after an edit to either field. It clears any earlier password error, then enables the
     * bind button only when both fields hold at least one character: for example, username "a"
     * with an empty password leaves the button disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        tilPwd.setError("");
        boolean isOK = true;
        //如果账号为空
        if (edtUsername.length() < 1) {
            isOK = false;
        }

        //如果密码为空
        if (edtPassword.length() < 1) {
            isOK = false;
        }

        if (isOK) {
            btnBinding.setEnabled(true);
        } else {
            btnBinding.setEnabled(false);
        }
    }
    
    /**
     * 登录
     */
    private void requestLogin(){
    	//如果没有网络
    	if (!NetUtil.isNetworkAvailable(this)) {
    		mPgDialog.dismiss();
    		SnackbarUtils.showShort(R.id.cl_snakebar, R.string.netError, this);
    	} else {
    		//如果有网络
    		String username = edtUsername.getText().toString();
    		String password = edtPassword.getText().toString();
    		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
    			
    		} else {
    			HttpRequest loginRequest = new HttpRequest(this);
    			// The literal "password" is passed as the third argument of loginRequest, and
    			// loginCallback receives the result.
    			loginRequest.loginRequest(username, password, "password", loginCallback);
    		}
    	}
    }
    
    /**
     * <p> Description  : 登录回调</p>
     */
    private HttpCallback loginCallback = new HttpCallback() {
        // Parses the body as HttpLoginInfo and stores it in GlobalData before posting, so the
        // user-info request that follows runs after the login data is saved; a failure to read the
        // body becomes the generic error.
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Gson gson = new Gson();
                HttpLoginInfo loginInfo = gson.fromJson(result, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(loginInfo);
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }

        @Override
        public void fail(Call call, int errorcode) {
            // An HTTP 400 is treated as wrong credentials and shown inline on the password field;
            // every other code gets the generic error snackbar.
            if(errorcode == HttpRequest.HTTP_REQUEST_FAIL_400) {
            	mHandler.sendEmptyMessage(MSG_PASSWORD_ERR);
            } else {
            	mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }
    };

    /**
     * <p> Description  : 用户信息回调
     */
    private HttpCallback userInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Gson gson = new Gson();
                // The response is parsed as a CurrentUserInfo wrapper, and the inner object from
                // getUserInfo() is what gets stored for doBinding to read.
                CurrentUserInfo currentuserinfo = gson.fromJson(result, CurrentUserInfo.class);
                CurrentUserInfo userInfo = currentuserinfo.getUserInfo();
                GlobalData.setCurrentUserInfo(userInfo);
                mHandler.sendEmptyMessage(MSG_USER_INFO);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }

        @Override
        public void fail(Call call, int errorcode) {
        	mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
        }
    };
    
    /**
     * <p> Description  : 关联账号回调
     */
    private HttpCallback bindingCallback = new HttpCallback(){
        // The response body is not read; any success callback counts as a completed binding.
        @Override
        public void success(Call call, Response response) {
            mHandler.sendEmptyMessage(MSG_BINDING_SUCCESS);
        }

        @Override
        public void fail(Call call, int errorcode) {
        	mHandler.sendEmptyMessage(MSG_UNKNOW_ERR);
        }
    };

    /**
     * Static with a WeakReference so queued messages do not keep a finished activity alive; once
     * the activity is collected, messages are dropped.
     */
    private static class UIHanlder extends Handler{
        private WeakReference<BindingActivity> weakReference;

        public UIHanlder(BindingActivity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already have been collected when a message arrives; the helpers
            // below read the reference again without checking, so they rely on this check.
            BindingActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what){
                case MSG_LOGIN_SUCCESS:
                    doLoginSuccess();
                    break;

                case MSG_PASSWORD_ERR:
                    doPasswordError();
                    break;

                case MSG_USER_INFO:
                    doBinding();
                    break;
                   
                case MSG_BINDING_SUCCESS:
                    doBindingSuccess();
                    break;
                    
                case MSG_UNKNOW_ERR:
                    doUnknowErr();
                    break;
            }
        }

        /**
         * 处理登录成功
         */
        private void doLoginSuccess(){
            BindingActivity activity = weakReference.get();
            HttpRequest request = new HttpRequest(activity);
            request.getCurrentUserInfoRequest(activity.userInfoCallback);
        }

        /**
         * Puts the checkInput message on the password layout; afterTextChanged clears it at the
         * next edit.
         */
        private void doPasswordError(){
            BindingActivity activity = weakReference.get();
            String errMsg = activity.getString(R.string.checkInput);
            activity.tilPwd.setError(errMsg);
            activity.mPgDialog.dismiss();
        }

        /**
         * Step three: combines the user id from the fetched user info with the open id, token and
         * login type from the earlier third-party LoginResponse.
         */
        private void doBinding(){
        	CurrentUserInfo userInfo = GlobalData.getCurrentUserInfo();
        	LoginResponse  response = GlobalData.getLoginResponse();
        	// On these returns, and the one below, no request is sent: the progress dialog, which
        	// is not cancelable, goes and the generic error is shown.
        	if(userInfo == null || response == null) {
        		doUnknowErr();
        		return;
        	}
        	BindingActivity activity = weakReference.get();
        	String userId = userInfo.getUserId();
        	String openId = response.getOpenId();
        	String token = response.getToken();
        	// -1 stays only when the login type is none of the four mapped types, including a null
        	// type; the check below then stops the request.
        	int type = -1;
        	if(response.getType() == LoginResponse.LoginType.QQ) {
        		type = HttpRequest.BINDING_TYPE_QQ;
        	} else if (response.getType() == LoginResponse.LoginType.WeChat) {
        		type = HttpRequest.BINDING_TYPE_WX;
        	} else if (response.getType() == LoginResponse.LoginType.EMail) {
        		type = HttpRequest.BINDING_TYPE_EMAIL;
        	} else if (response.getType() == LoginResponse.LoginType.Phone) {
        		type = HttpRequest.BINDING_TYPE_PHONE;
        	}
        	if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(openId) 
        			|| TextUtils.isEmpty(token)  || type == -1) {
        		doUnknowErr();
        		return;
        	}
        	HttpRequest request = new HttpRequest(activity);
        	request.bindingAccount(userId, openId, token, type, activity.bindingCallback);
        }
        
        /**
         * The binding screen is finished after the success screen starts, so pressing back there
         * does not return to the credential form.
         */
        private void doBindingSuccess(){
        	BindingActivity activity = weakReference.get();
        	Intent intent = new Intent(activity, BindingSuccessActivity.class);
        	activity.startActivity(intent);
        	activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        	activity.finish();
        }
        
        /**
         * Shared by every failure path; dismissing the dialog is what lets the user retry.
         */
        private void doUnknowErr(){
        	BindingActivity activity = weakReference.get();
        	activity.mPgDialog.dismiss();
            SnackbarUtils.showShort(R.id.cl_snakebar, R.string.uknowError, activity);
        }
    }
    
}
