/*
 * Renders chat messages in a list, picking a left or right row layout from each entity's
 * getMsgType flag. getViewTypeCount and getItemViewType tell the list there are two kinds of row,
 * so a recycled row only comes back for a position of the same kind. That is why getView chooses
 * the layout only when it inflates a new row. A ViewHolder kept in each row's tag caches the three
 * text views, so rebinding a row does not look them up again.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.nativeapi.adaptor.ChatMsgEntity;

import java.util.List;

/**
 * 聊天消息列表适配器: 收到的消息靠左, 自己发的消息靠右
 */
public class ChatMsgViewAdapter extends BaseAdapter {
    private static final int TYPE_RECEIVE = 0;
    private static final int TYPE_SEND = 1;

    private Context context;
    private List<ChatMsgEntity> list;

    public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
        this.context = context;
        this.list = list;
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

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // true maps to TYPE_RECEIVE (0) and false to TYPE_SEND (1); both values must stay below
        // the 2 returned by getViewTypeCount.
        return list.get(position).getMsgType() ? TYPE_RECEIVE : TYPE_SEND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgEntity entity = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is chosen only for a new row. A recycled convertView is reused as it is,
            // which is correct only because getItemViewType tests the same flag.
            int layout = entity.getMsgType() ? R.layout.item_chat_msg_left : R.layout.item_chat_msg_right;
            convertView = LayoutInflater.from(context).inflate(layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_send_time);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every call, because a recycled row still shows the text of
        // the message it last held.
        viewHolder.tvSendTime.setText(entity.getDate());
        viewHolder.tvUserName.setText(entity.getName());
        viewHolder.tvContent.setText(entity.getText());
        return convertView;
    }

    class ViewHolder {
        private TextView tvSendTime;
        private TextView tvUserName;
        private TextView tvContent;
    }
}
