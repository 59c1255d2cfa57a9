/*
 * Collects free-text feedback, removes characters outside a set of kept ranges, and uploads it on
 * a background thread through Feedback, reporting the outcome in dialogs. onCreate sets the layout
 * through DeviceUtil, then initView binds the views and initData wires the listeners and builds
 * every dialog and the UIHanlder, so initView has to run first. Pressing send, or retry in the
 * failure dialog, runs startSendFeedback. That method checks the network, shows a blocking
 * progress dialog and starts a worker thread, which hands the handler to the upload. The handler
 * runs on the main thread and replaces the progress dialog with the success or failure dialog.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.NoNetDialog;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.Feedback;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.SystemUtils;
import com.wbtech.ums.UmsAgent;

import java.lang.ref.WeakReference;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnBack;
    private EditText edtTxtFeedback;

    private Button btnSend;
    private TextView tvNumber;

    /**
     * Created once in initData and then used only from the worker thread, for building, zipping
     * and uploading.
     */
    private Feedback feedBack;
    /**
     * Created in initData on the UI thread, so its messages are handled there even when the worker
     * sends them.
     */
    private UIHanlder hanlder;


    /**
     * Built once and reused; its OK button dismisses it and also closes the activity.
     */
    private Dialog feedbackSuccessDialog;
    /**
     * Its retry button resends whatever the field holds at that moment; cancel only dismisses it.
     */
    private Dialog feedbackFailDialog;
    private Button btnFeedbackOK;
    private Button btnTryoutFeedback;
    private Button btnCancel;

    private NoNetDialog noNetDialog;

    /**
     * Not cancelable, so it stays up until the handler dismisses it on a fail or completed
     * message.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtil.setSceernOrient(FeedbackActivity.this, R.layout.activity_feedback);

        // Registered here and passed to the manager's finishActivity in onDestroy.
        HstActivityManager.getInstance().addActivity(this);

        initView();

        // Must follow initView, because initData attaches listeners to the views that initView
        // looks up.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        btnSend = (Button) findViewById(R.id.btn_send);
        edtTxtFeedback = (EditText) findViewById(R.id.edtTxt_feedback);
        tvNumber = (TextView) findViewById(R.id.tv_number);
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        edtTxtFeedback.addTextChangedListener(editTextWatcher);

        feedBack = new Feedback(FeedbackActivity.this);

        progressDialog = new ProgressDialog(FeedbackActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.sending));

        hanlder = new UIHanlder(FeedbackActivity.this);


        feedbackSuccessDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        feedbackSuccessDialog.setContentView(R.layout.dialog_feedback_success);
        btnFeedbackOK = (Button) feedbackSuccessDialog.findViewById(R.id.btn_ok);
        btnFeedbackOK.setOnClickListener(this);

        feedbackFailDialog = new Dialog(this, R.style.inputRoomPasswordDialog);
        feedbackFailDialog.setContentView(R.layout.dialog_feedback_fail);

        btnTryoutFeedback = (Button) feedbackFailDialog.findViewById(R.id.btn_tryout);
        btnCancel = (Button) feedbackFailDialog.findViewById(R.id.btn_cancel);

        btnTryoutFeedback.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        noNetDialog = new NoNetDialog(this, R.style.inputRoomPasswordDialog);

        UmsAgent.onEvent(FeedbackActivity.this, "feedback_load");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the activity's own buttons and for the buttons inside both
        // dialogs, since all of them use this activity as their listener.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                // Called after finish() to replace the default exit animation; the back key in
                // onKeyDown uses the same pair.
                FeedbackActivity.this.overridePendingTransition(R.anim.activity_translate8,
                        R.anim.activity_translate7);
                break;
            case R.id.btn_send:
                UmsAgent.onEvent(FeedbackActivity.this, "feedback_send");
                startSendFeedback();
                break;
            case R.id.btn_tryout:// 重试
                // Dismissed before resending so that the new progress dialog is the only dialog on
                // screen.
                feedbackFailDialog.dismiss();
                startSendFeedback();
                break;
            case R.id.btn_cancel:// 取消
                feedbackFailDialog.dismiss();
                break;
            case R.id.btn_ok:
                feedbackSuccessDialog.dismiss();
                finish();
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a finished
     * activity alive; once the activity is collected, messages are dropped.
     */
    private static class UIHanlder extends Handler {
        private WeakReference<FeedbackActivity> weakReference;

        public UIHanlder(FeedbackActivity activity) {
            weakReference = new WeakReference<FeedbackActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FeedbackActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // 102: upload failed, 103: upload succeeded; other codes are ignored
            if (msg.what == Feedback.HANLDER_MSG_FAIL) {
                activity.progressDialog.dismiss();
                activity.feedbackFailDialog.show();
            } else if (msg.what == Feedback.HANLDER_MSG_TRANSFERRED) {
            } else if (msg.what == Feedback.HANLDER_MSG_COMPLETED) {

                activity.progressDialog.dismiss();
                activity.feedbackSuccessDialog.show();
            } else if (msg.what == Feedback.HANLDER_MSG_START) {
            }
        }
    }

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            int length = edtTxtFeedback.length();

            // For example, 12 characters show "12/400"; this watcher only counts and does not trim
            // the text.
            tvNumber.setText(length + "/400");

            // Send is disabled while empty; a text of only stripped characters can still be sent
            // and then fails.
            if (length < 1) {
                btnSend.setEnabled(false);
            } else {
                btnSend.setEnabled(true);
            }
        }
    };

    private void startSendFeedback() {

        // Hidden before the network check, so the keyboard is gone whichever dialog appears next.
        SystemUtils.hideSoftInput(this, btnSend);

        if (!NetUtil.isNetworkAvailable(FeedbackActivity.this)) {
            noNetDialog.show();
            return;
        }
        // Shown on the UI thread before the worker starts; only a fail or completed message
        // dismisses it.
        progressDialog.show();

        // Read and filtered here on the UI thread and captured as final, so the worker never
        // touches the EditText; a retry reads the field again.
        final String description = edtTxtFeedback.getText().toString();

        final String feedback = deEmoji(description);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // deEmoji returns null for empty input and may return an empty string after
                // stripping; neither uploads, and the failure dialog replaces the progress dialog.
                if (!TextUtils.isEmpty(feedback)) {
                    // The XML is built, the log file zipped and the upload started in this order
                    // on the worker; the handler goes to the upload so it can report back.
                    feedBack.createFeedbackXML(feedback, "User Feedback");
                    feedBack.zipLogFile();
                    feedBack.uploadFTP(hanlder);
                } else {
                    hanlder.sendEmptyMessage(Feedback.HANLDER_MSG_FAIL);
                }
            }
        }).start();
    }

    /**
     * Copies the input one char at a time and keeps only the chars that isNoEmoji accepts. For
     * example, "ok😀" is 'o', 'k' and two surrogate chars; the surrogates fail every range, so the
     * result is "ok".
     */
    private String deEmoji(String description) {

        if (TextUtils.isEmpty(description)) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < description.length(); i++) {
            char c = description.charAt(i);
            if (isNoEmoji(c)) {

                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Tests a single UTF-16 char, so a character above 0xFFFF reaches it only as two surrogate
     * halves in 0xD800–0xDFFF, which lie outside every kept range and are dropped. Also dropped
     * are 0xFFFE, 0xFFFF and every char below 0x20 except 0x0, tab, line feed and carriage return.
     */
    private boolean isNoEmoji(char codePoint) {
        return codePoint == 0x0
                || codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first key event, so auto-repeats go to super; it closes the screen with
        // the same animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            FeedbackActivity.this.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
