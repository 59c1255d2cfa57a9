/*
 * Maps meeting-room users' roles and states to permission checks and to audio, video and layout
 * requests, all routed through the static HstMainMeetingActivity.instance. The click handlers
 * dealCamera, dealAudio and dealVideoChannel act on the local user's own devices directly, and
 * otherwise send a state-change request for a remote user through meetingRoomConfState.
 * dealRemoteWnd applies a layout received from the network to the local screen. broadWndState does
 * the reverse: it reads the local main screen, full-screen block and broadcast video list into a
 * RoomWndState plus a position array and sends them with WndState. Most methods assume instance is
 * non-null.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.HstPermisson;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.ui.block.HstBaseScreen;
import com.drabefen.fastmeetingcloud.ui.block.VideoData;
import com.drabefen.fastmeetingcloud.view.StyleOneDialog;
import com.drabefen.fastmeetingcloud.view.VideoChannelDialog;
import com.drabefen.nativeapi.adaptor.AudioChannel;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import java.util.ArrayList;

/** 
 * @Description: 用户权限工具
 */
public class UserUitl {
	/**
	 * 用户的单实例角色
	 */
	public static int EVENT_RIGHT_DEFAULT = 0; // 默认

	public static int EVENT_RIGHT_MAIN = 1; // 主讲人

	public static int EVENT_RIGHT_CHAIR = 2; // 主持人

	public static int EVENT_RIGHT_ATTENDER = 3; // 参会者

	public static int EVENT_RIGHT_LISTENER = 4; // 旁听者

	/**
	 * Camera点击
	 * @param context
	 * @param roomUserInfo
	 */
	public static void dealCamera(Activity context,RoomUserInfo roomUserInfo) {
		// With no running meeting activity the click is ignored.
		if(HstMainMeetingActivity.instance!=null){
			long userId = roomUserInfo.dwUserID;
			// The local user toggles their own camera, but only once the runtime camera permission
			// is granted; otherwise a notice dialog is shown instead.
			if(HstMainMeetingActivity.instance.isLocalUser(userId)){
				//判断摄像头权限
				if(HstPermisson.checkCameraPemission(context)){
					HstMainMeetingActivity.instance.videoManager.dealLocalCamera();
				}else{
					 showCameraPermission(context);
				}
			}else{
				long channelCount = roomUserInfo.vclmgr.getChannelCount();
				// A remote user with several channels gets a picker dialog, and a single channel
				// is toggled directly as media id 0. A count of 0 does nothing.
				if(channelCount > 1){
					VideoChannelDialog videoChannelDialog = new VideoChannelDialog(context,roomUserInfo);
					videoChannelDialog.showUI();
				}else if(channelCount == 1){
					VideoChannel videoChannel = roomUserInfo.vclmgr.getChannel((byte)0);
					dealVideoChannel(videoChannel, userId, (byte) 0);
				}
			}
		}
	}
	
	public static void dealVideoChannel(VideoChannel videoChannel,long dwUserId,byte bMediaID){
		// Toggles by current state: a channel whose bState is 2 is asked to go to 0, and any other
		// state, including a null channel, is asked to go to 2.
		if(videoChannel!=null && videoChannel.bState == 2){
			//请求关闭视频
			HstMainMeetingActivity.instance.meetingRoomConfState.UserVideoState(dwUserId, bMediaID, (byte) 0);
		}else{
			//请求开启视频
			HstMainMeetingActivity.instance.meetingRoomConfState.UserVideoState(dwUserId, bMediaID, (byte) 2);
			// After opening a video, the main user re-sends the layout so other clients place the
			// new stream.
			if(HstMainMeetingActivity.instance.isLocalUserMain()){
				UserUitl.broadWndState();
			}
		}
	}
	
	public static void dealMainAppling(RoomUserInfo roomUserInfo){
		if(HstMainMeetingActivity.instance!=null){
			// Grants the given user STATE_DONE as their data state; the permission checks and
			// getUserRight below treat that state as the main role.
			HstMainMeetingActivity.instance.meetingRoomConfState.UserDataState(roomUserInfo.dwUserID, RoomUserInfo.STATE_DONE);
		}
	}

