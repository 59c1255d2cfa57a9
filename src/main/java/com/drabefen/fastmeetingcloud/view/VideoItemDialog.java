/*
 * Shows a bottom-anchored dialog of actions for one meeting attendee. These cover toggling audio,
 * camera, or both, the main/presenter state, swapping the attendee's video window with the big
 * one, and full screen. Callers set the attendee with setData before showUI. setData calls
 * updateUI, which refreshes labels, enabled states and visibility from the attendee, the static
 * HstMainMeetingActivity.instance and the VideoData singleton. A click logs a UmsAgent event, then
 * runs the matching deal method, and each of those ends by dismissing the dialog.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.HstPermisson;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.ui.block.HstBaseScreen;
import com.drabefen.fastmeetingcloud.ui.block.VideoData;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.wbtech.ums.UmsAgent;

public class VideoItemDialog implements View.OnClickListener{
	public static final float POP_WIDTH_SCALES = 0.75f;
	private Activity activity;
	private View rootview;
	private RoomUserInfo roomUserInfo;
	
	private TextView usernameTextView;
	private TextView avTextView;
	private TextView audioTextView;
	private TextView videoTextView;
	private TextView mainTextView;
	private TextView switchTextView;
	private TextView fullTextView;
	/**
	 * Read by updateUI through setItemFunctionEnable: when true, the full-screen and switch items
	 * are disabled. Set it before setData for it to take effect.
	 */
	private boolean attendState;
	private Dialog dialog;
	
	/**
	 * Together with the user id, this identifies the attendee's video screen in VideoData. Only
	 * the three-argument setData changes it.
	 */
	private byte mediaId;

	public VideoItemDialog(Activity activity) {
		this.activity = activity;
		initUI();
	}

	private void initUI() {
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		rootview = layoutInflater.inflate(R.layout.main_pop_user, null);
		dialog = new Dialog(activity, R.style.NormalDialog);
		dialog.setContentView(rootview);
		// The dialog sits at the bottom, full width, with height wrapping its content.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		usernameTextView = (TextView) rootview.findViewById(R.id.tv_username);
		avTextView = (TextView) rootview.findViewById(R.id.tv_av);
		audioTextView = (TextView) rootview.findViewById(R.id.tv_audio);
		videoTextView = (TextView) rootview.findViewById(R.id.tv_video);
		mainTextView = (TextView) rootview.findViewById(R.id.tv_main);
		switchTextView = (TextView) rootview.findViewById(R.id.tv_switch);
		fullTextView = (TextView) rootview.findViewById(R.id.tv_full);
		
		avTextView.setOnClickListener(this);
		audioTextView.setOnClickListener(this);
		videoTextView.setOnClickListener(this);
		mainTextView.setOnClickListener(this);
		switchTextView.setOnClickListener(this);
		fullTextView.setOnClickListener(this);

		// If there is no meeting activity instance, the video-related items stay hidden.
		// setInAudioProduct later recomputes only the av and video items.
		int visibility = View.GONE;
		if(HstMainMeetingActivity.instance!=null){
			visibility = HstMainMeetingActivity.instance.isAudioProduct?View.GONE:View.VISIBLE;
		}
		avTextView.setVisibility(visibility);
		videoTextView.setVisibility(visibility);
		fullTextView.setVisibility(visibility);
		switchTextView.setVisibility(visibility);
		
	}

	public void showUI(){
		UmsAgent.onEvent(activity, "attendees_menu_load");
		dialog.show();
	}
	
	public void dismissUI(){
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_av:
			UmsAgent.onEvent(activity, "attendees_menu_av");
			dealVideoAndAudio();
			break;
		case R.id.tv_audio:
			UmsAgent.onEvent(activity, "attendees_menu_audio");
			dealAudio();
			break;
		case R.id.tv_video:
			UmsAgent.onEvent(activity, "attendees_menu_video");
			dealVideo();
			break;
		case R.id.tv_main:
			UmsAgent.onEvent(activity, "attendees_menu_allowpresent");
			dealMain();
			break;
		case R.id.tv_switch:
			UmsAgent.onEvent(activity, "attendees_menu_switch");
			dealSwitch();
			break;
		case R.id.tv_full:
			UmsAgent.onEvent(activity, "attendees_menu_full");
			dealFull();
			break;
		}
	}
	
	/**
	 * When audio and video broadcast are both on, both handlers run. Otherwise only the handler
	 * for the channel that is off runs, so the combined item never touches a channel that is
	 * already active.
	 */
	public void dealVideoAndAudio(){
		boolean audio = roomUserInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE;
		boolean videoBroad = HstPermisson.hasVideoBroadCast(roomUserInfo);
		
		boolean state = audio && videoBroad;
		if(state){
			UserUitl.dealAudio(roomUserInfo);
			UserUitl.dealCamera(activity, roomUserInfo);
		}else {
			if(!audio){
				UserUitl.dealAudio(roomUserInfo);
			}
			
			if(!videoBroad){
				UserUitl.dealCamera(activity, roomUserInfo);
			}
		}
		dismissUI();
	}
	
	public void dealAudio(){
		if(roomUserInfo!=null){
			UserUitl.dealAudio(roomUserInfo);
		}
		dismissUI();
	}
	
	public void dealVideo(){
		UserUitl.dealCamera(activity, roomUserInfo);
		dismissUI();
	}
	
	public void dealMain(){
		if(roomUserInfo!=null){
			HstMainMeetingActivity.instance.bottomToolView.dealMainState(roomUserInfo);
		}
		dismissUI();
	}
	
	/**
	 * Runs only when the attendee has a screen. It swaps that screen with the big screen, and if
	 * the local user is main, sets the video type to WND_VIDEO_SWITCH.
	 */
	public void dealSwitch(){
		if(isExitScreen()){
			HstBaseScreen curBaseScreen = VideoData.getInstance().findHstBaseScreen(roomUserInfo.dwUserID,mediaId);
			HstBaseScreen bigBaseScreen = VideoData.getInstance().getBigBaseScreen();
			HstMainMeetingActivity.instance.videoManager.switchCurrentWithBig(curBaseScreen, bigBaseScreen);
			if(HstMainMeetingActivity.instance.isLocalUserMain()){
				HstMainMeetingActivity.instance.videoManager.setVideoType(Constant.WND_VIDEO_SWITCH);
			}
		}
		dismissUI();
	}
	
	public void dealFull(){
		if(isExitScreen()){
			HstBaseScreen hstBaseScreen = VideoData.getInstance().findHstBaseScreen(roomUserInfo.dwUserID,mediaId);
			HstMainMeetingActivity.instance.videoManager.fullAndExit(hstBaseScreen);
		}
		
		dismissUI();
		
	}
	
	public void setAttendState(boolean attendState) {
		this.attendState = attendState;
	}

	/**
	 * Leaves mediaId at its previous value, so the screen lookups use whatever media id was set
	 * last.
	 */
	public void setData(RoomUserInfo roomUserInfo,boolean hasFull){
		this.roomUserInfo = roomUserInfo;
		updateUI(hasFull);
	}
	
	public void setData(RoomUserInfo roomUserInfo, byte mediaId,boolean isFull){
		this.roomUserInfo = roomUserInfo;
		this.mediaId = mediaId;
		updateUI(isFull);
	}

	/**
	 * Chooses each label from the attendee's current state. bDataState 2 counts as main, and the
	 * full-screen label comes from the screen's own data.
	 */
	public void setText(){
		String 	username = "";
		if(roomUserInfo!=null){
			username = roomUserInfo.strNickName;
		}
		usernameTextView.setText(username);

		boolean audio = roomUserInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_DONE;
		boolean videoBroad = HstPermisson.hasVideoBroadCast(roomUserInfo);
		boolean main = roomUserInfo.bDataState==2?true:false;
		
		// Example: audio done but no video broadcast gives the "open" label for the combined item,
		// because both must be on for "close".
		int avStrId = audio&&videoBroad?R.string.main_video_av_close:R.string.main_video_av_open;
		int audioStrId = audio?R.string.main_video_audio_close:R.string.main_video_audio_open;
		int videoStrId = videoBroad?R.string.main_video_close:R.string.main_video_open;
		int mainStrId = main?R.string.main_video_main_cancel:R.string.main_video_main_apply;
		
		boolean isFull = false;
		HstBaseScreen baseScreen = VideoData.getInstance().findHstBaseScreen(roomUserInfo.dwUserID,mediaId);
		if(baseScreen!=null){
			isFull = baseScreen.getBaseData().isFull();
		}
		int fullStrId = isFull?R.string.main_video_full_exit:R.string.main_video_full;
		
		avTextView.setText(avStrId);
		audioTextView.setText(audioStrId);
		videoTextView.setText(videoStrId);
		mainTextView.setText(mainStrId);
		fullTextView.setText(fullStrId);
	}

	/**
	 * Greys out or enables only the four permission-driven items; the switch and full-screen items
	 * are handled in setItemFunctionEnable.
	 */
	public void setItemPerMissionEnable(boolean enabled) {
		int textColor = 0;
		if (enabled) {
			textColor = getColorResource(R.color.item_tv_noraml_color);
		} else {
			textColor = getColorResource(R.color.item_tv_unenabled_color);
		}
		avTextView.setEnabled(enabled);
		audioTextView.setEnabled(enabled);
		videoTextView.setEnabled(enabled);
		mainTextView.setEnabled(enabled);

		avTextView.setTextColor(textColor);
		audioTextView.setTextColor(textColor);
		videoTextView.setTextColor(textColor);
		mainTextView.setTextColor(textColor);
	}

	/**
	 * The full-screen item depends only on attendState. Its label is set in setText from the
	 * screen's data, while this isFull comes from the caller.
	 */
	public void setItemFunctionEnable(boolean attendState,boolean isFull) {
		int fullColor = 0;
		if (!attendState) {
			fullColor = getColorResource(R.color.item_tv_noraml_color);
		} else {
			fullColor = getColorResource(R.color.item_tv_unenabled_color);
		}

		//判断是否全屏
		if(isFull){
			//如果是全屏 切换控件不能操作
			switchTextView.setTextColor(getColorResource(R.color.item_tv_unenabled_color));
			switchTextView.setEnabled(false);
		}else{
			//判断是否能进行切换操作
			switchTextView.setEnabled(!attendState && hasSwitchToBig());
			int switchColor = !attendState && hasSwitchToBig() ? getColorResource(R.color.item_tv_noraml_color)
					: getColorResource(R.color.item_tv_unenabled_color);
			switchTextView.setTextColor(switchColor);
		}
		
		fullTextView.setEnabled(!attendState);
		fullTextView.setTextColor(fullColor);
	}
	
	/**
	 * The av and video items are visible only when the attendee has AV permission, the product is
	 * not audio-only, and the attendee is not the local user with unReceiveVideo set.
	 */
	public void setInAudioProduct(){
		boolean permission = UserUitl.hasAVPermisson(roomUserInfo);
		boolean isAudioProduct = HstMainMeetingActivity.instance.isAudioProduct();
		boolean visible = permission && !isAudioProduct
				&& !(HstMainMeetingActivity.instance.isLocalUser(roomUserInfo.dwUserID)&&HstMainMeetingActivity.instance.unReceiveVideo);
		int visibility = visible?View.VISIBLE:View.GONE;
		avTextView.setVisibility(visibility);
		videoTextView.setVisibility(visibility);
	}
	
	/**
	 * Does nothing while no attendee is set. The local user's right to grant permissions and the
	 * attendee's AV permission must both hold for the permission items to be enabled.
	 */
	public void updateUI(boolean isFull){
		if (roomUserInfo != null) {
			boolean hasGivePermission = false;
			if(HstMainMeetingActivity.instance!=null){
				hasGivePermission = UserUitl.hasGivePermissonLocal(HstMainMeetingActivity.instance.localUserInfo);
			}
			boolean hasPermission = UserUitl.hasAVPermisson(roomUserInfo);
			setText();
			//根据权限设置 是否可以修改右侧权限
			setItemPerMissionEnable(hasGivePermission && hasPermission);
			//设置视频和音频按钮是否显示
			setInAudioProduct();
			//设置全屏,进入大屏等按钮是否可用
			setItemFunctionEnable(attendState,isFull);
		}
	}
	
	
	/**
	 * Returns false whenever the main state is not a video state, or the attendee's screen is at
	 * index 0.
	 */
	private boolean hasSwitchToBig() {
		boolean hasBig = false;
		if (roomUserInfo != null) {
			long userId = roomUserInfo.dwUserID;
			int index = VideoData.getInstance().findHstBaseScreenIndex(userId,mediaId);
			hasBig = isBigScreenUser()? (index == 0 ? false : true) : false;
		}
		return hasBig;
	}
	
	public int getColorResource(int colorId) {
		return activity.getResources().getColor(colorId);
	}

	public RoomUserInfo getRoomUserInfo() {
		return roomUserInfo;
	}

	public void setRoomUserInfo(RoomUserInfo roomUserInfo) {
		this.roomUserInfo = roomUserInfo;
	}
	
	
	/**
	 * True only for STATE_MAIN_VIDEO or STATE_MAIN_UNRECEIVE_VIDEO.
	 */
	public boolean isBigScreenUser() {
		int state = HstMainMeetingActivity.instance.currentMainState;
		return state == Constant.STATE_MAIN_VIDEO || state == Constant.STATE_MAIN_UNRECEIVE_VIDEO;
	}
	
	/**
	 * True when VideoData holds a screen for this user and mediaId; dealSwitch and dealFull act
	 * only then.
	 */
	public boolean isExitScreen() {
		boolean isExit = false;
		if (roomUserInfo != null) {
			HstBaseScreen baseScreen = VideoData.getInstance().findHstBaseScreen(roomUserInfo.dwUserID,mediaId);
			isExit = baseScreen!=null;
		}
		return isExit;
	}
	
	/**
	 * Null-checks the dialog before asking whether it is showing.
	 */
	public boolean isShow(){
		return dialog!=null&&dialog.isShowing();
	}
	
}
