/*
 * Shows a dialog that lists one room user's video channels, titled with the user's nickname.
 * initUI, run from the constructor, inflates pop_video_channel and fills the list from a
 * VideoChannelAdapter given the same user. Tapping a row passes that channel, the user's dwUserID
 * and the channel's bID to UserUitl.dealVideoChannel, then closes the dialog. showUI and dismissUI
 * check isShowing first, so repeated calls have no effect.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.VideoChannelAdapter;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;

public class VideoChannelDialog {
    private Activity activity;
    private Dialog dialog;

    private View rootView;
    private TextView titleTextView;
    private ListView listView;
    private VideoChannelAdapter videoChannelAdapter;

    private RoomUserInfo roomUserInfo;

    public VideoChannelDialog(Activity activity,RoomUserInfo roomUserInfo){
        this.activity = activity;
        this.roomUserInfo = roomUserInfo;
        initUI();

    }

    public void initUI(){
        rootView = activity.getLayoutInflater().inflate(R.layout.pop_video_channel, null);
        dialog = new Dialog(activity,R.style.NormalDialog);
        dialog.setContentView(rootView);

        listView = (ListView) rootView.findViewById(R.id.listview_videoChannle);
        titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        // A null user gives an empty title instead of failing here.
        String nickName = roomUserInfo!=null?roomUserInfo.strNickName:"";
        titleTextView.setText(nickName);
        videoChannelAdapter = new VideoChannelAdapter(activity,roomUserInfo);
        listView.setAdapter(videoChannelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the adapter, so each row maps to the VideoChannel
                // at that position.
                VideoChannel channel = (VideoChannel) parent.getAdapter().getItem(position);
                //语音和视频操作
                UserUitl.dealVideoChannel(channel, roomUserInfo.dwUserID, channel.bID);
                dismissUI();
            }
        });

    }

    public void showUI(){
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismissUI(){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
