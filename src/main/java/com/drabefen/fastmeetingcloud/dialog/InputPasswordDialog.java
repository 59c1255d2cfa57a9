/*
 * Asks for a room password in a dialog that back presses and outside taps cannot close, so it
 * closes only through its two buttons. Each button dismisses the dialog before reporting to the
 * callback, and OK also passes the typed text. The text watcher keeps OK enabled only while the
 * field holds at least one character. It also clears any error shown through setError on every
 * edit, so a caller can report a wrong password and let the user type again.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.LogUtil;

public class InputPasswordDialog extends Dialog implements TextWatcher {
    private final String TAG = "InputPasswordDialog";
    private Button btnCancle;
    private Button btnOK;
    private TextInputLayout tilPassword;
    private TextInputEditText edtTxtPassword;
    private ButtonCallback buttonCallback;

    private Activity activity;


    public InputPasswordDialog(Activity context) {
        super(context);
        activity = context;
    }

    public InputPasswordDialog(Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_input_room_password);

        initView();

        initData();
    }

    private void initView() {

        tilPassword = findViewById(R.id.til_room_password);
        edtTxtPassword = findViewById(R.id.edtTxt_room_password);
        btnCancle = findViewById(R.id.btn_cancle);
        btnOK = findViewById(R.id.btn_ok);
    }

    private void initData() {

        // Back presses and outside touches are ignored, so the user can leave only through one of
        // the buttons.
        setCancelable(false);

        btnCancle.setOnClickListener(buttonClickListener);
        btnOK.setOnClickListener(buttonClickListener);

        edtTxtPassword.addTextChangedListener(this);
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_ok:
                    // The dialog closes before the callback runs, so a callback that wants to ask
                    // again has to show the dialog again.
                    dismiss();
                    if (buttonCallback != null) {
                        String password = edtTxtPassword.getText().toString();
                        buttonCallback.okOnClick(password);
                    }
                    break;

                case R.id.btn_cancle:
                    dismiss();
                    if (buttonCallback != null) {
                        buttonCallback.cancleOnClick();
                    }
                    break;
            }
        }
    };


    /**
     * 添加按钮监听
     *
     * @param callback
     */
    public void addButtonCallback(ButtonCallback callback) {
        this.buttonCallback = callback;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.i(TAG, "beforeTextChanged()");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.i(TAG, "onTextChanged()");
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtil.i(TAG, "afterTextChanged()");
        // One or more characters enables OK; deleting the last character, for example going from
        // "a" to "", disables it again.
        if (edtTxtPassword.length() >= 1) {
            btnOK.setEnabled(true);
        } else {
            btnOK.setEnabled(false);
        }

        // Any edit wipes the error, so a message set through setError stays only until the user
        // changes the text.
        tilPassword.setError(null);
    }

    /**
     * 设置错误提示
     *
     * @param error
     */
    public void setError(String error) {
        // tilPassword is bound in onCreate, so call this only after the dialog has been shown;
        // passing null removes the error.
        tilPassword.setError(error);
    }

    public interface ButtonCallback {

        void okOnClick(String password);

        void cancleOnClick();

    }

}
