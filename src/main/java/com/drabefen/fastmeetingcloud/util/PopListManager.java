/*
 * Tracks registered popup windows in a list, so that showing one can hide the rest and callers can
 * ask whether any is open. A window must be added with addPop before contorlPop can show it.
 * Dismissing a window does not take it off the list; only removePop does.
 */
package com.drabefen.fastmeetingcloud.util;

import android.view.View;

import com.drabefen.fastmeetingcloud.view.BasePopWindow;

import java.util.ArrayList;

/**
 * 目前用于管理当前已经显示的pop
 *
 */
public class PopListManager {

    private final String TAG = "PopListManager";

    private ArrayList<BasePopWindow> dataList = new ArrayList<BasePopWindow>();

    public PopListManager() {
    }

    /**
     * 用于添加付新的PopWindow
     *
     * @param basePopWindows
     */
    public void addPop(BasePopWindow basePopWindows) {
        if (dataList != null && basePopWindows != null) {
            // contains uses equals, so the same window is registered once however often it is
            // added.
            if (!dataList.contains(basePopWindows)) {
                dataList.add(basePopWindows);
            }
        }
    }

    /**
     * 从列表中移除数据
     *
     * @param basePopWindows
     */
    public void removePop(BasePopWindow basePopWindows) {
        if (dataList != null && basePopWindows != null) {
            if (dataList.contains(basePopWindows)) {
                dataList.remove(basePopWindows);
            }
        }
    }

    /**
     * 若当前显示，则隐藏
     * 若当前未显示，则显示
     *
     * @param basePopWindows
     * @param v
     */
    public void contorlPop(BasePopWindow basePopWindows, View v) {
        // Each registered window other than the target is dismissed. The target is toggled only if
        // it is in the list, so an unregistered window is not shown here.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(basePopWindows)) {
                if (basePopWindows.isShow()) {
                    basePopWindows.dismissPop();
                } else {
                    basePopWindows.showPopView(v);
                }
            } else {
                dataList.get(i).dismissPop();
            }
        }
    }

    /**
     * 用于关闭指定的pop窗口
     *
     * @param basePopWindows
     */
    public void dismissPop(BasePopWindow basePopWindows) {
        LogUtil.i(TAG, "dismissPop()");
        if (basePopWindows != null) {
            basePopWindows.dismissPop();
        }
    }

    /**
     * 关闭指定PopWindow
     *
     * @param basePopWindows
     */
    public void dismissAndSetNull(BasePopWindow basePopWindows) {
        // Only dismisses; the list and the caller's reference are left as they are.
        dismissPop(basePopWindows);
    }

    /**
     * 用于关闭已经弹出的PopWindow
     */
    public void dissmissAll() {
        LogUtil.i(TAG, "dissmissAll()");
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isShow()) {
                dataList.get(i).dismissPop();
            }
        }
    }

    /**
     * 当前是否已经有窗口显示
     *
     * @return
     */
    public boolean hasShow() {
        // An empty list means nothing is registered, so nothing can be showing.
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isShow()) {
                return true;
            }
        }
        return false;
    }
}
