/*
 * The view fields are bound in onCreate, which runs on the dialog's first show. For that reason
 * the setters that touch those fields check isShowing and silently drop any call made before
 * show(). The listener is optional: with none set, a click on sure still closes the dialog.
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

/**
 * Notice/confirm dialog: a message, a sure button and a cancel button that is hidden until
 * setCancelBtnVisibility shows it. Either button dismisses the dialog; sure then calls the listener.
 */
public class SureDialog extends Dialog implements View.OnClickListener {

    private TextView tvMessage;
    private Button btnCancel;
    private Button btnSure;

    private ClickListener clickListener;

    public SureDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sure);

        tvMessage = findViewById(R.id.tv_message);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSure = findViewById(R.id.btn_sure);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dismissing before the callback means a listener can show this or another dialog again
        // without it being closed straight afterwards.
        dismiss();
        if (v.getId() == R.id.btn_sure && clickListener != null) {
            clickListener.sure(this);
        }

    }

    /**
     * 设置提醒message，需在show()之后调用
     *
     * @param message 提醒message
     */
    public void setMessage(String message) {

        // Null or empty text is ignored, so the previous message stays. A call made before show()
        // is also ignored.
        if (!TextUtils.isEmpty(message) && isShowing()) {
            tvMessage.setText(message);
        }

    }

    /**
     * 设置取消按钮是否可见，需在show()之后调用
     *
     * @param visibility View.VISIBLE / View.GONE
     */
    public void setCancelBtnVisibility(int visibility) {

        if (isShowing()) {
            // Before show() the call is dropped and the button keeps whatever visibility the
            // layout gives it.
            btnCancel.setVisibility(visibility);
        }

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {

        /**
         * Receives this dialog, which has already been dismissed.
         */
        void sure(SureDialog dialog);

    }

}
