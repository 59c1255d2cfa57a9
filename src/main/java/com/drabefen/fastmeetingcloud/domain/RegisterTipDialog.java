/*
 * Shows a themed dialog whose message highlights one phrase in light blue, and whose button closes
 * the dialog and opens the registration screen. onCreate sets the layout and then runs initView
 * before initData, because initData uses the views that initView looks up. The host activity
 * supplies the strings and colour and is used to start the next screen.
 */
package com.drabefen.fastmeetingcloud.domain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RegisterActivity;

public class RegisterTipDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the dialog can load resources and start RegisterActivity from it.
     */
    private Activity activity;

    private Button btnRegister;
    private TextView tvContent;

    public RegisterTipDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_tip);

        initView();
        initData();
    }

    private void initView() {
        btnRegister = (Button) findViewById(R.id.btn_register_continue);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {
        btnRegister.setOnClickListener(this);
        setContentText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the continue button is registered, so this is the single case handled.
            case R.id.btn_register_continue:
                dismiss();
                startRegisterActivity();
                break;
        }
    }

    /**
     * Colours only the first place where the phrase appears inside the full message.
     */
    private void setContentText() {
        String content = activity.getString(R.string.registerDialogContent);
        String objStr = activity.getString(R.string.useMeetingNumber);
        int start = content.indexOf(objStr);
        // For example, a 6-character phrase found at index 4 gives a span from 4 to 10, with the
        // end exclusive.
        int end = start + objStr.length();
        SpannableString spannableString = new SpannableString(content);
        int color = activity.getResources().getColor(R.color.textColorBlueLight);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge
        // of the span.
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
    }

    private void startRegisterActivity() {
        Intent intentFind = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intentFind);
        // Sets the enter and exit animations for the switch to the registration screen.
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }
}
