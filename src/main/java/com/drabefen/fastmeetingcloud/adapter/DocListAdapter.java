/*
 * Shows a document directory as rows, each with an icon and the entry's display name. Rows are
 * recycled through a ViewHolder kept in the view's tag. The icon comes from comparing wFileType
 * with DocManager.FILE_TYPE_DIR: directories get one system drawable and every other type gets
 * another. The list is held by reference as the caller passed it.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.DocManager;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.util.ArrayList;

/**
 * 会议文档列表适配器: 显示当前目录下的文件夹与文档
 */
public class DocListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<WFILELISTITEM> docList;

    public DocListAdapter(Activity activity, ArrayList<WFILELISTITEM> docList) {
        this.activity = activity;
        this.docList = docList;
    }

    @Override
    public int getCount() {
        // DocManager returns null when the meeting has no documents.
        return docList != null ? docList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check. With a null list getCount is 0, so the list
        // asks for no positions.
        return docList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_doc, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is read after the holder branch, so new and recycled rows alike are filled with
        // this position's data.
        WFILELISTITEM item = docList.get(position);
        // Any type that is not the directory constant, including unknown ones, gets the slideshow
        // icon.
        viewHolder.ivIcon.setImageResource(item.wFileType == DocManager.FILE_TYPE_DIR
                ? android.R.drawable.ic_menu_more : android.R.drawable.ic_menu_slideshow);
        viewHolder.tvName.setText(item.wszFileDisplayName);
        return convertView;
    }

    class ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
    }
}
