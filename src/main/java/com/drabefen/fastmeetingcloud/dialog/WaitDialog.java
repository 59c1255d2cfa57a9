/*
 * Shows a loading box of 100 by 100 dp that cannot be cancelled, with a spinning image, built from
 * a layout inflated in the constructor. show() swaps the AlertDialog content for that view, sizes
 * the window and starts the spin; dismiss() stops it.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.DensityUtil;

/**
 * 等待对话框
 *
 */
public class WaitDialog extends AlertDialog {
    private View dialogView;
    private TextView tvTip;
    private ImageView ivLoding;
    private RotateAnimation rotateAnimation;

    private Context context;


    public WaitDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();

    }


    private void initView() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);

        tvTip = dialogView.findViewById(R.id.tv_tip);
        ivLoding = dialogView.findViewById(R.id.iv_loading);

    }

    private void initData() {

        // Turns the image one full turn around its center every 500 ms, repeating until it is
        // cancelled in dismiss().
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //动画时长
        rotateAnimation.setDuration(500);

        //循环播放次数 -1无限循环播放
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        setCancelable(false);
    }


    private void setTip(String content) {
        // Null or empty content changes nothing; otherwise the text is set and the tip is made
        // visible.
        if (!TextUtils.isEmpty(content)) {
            tvTip.setText(content);
            tvTip.setVisibility(View.VISIBLE);
        }
    }

    private void setTip(int resourceID) {
        String content = context.getString(resourceID);
        setTip(content);
    }

    @Override
    public void show() {
        super.show();
        if (dialogView != null) {
            Window window = getWindow();
            // The content is replaced after super.show(), which sets up the AlertDialog's own
            // content; the window is then sized to 100 dp each way, converted to pixels by
            // DensityUtil.
            window.setContentView(dialogView);

            int width = DensityUtil.dip2px(context, 100);
            int height = DensityUtil.dip2px(context, 100);
            window.setLayout(width, height);

            ivLoding.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void dismiss() {

        super.dismiss();

        rotateAnimation.cancel();
    }
}
