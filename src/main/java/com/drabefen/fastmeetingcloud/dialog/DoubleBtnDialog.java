/*
 * Shows a message with two buttons and hands each tap to a caller-supplied listener, passing this
 * dialog along so the caller decides what happens next, including whether to dismiss. The views
 * are looked up in onCreate, which runs during the first show, so the text setters only take
 * effect once the dialog is on screen.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

public class DoubleBtnDialog extends Dialog implements View.OnClickListener {

    private TextView tvMessage;
    private Button btnLeft;
    private Button btnRight;

    private BtnClickListener clickListener;

    public DoubleBtnDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_double_btn);

        initView();

        initData();

    }

    private void initView() {

        tvMessage = findViewById(R.id.tv_message);
        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);

    }

    private void initData() {

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Neither branch dismisses the dialog, and with no listener set a tap does nothing.
        switch (v.getId()) {
            case R.id.btn_left:
                if (clickListener != null) {
                    clickListener.btnLeft(this);
                }
                break;
            case R.id.btn_right:
                if (clickListener != null) {
                    clickListener.btnRight(this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置提醒message
     *
     * @param message 提醒message
     */
    public void setMessage(String message) {

        // Applies only while the dialog is showing, because the views are bound in onCreate; a
        // null or empty message, or a call made before show(), is ignored and the layout's own
        // text stays.
        if (!TextUtils.isEmpty(message) && isShowing()) {
            tvMessage.setText(message);
        }

    }

    /**
     * 设置左侧按钮文字
     *
     * @param text 左侧按钮文字
     */
    public void setBtnLeftText(String text) {

        // Same rule as setMessage: empty text, or a call made before the dialog is showing,
        // changes nothing.
        if (!TextUtils.isEmpty(text) && isShowing()) {
            btnLeft.setText(text);
        }

    }

    /**
     * 设置右侧按钮文字
     *
     * @param text 右侧按钮文字
     */
    public void setBtnRightText(String text) {

        if (!TextUtils.isEmpty(text) && isShowing()) {
            btnRight.setText(text);
        }

    }

    /**
     * 设置按钮点击事件
     *
     * @param clickListener 按钮点击事件
     */
    public void setBtnClickListener(BtnClickListener clickListener) {
        // May be set before or after show(), since onClick reads it at tap time; setting null
        // makes both buttons do nothing.
        this.clickListener = clickListener;
    }

    public interface BtnClickListener {

        void btnLeft(DoubleBtnDialog dialog);

        void btnRight(DoubleBtnDialog dialog);

    }

}
