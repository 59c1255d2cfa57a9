/*
 * Inflates a fixed title-bar layout into itself and exposes setters for the title, the right-hand
 * area and its icon. Click listeners go to the back view and to the whole right area, not just the
 * icon.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * Title bar that BaseActivity puts above its screens: back on the left, the title in the middle
 * and an optional icon button on the right (hidden until setRightLayoutVisible).
 */
public class TopNavigation extends RelativeLayout {

    private TextView tvBack;
    private TextView tvTitle;
    private View rightLayout;
    private ImageView ivRight;

    public TopNavigation(Context context) {
        super(context);
        // Inflated with this view as root, so the layout's views become children of the bar and
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_top_navigation, this);
        tvBack = findViewById(R.id.tv_nav_back);
        tvTitle = findViewById(R.id.tv_nav_title);
        rightLayout = findViewById(R.id.layout_nav_right);
        ivRight = findViewById(R.id.iv_nav_right);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE); hiding the area also hides
     * the icon inside it.
     */
    public void setRightLayoutVisible(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * Hides only the icon, leaving the right area and its click target in place.
     */
    public void setRightIconVisible(int visibility) {
        ivRight.setVisibility(visibility);
    }

    public void setRightIcon(int drawableRes) {
        ivRight.setImageResource(drawableRes);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        tvBack.setOnClickListener(listener);
    }

    /**
     * Set on the whole right area, so a tap beside the icon also counts.
     */
    public void setOnRightClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }
}
