package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Count badge over a target view (the unread-chat count on the chat button). The target is
 * wrapped in a FrameLayout that takes its place and layout params, and the badge sits in that
 * frame above it. Hidden until show().
 */
public class BadgeView extends TextView {

    private int count = 0;

    public BadgeView(Context context, View target) {
        super(context);

        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // 4dp is the base unit: 4dp side padding, a 16dp minimum width and an 8dp corner radius,
        // which gives short counts round ends.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setMinWidth(padding * 4);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 2);
        setBackground(background);
        setVisibility(View.GONE);

        // The target must already sit in a ViewGroup, otherwise this throws. Each new BadgeView on
        // the same target wraps it in another frame.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // Removed first because a view can have only one parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        // The frame takes the target's index and layout params, so the parent lays it out exactly
        // where the target was.
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it is drawn above it.
        container.addView(this);
    }

    /**
     * The app passes 6 only: the badge sits at the top, its centre 16dp right of the target's
     * centre, i.e. on the top right corner of a centred icon even when the target is wide.
     */
    public void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setLayoutParams(params);
    }

    /**
     * The count can go below zero and is shown as it is. Visibility changes only through show()
     * and hide().
     */
    public void increment(int offset) {
        count += offset;
        setText(String.valueOf(count));
    }

    public void decrement(int offset) {
        count -= offset;
        setText(String.valueOf(count));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
