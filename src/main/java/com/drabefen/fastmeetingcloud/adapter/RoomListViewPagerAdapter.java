package com.drabefen.fastmeetingcloud.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * 房间列表页适配器: "可参加的" 与 "我创建的" 两页; the pages as in the guide, with tab titles.
 */
public class RoomListViewPagerAdapter extends GuideViewPagerAdapter {
    private ArrayList<String> titles;

    public RoomListViewPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
        // The page count reads views each time: it grows from one page to two once the user may
        // create rooms, while titles always has two.
        super(views);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only asked for positions below getCount, which follows views, so titles may hold more
        // entries than pages.
        return titles.get(position);
    }
}
