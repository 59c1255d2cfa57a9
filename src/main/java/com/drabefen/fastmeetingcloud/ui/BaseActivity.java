/*
 * Base screen that puts a shared TopNavigation bar above each subclass layout and locks portrait
 * orientation. The bar's left button calls back(), which runs the backOperate hook and then
 * finishes, so subclasses override backOperate for cleanup.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.view.TopNavigation;

public class BaseActivity extends Activity {
    private LinearLayout mActivityLayout;
    private TopNavigation mDefaultTopNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so subclasses must call super.onCreate before setContentView, or the bar
        // added there would be null.
        mDefaultTopNavigation = new TopNavigation(this);
        mDefaultTopNavigation.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Wraps the inflated layout below the shared top navigation bar
    @Override
    public void setContentView(int layoutResID) {
        View activityContentView = LayoutInflater.from(this).inflate(
                layoutResID, null);

        // Detaches the bar from the previous wrapper so it can be added to the new one, since a
        // view may have only one parent.
        if (mActivityLayout != null) {
            mActivityLayout.removeAllViews();
        }
        mActivityLayout = new LinearLayout(this);
        mActivityLayout.setOrientation(LinearLayout.VERTICAL);
        mActivityLayout.addView(mDefaultTopNavigation);

        // The content fills the remaining space beneath the bar.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mActivityLayout.addView(activityContentView, p);

        super.setContentView(mActivityLayout);
    }

    public TopNavigation getTopNavigation() {
        return mDefaultTopNavigation;
    }

    public void backOperate() {

    }

    protected void back() {
        backOperate();
        finish();
    }

    public void setRight(View.OnClickListener RightClick) {
        mDefaultTopNavigation.setOnRightClickListener(RightClick);
    }

    public LinearLayout getRootLayout() {
        return mActivityLayout;
    }

}