	public static void dealAudio(RoomUserInfo roomUserInfo) {
		if(HstMainMeetingActivity.instance!=null){
			long userId = roomUserInfo.dwUserID;
			// The local user's speech is toggled through the bottom toolbar rather than by a
			// request.
			if (HstMainMeetingActivity.instance.isLocalUser(userId)) {
				HstMainMeetingActivity.instance.bottomToolView.dealSpeech();
			} else {
				// A remote user in state NONE or WAITING is asked to go to DONE, and any other
				// state is asked to go to NONE; a WAITING user is therefore approved, not
				// cancelled.
				if (roomUserInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_NONE) {
					// 请求开启语音
					HstMainMeetingActivity.instance.meetingRoomConfState.UserAudioState(userId, (byte) 0, AudioChannel.AUDIO_STATE_DONE);
				} else if (roomUserInfo.audioChannel.bState == AudioChannel.AUDIO_STATE_WAITING) {
					// 请求开启语音
					HstMainMeetingActivity.instance.meetingRoomConfState.UserAudioState(userId, (byte) 0, AudioChannel.AUDIO_STATE_DONE);
				} else {
					// 请求关闭语音
					HstMainMeetingActivity.instance.meetingRoomConfState.UserAudioState(userId, (byte) 0, AudioChannel.AUDIO_STATE_NONE);
				}
			}
		}
		
	}

	/**
	 * 是否有开启音频、视频的权限：主持人、参会者或主讲人
	 */
	public static boolean hasAVPermisson(RoomUserInfo roomUserInfo) {
		// Each predicate below returns false for a null user; STATE_DONE grants the right
		// regardless of bUserRight.
		return roomUserInfo != null && (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
				|| roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER
				|| roomUserInfo.bDataState == RoomUserInfo.STATE_DONE);
	}
	
	public static boolean hasAVPermissonLocal(RoomUserInfo roomUserInfo) {
		// Unlike hasAVPermisson, an attender without STATE_DONE does not pass.
		return roomUserInfo != null && (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
				|| roomUserInfo.bDataState == RoomUserInfo.STATE_DONE);
	}
	
	public static boolean hasApplingMainPermisson(RoomUserInfo roomUserInfo) {
		return roomUserInfo != null && (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
				|| roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER);
	}

	/**
	 * 是否应该有主动开启视频的权限：主持人、参会者或主讲人
	 */
	public static boolean hasVideoPermisson(RoomUserInfo roomUserInfo) {
		return roomUserInfo != null && (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
				|| roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER
				|| roomUserInfo.bDataState == RoomUserInfo.STATE_DONE);
	}

	public static boolean hasGivePermissonLocal(RoomUserInfo roomUserInfo) {
		return roomUserInfo != null && (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
				|| roomUserInfo.bDataState == RoomUserInfo.STATE_DONE);
	}

	/**
	 * 是否有主动语音的权限：主持人、参会者、主讲人或终端类型为4
	 */
	public static boolean hasAudioPermisson(RoomUserInfo roomUserInfo) {
		// Telephone terminals pass even without a chair or attender right.
		return roomUserInfo != null && (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
				|| roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER
				|| roomUserInfo.bDataState == RoomUserInfo.STATE_DONE
				|| roomUserInfo.TerminalType == RoomUserInfo.TERMINAL_TELEPHONE);
	}

	/**
	 * 是否有设置主讲的权限：主持人、参会者或主讲人
	 */
	public static boolean hasMainPermisson(RoomUserInfo roomUserInfo) {
		return roomUserInfo != null && (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR
				|| roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER
				|| roomUserInfo.bDataState == RoomUserInfo.STATE_DONE);
	}

	/**
	 * 是否是参会者角色
	 */
	public static boolean attendRole(RoomUserInfo roomUserInfo) {
		return roomUserInfo != null && roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER;
	}
	


