/*
 * Keeps a list of registered activities so they can be closed together. addActivity appends
 * non-null activities, finishActivity only drops one from the list without finishing it, and
 * finishAllActivity calls finish on every entry not already finishing and then empties the list.
 * The single instance is created lazily on the first getInstance call, with no locking around the
 * null check.
 */
package com.drabefen.fastmeetingcloud.manager;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * 管理已创建的Activity，便于统一结束
 *
 */
public class HstActivityManager {

    private static HstActivityManager instance;

    private ArrayList<Activity> activities = new ArrayList<Activity>();

    private final String TAG = "HstActivityManager";

    private HstActivityManager() {

    }

    public static HstActivityManager getInstance() {
        if (null == instance) {
            instance = new HstActivityManager();
        }

        return instance;
    }

    public void addActivity(Activity activity) {
        if (null != activity) {
            LogUtil.i(TAG, "addActivity() " + activity.toString());
            // ArrayList accepts duplicates, so adding the same activity twice stores it twice, and
            // a later remove drops only the first copy.
            activities.add(activity);
        }
    }

    /**
     *  从集合中移除某个activity（不会结束它）
     */
    public void finishActivity(Activity activity) {
        if (null != activity) {
            LogUtil.i(TAG, "finishActivity() " + activity.toString());
            activities.remove(activity);
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity(){
        LogUtil.i(TAG, "finishAllActivity() size=" + activities.size());
        try {
            // If the list is changed while this loop runs, iteration throws
            // ConcurrentModificationException; the catch below then skips clear, so the remaining
            // entries stay in the list.
            for (Activity activity : activities) {
                if (null != activity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Reached only when the loop finishes without an exception.
            activities.clear();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
