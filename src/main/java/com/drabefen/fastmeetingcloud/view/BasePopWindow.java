package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups, so that PopListManager can keep at most one of them open. Subclasses
 * set the content view.
 */
public abstract class BasePopWindow extends PopupWindow {

    public BasePopWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup gets the back key. Outside-touchable so a touch outside it
        // reaches the popup and closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public boolean isShow() {
        return isShowing();
    }

    /**
     * Shown below the anchor with the left edges aligned.
     */
    public void showPopView(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismissPop() {
        if (isShowing()) {
            dismiss();
        }
    }
}
