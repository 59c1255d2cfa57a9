/*
 * Lists meeting rooms, each row showing the room name and its current and maximum user counts,
 * plus an info button. The first occurrence of a keyword set through setKeyWord is tinted in the
 * room name. Each info button carries its MeetingRoomInfo as a tag, and the adapter itself is the
 * click listener. A click stores the room in GlobalData and opens MeetingInfoActivity with the
 * room id, the current count and the isFromMyRoom flag, using a custom transition.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MeetingInfoActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.util.ArrayList;

//房间列表适配器

public class RoomListListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private final String TAG = "RoomListListViewAdapter";
    private Activity activity;
    private ArrayList<MeetingRoomInfo> meetingRoomInfos;
    /**
     * Only passed on to MeetingInfoActivity as an intent extra; it does not change how rows are
     * drawn.
     */
    private boolean isFromMyRoom = false;   //是否来自我的房间
    private String keyWord; //高亮关键字


    /**
     * The Context must be an Activity, since the cast fails otherwise; it is needed to start
     * activities and override transitions.
     */
    public RoomListListViewAdapter(Context context, ArrayList<MeetingRoomInfo> meetingRoomInfos) {
        this.meetingRoomInfos = meetingRoomInfos;
        this.activity = (Activity) context;
    }

    public RoomListListViewAdapter(Context context, ArrayList<MeetingRoomInfo> meetingRoomInfos, boolean isFromMyRoom) {
        this.meetingRoomInfos = meetingRoomInfos;
        this.activity = (Activity) context;
        this.isFromMyRoom = isFromMyRoom;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because size is read without a
        // check.
        return meetingRoomInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return meetingRoomInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.room_list_item_2, null);
            viewHolder = new ViewHolder();
            // Setting the tag before the fields are filled is fine, since the tag holds the same
            // holder object.
            convertView.setTag(viewHolder);
            viewHolder.tvRoomName = (TextView) convertView.findViewById(R.id.tv_room_name);
            viewHolder.tvOnlineNumber = (TextView) convertView.findViewById(R.id.tv_online_number);
            viewHolder.tvMaxNumber = (TextView) convertView.findViewById(R.id.tv_max_number);
            viewHolder.ibRoomInfo = (ImageButton) convertView.findViewById(R.id.ib_room_info);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MeetingRoomInfo meetingRoomInfo = meetingRoomInfos.get(position);
        // An empty name yields null, which the TextView shows as empty text.
        viewHolder.tvRoomName.setText(setKeyWordColor(meetingRoomInfo.getRoomName()));
        // Concatenating with "" turns the int into text; passing an int directly to setText would
        // be taken as a string resource id.
        viewHolder.tvOnlineNumber.setText("" + meetingRoomInfo.getCurUserCount());
        viewHolder.tvMaxNumber.setText("" + meetingRoomInfo.getMaxUserCount());
        // One listener serves every row; the room tag set next tells onClick which room was tapped
        // and is renewed on each bind for recycled rows.
        viewHolder.ibRoomInfo.setOnClickListener(this);
        viewHolder.ibRoomInfo.setTag(meetingRoomInfo);
        return convertView;
    }

    /**
     * 设置关键字，变色
     */
    public void setKeyWord(String keyWord) {
        // This does not notify the list, so the new highlight appears only when rows are next
        // rebound.
        this.keyWord = keyWord;
    }

    private SpannableString setKeyWordColor(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        } else {
            SpannableString sp = new SpannableString(source);
            if (!TextUtils.isEmpty(this.keyWord)) {   //关键字有值，就需要变色
                // Only the first, case-sensitive match is tinted. For example, source "Team team"
                // with keyword "team" gives index 5 and end 9.
                int index = source.indexOf(keyWord);
                if (index >= 0) {
                    int end = keyWord.length() + index;
                    int color = this.activity.getResources().getColor(R.color.textColorBlueLight);
                    sp.setSpan(new ForegroundColorSpan(color), index, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            return sp;
        }
    }

    /**
     * 进入会议详情页
     */
    @Override
    public void onClick(View v) {
        // The tag is the MeetingRoomInfo set during getView; a button without a tag is ignored.
        MeetingRoomInfo roomInfo = (MeetingRoomInfo) v.getTag();
        if (roomInfo != null) {
            LogUtil.i(TAG, "roomId = " + roomInfo.getRoomId());
            startMeetingInfoActivity(roomInfo);
        }
    }

    /**
     * 开启会议信息界面
     */
    private void startMeetingInfoActivity(MeetingRoomInfo roomInfo) {
        // The room is stored globally before the activity starts, so the details screen can read
        // the full object as well as the extras.
        GlobalData.setRoomInfo(roomInfo);
        Intent intent = new Intent(activity, MeetingInfoActivity.class);
        intent.putExtra("roomId", roomInfo.getRoomId());
        intent.putExtra("curUserCount", roomInfo.getCurUserCount());
        intent.putExtra("isFromMyRoom", isFromMyRoom);
        activity.startActivity(intent);
        // Called right after startActivity so the custom enter and exit animations replace the
        // default transition.
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);

    }

    private class ViewHolder {
        protected TextView tvRoomName;
        protected TextView tvOnlineNumber;
        protected TextView tvMaxNumber;
        protected ImageButton ibRoomInfo;
    }
}
