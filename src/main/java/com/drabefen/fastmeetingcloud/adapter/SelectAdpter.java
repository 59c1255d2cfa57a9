/*
 * Lists room users by nickname so some can be chosen for an invitation. setInitData shows the full
 * list and copies its members into saveList, which serves as the source for filtering. fliter
 * keeps the users whose nickname contains the key and shows them through filterUpdate. An empty
 * key restores saveList.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;

/**
 * 选择邀请成员适配器
 */

public class SelectAdpter extends BaseAdapter {
    /**
     * The unfiltered members used by fliter; setInitData appends to it and nothing here clears it.
     */
    private ArrayList<RoomUserInfo> saveList = new ArrayList<>();
    /**
     * The list currently shown, which is either the caller's full list or a filtered result.
     */
    private ArrayList<RoomUserInfo> allList = new ArrayList<>();
    private Activity activity;      //活动上下文

    public SelectAdpter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return allList != null ? allList.size() : 0;
    }

    @Override
    public Object getItem(int postion) {
        return allList.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.chat_user_item, null);
            viewHoder = new ViewHoder();
            viewHoder.nameTextView = (TextView) convertView.findViewById(R.id.chat_tv_name);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        RoomUserInfo info = allList.get(position);
        // Only the nickname is shown; a null nickname leaves the row blank.
        viewHoder.nameTextView.setText(info.strNickName);
        return convertView;
    }

    //初始化所有的数据
    public void setInitData(ArrayList<RoomUserInfo> data) {
        // allList is the caller's list, while saveList keeps its own copy of the references, so
        // later filtering never loses the full set.
        allList = data;
        notifyDataSetChanged();
        for (RoomUserInfo user : data) {
            saveList.add(user);
        }
    }

    //过滤后更新数据
    public void filterUpdate(ArrayList<RoomUserInfo> data) {
        allList = data;
        notifyDataSetChanged();
    }

    public void fliter(String filter) {
        ArrayList<RoomUserInfo> filterList = new ArrayList<>();
        if (!TextUtils.isEmpty(filter)) {
            // Filters the full list, so a shorter key finds again what a longer one dropped.
            for (RoomUserInfo user : saveList) {
                // Matching is a case-sensitive substring test on the nickname.
                if (user.strNickName.contains(filter)) {
                    filterList.add(user);
                }
            }
            filterUpdate(filterList);
        } else {  // 关键字为空
            // The full list is restored only when the shown count differs from saveList. For
            // example, 2 of 5 shown leads to a restore, while a filter that matched all 5 needs
            // none.
            if (this.getCount() != saveList.size()) {  //参数被过滤掉了,要还原
                filterUpdate(saveList);
            }
        }

    }

    class ViewHoder {
        private TextView nameTextView;
    }
}
