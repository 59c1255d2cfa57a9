/*
 * Wraps a two-button dialog built from pop_style_one in a fluent builder. The constructor inflates
 * the layout and finds the info text and the left and right buttons at once. The setters then
 * change these views and return this for chaining, while show and dimiss drive the underlying
 * Dialog. The button listeners set here do not close the dialog themselves, so callers call dimiss
 * from them.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

public class StyleOneDialog {
    private Activity activity;
    private Dialog rootDialog;

    private View rootview;
    private TextView infoTextView;
    private TextView leftTextView;
    private TextView rightTextView;

    public StyleOneDialog(Activity activity){
        this.activity = activity;
        initUI();
    }

    private void initUI(){
        rootDialog = new Dialog(activity,R.style.NormalDialog);

        rootview = activity.getLayoutInflater().inflate(R.layout.pop_style_one, null);
        rootDialog.setContentView(rootview);

        infoTextView = (TextView) rootview.findViewById(R.id.tv_info);
        leftTextView = (TextView) rootview.findViewById(R.id.tv_left);
        rightTextView = (TextView) rootview.findViewById(R.id.tv_right);
    }

    /**
     * Null or empty text is ignored, leaving the layout's default text.
     */
    public StyleOneDialog setInfo(String info){
        if (!TextUtils.isEmpty(info)){
            infoTextView.setText(info);
        }
        return this;
    }

    /**
     * Ids of 0 or below are ignored, so 0 can be passed to keep the default text.
     */
    public StyleOneDialog setInfo(int infoRes){
        if (infoRes>0){
            infoTextView.setText(infoRes);
        }
        return this;
    }

    /**
     * The value goes straight to setTextColor, so it must be a resolved ARGB color, not a resource
     * id.
     */
    public StyleOneDialog setLeftColor(int colorRes){
        leftTextView.setTextColor(colorRes);
        return this;
    }

    public StyleOneDialog setRightColor(int colorRes){
        rightTextView.setTextColor(colorRes);
        return this;
    }

    /**
     * The title is only replaced for a positive id, but the listener is always set, so passing
     * null removes an earlier one.
     */
    public StyleOneDialog setLeftButton(int titleRes,View.OnClickListener listener){
        if (titleRes>0){
            leftTextView.setText(titleRes);
        }
        leftTextView.setOnClickListener(listener);

        return this;
    }

    public StyleOneDialog setRightButton(int titleRes,View.OnClickListener listener){
        if (titleRes>0){
            rightTextView.setText(titleRes);
        }
        rightTextView.setOnClickListener(listener);
        return this;
    }

    public void show(){
        rootDialog.show();
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public  void dimiss(){
        if (rootDialog.isShowing()){
            rootDialog.dismiss();
        }
    }
}
