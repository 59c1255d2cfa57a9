/*
 * Runs phone-number sign-up. The user asks for a verification code, types it in, and sends the
 * number and code to the server; on success the completion screen opens with the trial details.
 * Clicks and text changes start requests through HttpRequest, and their callbacks report back only
 * by posting messages to UIHandler, which makes every widget change. The counter times is shared
 * by the countdown, the text watcher and the reset paths: it equals TIMES only while no countdown
 * runs, so each reset must restore it before the get-code button can be enabled again.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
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
import com.drabefen.fastmeetingcloud.domain.RegisterResult;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.wbtech.ums.UmsAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * UI
     */
    private Button btnRegister, btnGetPassword, btnBack, btnPact;
    private TextInputEditText edtTxtPhoneNumber;
    private TextInputEditText edtTxtPassword;
    private TextInputLayout tilPassword;
    private CoordinatorLayout clSnakebar;

    /**
     * 倒计时句柄 延时消息参数
     */
    private final int TIMES = 60;
    /**
     * Seconds left in the get-code countdown. It starts at TIMES (60) and drops by one each
     * second, so a value of 60 means idle.
     */
    private int times = TIMES;
    /**
     * Holds the activity only weakly, so pending delayed ticks do not keep a closed screen alive.
     */
    private UIHandler handler = new UIHandler(this);

    /**
     * Message codes understood by UIHandler. Network failures arrive under HttpRequest's own
     * codes, which the fail callbacks forward unchanged.
     */
    private final int HANDLER_MSG_DELAY = 0x0001;
    private final int HANDLER_MSG_VERIFY_CODE = 0x0002;
    private final int HANDLER_MSG_REGISTER_SUCCESS = 0x0003;
    private final int HANLDER_MSG_REGISTER_FAIL = 0x0004;
    private final int HANDLER_MSG_VERIFY_CODE_FAIL = 0x0005;
    private final int HANDLER_MSG_VERIFY_CODE_ERROR = 0x0006;
    private final int HANDLER_MSG_NUMBER_EXIST = 0x0007;


    /**
     * 用户注册协议地址
     */
    private final String URL = "http://www.vendor.example/agreement.html";

    /**
     * 用户输入的号码
     */
    private String phoneNumber;


    /**
     * Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this,R.layout.activity_register);
        // Paired with finishActivity in onDestroy.
        HstActivityManager.getInstance().addActivity(this);

        initView();
        initData();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnPact = (Button) findViewById(R.id.btn_register_pact);
        btnGetPassword = (Button) findViewById(R.id.btn_get_password);
        edtTxtPhoneNumber =
                (TextInputEditText) findViewById(R.id.edtTxt_phone_number);
        edtTxtPassword = (TextInputEditText) findViewById(R.id.edtTxt_password);
        tilPassword = (TextInputLayout) findViewById(R.id.til_password);
        clSnakebar = (CoordinatorLayout) findViewById(R.id.cl_snakebar);
        UmsAgent.onEvent(this,"phone_register_load");
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnGetPassword.setOnClickListener(this);
        btnPact.setOnClickListener(this);

        // One watcher serves both fields, so a change in either one re-checks both buttons.
        edtTxtPhoneNumber.addTextChangedListener(editTextWatcher);
        edtTxtPassword.addTextChangedListener(editTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.activity_translate8,
                        R.anim.activity_translate7);
                break;
            case R.id.btn_register:
                registerRequest();
                UmsAgent.onEvent(this,"sign_up");
                break;
            case R.id.btn_get_password:
                startGetVerifyCodeRequest();
                UmsAgent.onEvent(this,"phone_register_getpwd");
                break;
            case R.id.btn_register_pact:
                readArgeenment();
                UmsAgent.onEvent(this,"phone_register_agreement");
                break;
            default:
                break;
        }
    }

    /**
     * 开始请求验证码
     */
    private void startGetVerifyCodeRequest() {
        // The button is disabled and the countdown starts before the request, whatever the reply
        // turns out to be; a failure reply or a network error stops the countdown early.
        SystemUtils.hideSoftInput(RegisterActivity.this, btnGetPassword);
        btnGetPassword.setEnabled(false);
        // The first tick is handled at once: times goes from 60 to 59 and the button shows "59s".
        handler.sendEmptyMessage(HANDLER_MSG_DELAY);
        requestVerifyCode();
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
        // Drops queued ticks so the countdown stops posting once the screen is gone.
        handler.removeMessages(HANDLER_MSG_DELAY);
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Kept in a field, because registerRequest and the completion screen extras also use the
        // number.
        phoneNumber = edtTxtPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(phoneNumber)) {
            HttpRequest httpRequest = new HttpRequest(this);
            httpRequest.getVerifyCodeRequest(getVerifyCodeCallback, phoneNumber);
        }
    }

    /**
     * 请求验证码结果回调
     */
    private HttpCallback getVerifyCodeCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {
            if (response != null) {
                try {
                    // The body is read inside this callback. An unreadable body or malformed JSON
                    // is logged and posted as a failure with the generic error text.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt and getString throw JSONException when a key is missing,
                            // which the catch below turns into a failure message.
                            int resCode = jsonObject.getInt("resCode");
                            String resMessage = jsonObject.getString("resMessage");
                            // resCode 1 means the code was sent. Any other value carries
                            // resMessage, which the handler shows before it resets the get-code
                            // button.
                            if (resCode == 1) {
                                handler.sendEmptyMessage(HANDLER_MSG_VERIFY_CODE);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = HANDLER_MSG_VERIFY_CODE_FAIL;
                                message.obj = resMessage;
                                handler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(HANDLER_MSG_VERIFY_CODE_FAIL, getString(R.string.uknowError)).sendToTarget();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(HANDLER_MSG_VERIFY_CODE_FAIL, getString(R.string.uknowError)).sendToTarget();
                }
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            // The error code becomes the message's what. UIHandler acts on it only when it matches
            // one of its branches, such as HttpRequest.HTTP_REQUEST_FAIL_NET.
            handler.sendEmptyMessage(errorCode);
        }
    };

    /**
     * 处理倒计时及请求结果消息
     */
    private static class UIHandler extends Handler {
        private WeakReference<RegisterActivity> weakReference;

        public UIHandler(RegisterActivity activity) {
            weakReference = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly; a message handled after it is collected is dropped.
            RegisterActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Each tick decrements and reschedules itself 1000 ms later. From 60 the button shows
            // 59s, 58s, down to 0s, and the next tick at 0 resets the button, about 60 seconds
            // after the start.
            if (msg.what == activity.HANDLER_MSG_DELAY) {
                if (activity.times > 0) {
                    activity.times--;
                    activity.btnGetPassword.setText(activity.times + "s");
                    sendEmptyMessageDelayed(activity.HANDLER_MSG_DELAY, 1000);
                } else {
                    activity.resetGetPasswdButton();
                }

            } else if (msg.what == activity.HANDLER_MSG_VERIFY_CODE) {
                SnackbarUtils.showShort(activity.clSnakebar, R.string.verifyCodeHasSend, activity);
            } else if (msg.what == activity.HANDLER_MSG_REGISTER_SUCCESS) { // 注册成功
                RegisterResult registerResult = (RegisterResult) msg.obj;
                activity.startRegisterCompleteActivity(registerResult);
            } else if (msg.what == activity.HANLDER_MSG_REGISTER_FAIL) {
                activity.resetRegisterButton();
                SnackbarUtils.showShort(activity.clSnakebar, activity.getString(R.string.registerFail));
            } else if (msg.what == activity.HANDLER_MSG_VERIFY_CODE_FAIL) {
                // A fail message without text is ignored, and the countdown keeps running.
                if (msg.obj != null) {
                    SnackbarUtils.showShort(activity.clSnakebar, (String) msg.obj);
                    // The same reset as resetGetPasswdButton, done inline from the handler.
                    removeMessages(activity.HANDLER_MSG_DELAY);
                    activity.times = activity.TIMES;
                    activity.btnGetPassword.setText(activity.getString(R.string.get_password));
                    activity.btnGetPassword.setEnabled(true);
                }
			} else if (msg.what == HttpRequest.HTTP_REQUEST_FAIL_NET) { // 网络错误
				activity.dealNetError();
            } else if (msg.what == activity.HANDLER_MSG_VERIFY_CODE_ERROR) {
                String errorStr = (String) msg.obj;
                if (TextUtils.isEmpty(errorStr)) {
                    errorStr = activity.getString(R.string.uknowError);
                }
                // The error appears under the code field. The text watcher clears it once the user
                // edits that field.
                activity.tilPassword.setError(errorStr);
                activity.resetRegisterButton();
            } else if (msg.what == activity.HANDLER_MSG_NUMBER_EXIST) {
                String errorStr = (String) msg.obj;
                if (TextUtils.isEmpty(errorStr)) {
                    errorStr = activity.getString(R.string.uknowError);
                }
                SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), errorStr);
                activity.resetRegisterButton();
            }
        }
    }

    /**
     * 开始注册
     */
    private void registerRequest() {
        SystemUtils.hideSoftInput(RegisterActivity.this, btnRegister);
        phoneNumber = edtTxtPhoneNumber.getText().toString();
        String verifyCode = edtTxtPassword.getText().toString();
        // If either field is empty, nothing is sent and the register button is left as it is.
        if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(phoneNumber)) {
            // The button stays disabled with the in-progress text until a reply message resets it.
            btnRegister.setEnabled(false);
            btnRegister.setText(getString(R.string.registing));
            HttpRequest httpRequest = new HttpRequest(this);
            httpRequest.registerRequest(registerCallback, phoneNumber, verifyCode);
        }
    }

    /**
     * 请求注册结果回调
     */
    private HttpCallback registerCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {

            if (response != null) {
                try {
                    // An empty body parses to null and counts as a failed registration; a
                    // missing errorInfo or resMessage on -999 gives the generic error text.
                    String result = response.body().string();
                    RegisterResult registerResult = new Gson().fromJson(result, RegisterResult.class);
                    if (registerResult == null) {
                        handler.sendEmptyMessage(HANLDER_MSG_REGISTER_FAIL);
                        // 注册成功
                    } else if (registerResult.getResCode() == 1) {
                        Message message = handler.obtainMessage();
                        message.what = HANDLER_MSG_REGISTER_SUCCESS;
                        message.obj = registerResult;
                        handler.sendMessage(message);

                        // 验证码错误
                    } else if (registerResult.getResCode() == -999
                            && "success".equals(registerResult.getResMessage())) {
                        Message message = handler.obtainMessage();
                        message.what = HANDLER_MSG_VERIFY_CODE_ERROR;
                        message.obj = registerResult.getErrorInfo() != null ? registerResult.getErrorInfo().getVerifyCodeMsg() : null;
                        handler.sendMessage(message);
                    } else if (registerResult.getResCode() == -999) {
                        Message message = handler.obtainMessage();
                        message.what = HANDLER_MSG_NUMBER_EXIST;
                        message.obj = registerResult.getErrorInfo() != null ? registerResult.getErrorInfo().getVerifyCodeMsg() : null;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(HANLDER_MSG_REGISTER_FAIL);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HANLDER_MSG_REGISTER_FAIL);
                }
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(errorCode);
        }
    };

    /**
     * 跳转至注册成功页面
     */
    private void startRegisterCompleteActivity(RegisterResult result) {
        // A null result opens nothing and leaves the register button disabled.
        if (result != null) {
            resetRegisterButton();
            Intent intent = new Intent(RegisterActivity.this,
                    RegisterCompleteActivity.class);
            String productName = result.getProductName();
            // The product extra is added only when it is non-empty, so the next screen keeps its
            // default text otherwise.
            if (!TextUtils.isEmpty(productName)) {
                intent.putExtra("tryout_product", productName);
            }
            int days = result.getTryDays();
            // The numbers are sent as strings because the completion screen reads string extras,
            // so 7 days becomes "7".
            intent.putExtra("tryout_time", days + "");
            int tryPoint = result.getTryPoint();
            intent.putExtra("try_out_max_user", tryPoint + "");
            // The verification code typed by the user is passed on as the password for the login
            // that follows.
            String password = edtTxtPassword.getText().toString();
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("password", password);
            startActivity(intent);
            // Finished so that Back from the completion screen does not return to the sign-up
            // form.
            finish();
        }
    }

    /**
     * 用户注册协议
     */
    private void readArgeenment() {
        try {
            // Opens the agreement page in whatever app handles VIEW for the address. If none
            // exists, startActivity throws ActivityNotFoundException and a toast is shown instead.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(URL));
            startActivity(intent);
            overridePendingTransition(R.anim.activity_translate2,
                    R.anim.activity_translate1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.longToast(RegisterActivity.this, R.string.has_no_browser);
        }
    }

    /**
     * 处理网络错误
     */
    private void dealNetError() {
        // Both buttons are reset because a network error can come from either request.
        SnackbarUtils.showShort(findViewById(R.id.cl_snakebar), getString(R.string.netError));
        resetGetPasswdButton();
        resetRegisterButton();
    }

    /**
     * 初始"获取验证码"按钮
     */
    private void resetGetPasswdButton() {
        handler.removeMessages(HANDLER_MSG_DELAY);
        times = TIMES;
        btnGetPassword.setText(getString(R.string.get_password));
        btnGetPassword.setEnabled(true);
    }

    /**
     * 注册按钮恢复
     */
    private void resetRegisterButton() {
        btnRegister.setEnabled(true);
        btnRegister.setText(getString(R.string.register));
    }

    /**
     * Example: with a 6-digit phone number and times at 60, the get-code button is enabled. While
     * a countdown runs, times is below 60, so typing cannot re-enable the button early. Register
     * needs at least 6 phone characters and a code of exactly 6.
     */
    private TextWatcher editTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ((edtTxtPhoneNumber.length() >= 6) && (times == TIMES)) {
                btnGetPassword.setEnabled(true);
            } else {
                btnGetPassword.setEnabled(false);
            }

            if ((edtTxtPhoneNumber.length() >= 6) && (edtTxtPassword.length() == 6)) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }

            // The error is cleared only while the code field has focus, so editing the phone
            // number leaves it in place.
            if (edtTxtPassword.hasFocus()) {
                tilPassword.setError(null);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press is handled, not key repeats. It closes the screen with a
        // different animation pair than the on-screen back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(R.anim.activity_translate3,
                    R.anim.activity_translate4);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
