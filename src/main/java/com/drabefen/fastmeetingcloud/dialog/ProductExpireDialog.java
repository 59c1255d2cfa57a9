/*
 * Shows a notice that cannot be cancelled, with a content text and two buttons. It is built from a
 * layout inflated in the constructor, so setContent works even before the dialog is shown. show()
 * installs that view as the window content after the base show, which replaces the default
 * AlertDialog layout. Only the know button dismisses the dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

public class ProductExpireDialog extends AlertDialog implements View.OnClickListener {
    private View dialogView;
    private Button btnKnow;
    private Button btnCall;
    private TextView tvContent;

    private Context context;

    public ProductExpireDialog(Context context) {
        super(context);

        this.context = context;

        initView();

        initData();


    }

    private void initView() {

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_product_expires, null);

        tvContent = dialogView.findViewById(R.id.tv_content);
        btnCall = dialogView.findViewById(R.id.btn_call);
        btnKnow = dialogView.findViewById(R.id.btn_know);

    }

    private void initData() {

        btnCall.setOnClickListener(this);
        btnKnow.setOnClickListener(this);

        setCancelable(false);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_know:
                // This is the way out, since the dialog cannot be cancelled.
                dismiss();
                break;

            case R.id.btn_call:
                callPhone();
                break;
            default:
                break;
        }

    }

    private void callPhone() {

    }

    @Override
    public void show() {

        super.show();

        if (dialogView != null) {
            Window window = getWindow();
            // This is done after super.show() because AlertDialog sets up its own content when it
            // is first shown, and that would otherwise replace this view.
            window.setContentView(dialogView);
        }

    }

    /**
     * 对话框中设置内容
     *
     * @param content 对话框中内容
     */
    public void setContent(String content) {

        // Null or empty text keeps the layout's text.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

}
