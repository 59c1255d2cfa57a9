package com.drabefen.fastmeetingcloud.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 房间列表页适配器: "可参加的" 与 "我创建的" 两页
 */
public class RoomListViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private ArrayList<String> titles;

    public RoomListViewPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // views grows from one page to two once the user may create rooms; titles always has two.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
