/*
 * Base for list adapters that own an internal ArrayList. Subclasses fill it through getList and
 * supply getView, and each position doubles as its item id.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有活动上下文和数据列表, 子类只需实现 getView
 */
public abstract class RootAdapter<T> extends BaseAdapter {
    private Activity activity;
    private List<T> list = new ArrayList<>();

    public RootAdapter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the live list. Callers that change it must call notifyDataSetChanged themselves,
     * whereas deleteListData does so for them.
     */
    public List<T> getList() {
        return list;
    }

    //删除指定位置的数据并刷新
    public void deleteListData(int position) {
        // remove(int) removes by index and throws IndexOutOfBoundsException for any position
        // outside 0..size-1.
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