	/**
	 * 处理远端发来的布局状态
	 * @param roomWndState
	 * @param videoItemPoses
	 * @param flag
	 */
	public static void dealRemoteWnd(RoomWndState roomWndState,RECORD_VIDEOITEMPOS[] videoItemPoses,boolean flag){
		// A user whose bDataState is STATE_DONE produces the layout, so layouts received from
		// others are ignored for that user; the flag argument is not read.
		if(HstMainMeetingActivity.instance.localUserInfo.bDataState!=RoomUserInfo.STATE_DONE){
			// Any nonzero bFull means full screen, and it is applied before the main screen is
			// switched.
			boolean isFull = roomWndState.bFull == 0 ? false : true;
			byte bMode = roomWndState.bMode;
			byte bDataActive = roomWndState.bDataActive;
			HstMainMeetingActivity.instance.fullorExit(isFull);
			// In these three modes bDataActive picks the main screen. Whiteboard shows the
			// whiteboard, and screen share is shown only if the local share fragment has started.
			if(bMode == RoomWndState.WNDMODE_NOVIDE || bMode == RoomWndState.WNDMODE_NORMAL || bMode == RoomWndState.WNDMODE_DATA){
				if(bDataActive == RoomWndState.DATAWND_WB){
					switchToWhite();
				}else if(bDataActive == RoomWndState.DATAWND_APPSHARE&&HstMainMeetingActivity.instance.shareScreenFragment.isStarted()){
					//分享占主屏
					HstMainMeetingActivity.instance.switchMainScreenByWnd(Constant.STATE_MAIN_SHARE);
					HstMainMeetingActivity.instance.checkFragment(HstMainMeetingActivity.FRAGMENT_FLAG_SHARE_SCREEN);
				}else if((bDataActive == RoomWndState.DATAWND_APPSHARE&&!HstMainMeetingActivity.instance.shareScreenFragment.isStarted()) || bDataActive == RoomWndState.DATAWND_NONE){
					HstMainMeetingActivity.instance.switchMainScreenByWnd(Constant.STATE_MAIN_WHITE);
					HstMainMeetingActivity.instance.checkFragment(HstMainMeetingActivity.FRAGMENT_FLAG_WHITE_BOARD);
				}
				// Video positions are applied in all three modes; any other bDataActive value
				// leaves the main screen as it was.
				changeVideo(roomWndState,videoItemPoses);
			}else if(bMode == RoomWndState.WNDMODE_VIDEO){
				switchToVideo(roomWndState,videoItemPoses);
			}
		}
		
	}
	
	
	private static void switchToVideo(RoomWndState roomWndState,RECORD_VIDEOITEMPOS[] videoItemPoses){
		// Audio-only products skip both the main-screen switch and the video layout.
		if(!HstMainMeetingActivity.instance.isAudioProduct()){
			if(roomWndState.bFull == 0){
			}
			HstMainMeetingActivity.instance.switchMainScreenByWnd(Constant.STATE_MAIN_VIDEO);
			changeVideo(roomWndState, videoItemPoses);
		}
	}
	/**
	 * 变换各个摄像头的位置
	 * @param roomWndState
	 * @param videoItemPoses
	 */
	private static void changeVideo(RoomWndState roomWndState,RECORD_VIDEOITEMPOS[] videoItemPoses){
		if(!HstMainMeetingActivity.instance.isAudioProduct()){
			HstMainMeetingActivity.instance.videoManager.changeVideoWnd(roomWndState,videoItemPoses);
		}
	}
	
	private static void switchToWhite(){
		HstMainMeetingActivity.instance.switchMainScreenByWnd(Constant.STATE_MAIN_WHITE);
		HstMainMeetingActivity.instance.checkFragment(HstMainMeetingActivity.FRAGMENT_FLAG_WHITE_BOARD);
	}
	
	/**
	 * 广播自己当前的布局
	 */
	public static void broadWndState(){
		// Only the main user broadcasts; for others the call does nothing.
		if(HstMainMeetingActivity.instance.isLocalUserMain()){
			//获取全部的视频 和被共享的视频
			 ArrayList<HstBaseScreen> videoLists = VideoData.getInstance().getAllBroadVideoList();
			 // The list size sets both the length of the position array and the screen count
			 // passed to getScreenNum.
			 int size = videoLists.size();
			 //布局方式
			 byte bMode = UserUitl.getWndState();
			 byte bFull = UserUitl.getWndFull();
			 byte bDataActive = RoomWndState.DATAWND_NONE; 
			 // The main screen maps to the active data window: whiteboard to DATAWND_WB, share to
			 // DATAWND_APPSHARE, anything else to DATAWND_NONE.
			 if(HstMainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_WHITE){
					bDataActive = RoomWndState.DATAWND_WB;
			}else if(HstMainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_SHARE){
					bDataActive = RoomWndState.DATAWND_APPSHARE;
			}
			 //共享有多少屏出来？
			 byte bVideoRelayID = UserUitl.getScreenNum(size);
			 //全屏用户UserId
			 long fulldwUserID = UserUitl.getSingleFullUserId();
			 //bMedia
			 byte fullbMediaID = UserUitl.getSingleFullMediaId();
			 
			 RoomWndState roomWndState = new RoomWndState(bMode,bFull,bDataActive,bVideoRelayID,fulldwUserID,fullbMediaID);
			 RECORD_VIDEOITEMPOS[] videoItemPosInfoList = new RECORD_VIDEOITEMPOS[size];
			 for(int i=0;i<size;i++){
				 HstBaseScreen dataBaseScreen = videoLists.get(i);
				 RECORD_VIDEOITEMPOS videoItemPosInfo =  new RECORD_VIDEOITEMPOS();
				 videoItemPosInfo.dwUserID = dataBaseScreen.getBaseData().getUserId();
				 videoItemPosInfo.bMediaID = dataBaseScreen.getBaseData().getMediaId();
				 // Positions follow list order, so the first broadcast video is sent as position
				 // 0.
				 videoItemPosInfo.bPos = (byte) i;
				 videoItemPosInfoList[i] = videoItemPosInfo;
			 }
			 final boolean bValidFullMode = true;
			 HstMainMeetingActivity.instance.meetingRoomConfState.WndState(roomWndState,videoItemPosInfoList,bValidFullMode);
		}
	}
	
