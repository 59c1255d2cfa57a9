/*
 * Lists the video channels of one room user in a pop-up list. The constructor copies every channel
 * from the user's channel manager into a private list, and getView inflates or recycles a row and
 * styles its camera icon and title colour by the channel's bState.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import java.util.ArrayList;

public class VideoChannelAdapter extends BaseAdapter {
	
	private RoomUserInfo roomUserInfo;
	private Activity activity;
	/**
	 * Filled by initData from the constructor; getCount and getItem read it, and it stays empty
	 * when roomUserInfo is null.
	 */
	private ArrayList<VideoChannel> dataArrayList = new ArrayList<VideoChannel>();

	public VideoChannelAdapter(Activity activity,RoomUserInfo roomUserInfo) {
		this.activity = activity;
		this.roomUserInfo = roomUserInfo;
		initData();
	}

	public class ViewHolder {
		public ImageView cameraImageView;
		public TextView titleTextView;
	}

	@Override
	public int getCount() {
		return dataArrayList != null ? dataArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataArrayList != null ? dataArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is given; the holder stored as its tag
		// lets later calls skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.pop_video_channel_item, null);
			viewHolder.cameraImageView = (ImageView) convertView
					.findViewById(R.id.iv_camera);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		initUI(viewHolder, position);
		return convertView;
	}
	
	/**
	 * Appends without clearing, so each further call adds every channel again; indices 0 to
	 * count-1 are narrowed to byte for getChannel.
	 */
	public void initData(){
		if(roomUserInfo != null){
			long count = roomUserInfo.vclmgr.getChannelCount();
			for (int i = 0; i < count; i++) {
				VideoChannel videoChannel = roomUserInfo.vclmgr.getChannel((byte)i);
				dataArrayList.add(videoChannel);
			}
		}
	}
	
	private void initUI(ViewHolder viewHolder,int position){
		VideoChannel videoChannel = dataArrayList.get(position);
		// Only a bState equal to 2 selects the highlighted camera icon and the open colour; for
		// example 0 or 1 gives the plain icon and the closed colour.
		boolean broad = videoChannel.bState == 2 ? true:false;
		if (broad) {
			viewHolder.cameraImageView
					.setImageResource(R.drawable.ul_camera_applie);
			viewHolder.titleTextView.setTextColor(activity.getResources()
					.getColor(R.color.item_open_color));
		} else {
			viewHolder.cameraImageView.setImageResource(R.drawable.ul_camera);
			viewHolder.titleTextView.setTextColor(activity.getResources()
					.getColor(R.color.item_close_color));
		}
		viewHolder.titleTextView.setText(videoChannel.strName);
	}

}