	/**
	 * 获取是否是全屏
	 * @return
	 */
	private static byte getWndFull(){
		return HstMainMeetingActivity.instance.isFull()?(byte) 1:(byte) 0;
	}


	/**
	 * 本地布局状态
	 * @return
	 */
	private static byte getWndState(){
		// States 2 and 3 map to mode 1, and every other state maps to mode 3.
		byte wndState = RoomWndState.WNDMODE_VIDEO;
		int currentState = HstMainMeetingActivity.instance.currentMainState;
		// VIDEO is the default, so a main state other than the three checked here is also reported
		// as VIDEO.
		if(currentState == Constant.STATE_MAIN_VIDEO){
			wndState =  RoomWndState.WNDMODE_VIDEO;
		}else if(currentState == Constant.STATE_MAIN_WHITE || currentState == Constant.STATE_MAIN_SHARE){
			wndState = RoomWndState.WNDMODE_NORMAL;
		}
		return wndState;
	}
	
	/**
	 * 获取当前全屏幕用户的UserId值，没有全屏的已开视频时为0
	 * @return
	 */
	private static long getSingleFullUserId(){
		long userId = 0;
		int videoType = HstMainMeetingActivity.instance.videoManager.videoType;
		// The id is 0 unless videoType is WND_VIDEO_SINGLE_FULL and a full-screen block exists;
		// getSingleFullMediaId follows the same rule.
		if(!HstMainMeetingActivity.instance.isNoVideo()){
			HstBaseScreen currentFullVideoBlock = HstMainMeetingActivity.instance.videoManager.fullVideoBlock.getHstBaseScreen();
			if(currentFullVideoBlock!=null && videoType == Constant.WND_VIDEO_SINGLE_FULL){
				userId = currentFullVideoBlock.getBaseData().getUserId(); 
			}
		}
		return userId;
	}
	
	private static byte getSingleFullMediaId(){
		byte mediaId = 0;
		int videoType = HstMainMeetingActivity.instance.videoManager.videoType;
		if(!HstMainMeetingActivity.instance.isNoVideo()){
			HstBaseScreen currentFullVideoBlock = HstMainMeetingActivity.instance.videoManager.fullVideoBlock.getHstBaseScreen();
			if(currentFullVideoBlock!=null && videoType == Constant.WND_VIDEO_SINGLE_FULL){
				mediaId = currentFullVideoBlock.getBaseData().mediaId; 
			}
		}
		return mediaId;
	}
	
	/**
	 * Returns the first entry of Constant.screenNums that is at least the number of broadcast
	 * videos; with no such entry it stays 0.
	 */
	private static byte getScreenNum(int broad){
		byte screenNum = 0;
		byte[] screenNums = Constant.screenNums;
		for (int i = 0; i < screenNums.length; i++) {
			if(screenNums[i] >= broad){
				screenNum = screenNums[i];
				break;
			}
		}
		
		// Raises small or missing results to 4: for 0 videos, or when no table entry is large
		// enough, 4 is returned.
		if(screenNum <= 4){
			screenNum = 4;
		}
		
		return screenNum;
	}
	
	
	public  static int getUserRight() {
		RoomUserInfo roomUserInfo = null;
		if(HstMainMeetingActivity.instance!=null){
			roomUserInfo = HstMainMeetingActivity.instance.localUserInfo;
		}
		// A bUserRight matching none of the three roles below keeps EVENT_RIGHT_DEFAULT.
		int right = EVENT_RIGHT_DEFAULT;
		if (roomUserInfo == null) {
			return right;
		}else if(roomUserInfo.bDataState == RoomUserInfo.STATE_DONE){
			return EVENT_RIGHT_MAIN;
		} else if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_CHAIR) {
			right = EVENT_RIGHT_CHAIR;
		} else if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_ATTENDER) {
			right = EVENT_RIGHT_ATTENDER;
		} else if (roomUserInfo.bUserRight == RoomUserInfo.USERRIGHT_LISTENER) {
			right = EVENT_RIGHT_LISTENER;
		}
		return right;
	}

	public static final byte BOOL_TRUE = 0x01;
	/**
	 * 布尔为假 数值为0
	 */
	public static final byte BOOL_FASLE = 0x00;
	
	public static void showCameraPermission(Activity activity){
		// A single-button notice: the button only closes the dialog, and no permission request is
		// made from here.
		final StyleOneDialog dialog = new StyleOneDialog(activity);
		dialog.setInfo(R.string.title_permission_camera);
		dialog.setRightButton(R.string.sure,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dimiss();
			}
		});
		dialog.show();
	}
}
