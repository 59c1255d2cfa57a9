/*
 * Moves one video screen into a full-screen layer and later returns it to where it came from.
 * changeFull finds the screen in VideoData by user and media ID, detaches it and adds it to the
 * full layout. It hides the scroll strip and share screen and marks the video type as single-full.
 * Each of the three exit paths runs dealExitFull, which either puts the screen back at its
 * VideoData index or, after an unbroadcast, leaves it out. The screen field is non-null only while
 * something is full screen, and every step depends on the live main meeting screen.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;

public class FullVideoBlock {

	private Activity activity;
	private RelativeLayout mainFullLayout;

	/**
	 * Non-null only while a video is full screen; dealExitFull sets it back to null.
	 */
	private HstBaseScreen hstBaseScreen;

	public FullVideoBlock(Activity activity){
		this.activity = activity;
		init();
	}

	public void init(){
		mainFullLayout = (RelativeLayout) activity.findViewById(R.id.mainFullLayout);
	}

	public void changeFull(HstBaseData baseData){
		// Only one video can be full screen at a time, so any current one is returned to its place
		// first.
		if(hstBaseScreen != null){
			exitFull();
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		hstBaseScreen = VideoData.getInstance().findHstBaseScreen(baseData.getUserId(), baseData.getMediaId());

		// Detaching is needed because the view still belongs to its strip or big-view parent.
		removeChildFromParent(hstBaseScreen);

		hstBaseScreen.setFullLayout();
		HstMainMeetingActivity.instance.videoManager.dealVideoViewVisibility(hstBaseScreen.frameLayout,View.VISIBLE);
		mainFullLayout.addView(hstBaseScreen.frameLayout,layoutParams);

		mainFullLayout.setVisibility(View.VISIBLE);
		// Brought to front so the full layer draws above the other meeting views.
		mainFullLayout.bringToFront();

		HstMainMeetingActivity.instance.videoManager.scollVideoBlock.hideVideosUI();
		HstMainMeetingActivity.instance.videoManager.setVideoType(Constant.WND_VIDEO_SINGLE_FULL);

		baseData.setFull(true);

		// The share screen stays hidden while full screen is active; every exit path shows it
		// again.
		HstMainMeetingActivity.instance.shareScreenFragment.showScreenView(false);
	}


	private void removeChildFromParent(HstBaseScreen screen){
		if(null != screen){
			ViewGroup curViewGroup = (ViewGroup) screen.frameLayout.getParent();

			if(null != curViewGroup){
				curViewGroup.removeView(screen.frameLayout);
			}

		}
	}

	/**
	 * 由于用户离开，全屏页面退出
	 */
	public void exitFullUserLeave(){
		// A user leaving shows the default placeholder instead of the loading view.
		dealExitFull(false,true);
		HstMainMeetingActivity.instance.shareScreenFragment.showScreenView(true);
	}

	/**
	 * 退出全屏显示
	 */
	public void exitFull(){
		dealExitFull(false,false);
		HstMainMeetingActivity.instance.shareScreenFragment.showScreenView(true);
	}

	/**
	 * 关闭用户所发布的视频而退出全屏
	 */
	private void exitFullUnbroad(){
		// An unbroadcast also shows the placeholder and does not put the screen back into any
		// layout.
		dealExitFull(true,false);
		HstMainMeetingActivity.instance.shareScreenFragment.showScreenView(true);
	}

	/**
	 * Order matters: the type is reset and the layer hidden before the view is detached and
	 * reinserted, and the field is cleared last. A second call after that would dereference null.
	 */
	private void dealExitFull(boolean isUnbroad,boolean userLeave){
		HstMainMeetingActivity.instance.videoManager.setVideoType(Constant.WND_VIDEO_SINGLE_EXIT);

		mainFullLayout.setVisibility(View.GONE);

		removeChildFromParent(hstBaseScreen);

		// The index is looked up before reinserting, so the screen returns to the same slot order
		// VideoData keeps.
		int index = VideoData.getInstance().findHstBaseScreenIndex(hstBaseScreen.getBaseData().getUserId(), hstBaseScreen.getBaseData().getMediaId());

		// The local video is left as it is; only remote videos switch to the placeholder or
		// loading view.
		if(!hstBaseScreen.getBaseData().isLocalType()){
			if(userLeave || isUnbroad){
				hstBaseScreen.loadVideoDeafult();
			}else {
				hstBaseScreen.loadingSwitch();
			}
		}

		if(!isUnbroad){
			// In states 1 and 4, index 0 is the big view, so the scroll strip positions are shifted
			// down by one.
			if(isBigScreenUser()){
				if(index == 0){
					HstMainMeetingActivity.instance.videoManager.bigVideoBlock.updateSwitchView(hstBaseScreen);
				}else {
					HstMainMeetingActivity.instance.videoManager.scollVideoBlock.scrollView.addPositionView(hstBaseScreen,index - 1);
				}
			}else {
				HstMainMeetingActivity.instance.videoManager.scollVideoBlock.scrollView.addPositionView(hstBaseScreen,index);
			}
		}


		hstBaseScreen.getBaseData().setFull(false);

		boolean appShare = (HstMainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_SHARE);
		// During app sharing the video view is kept invisible rather than visible when it goes
		// back to its slot.
		int visibility = !appShare ? View.VISIBLE : View.INVISIBLE;
		hstBaseScreen.setVideoViewVisibility(visibility);
		HstMainMeetingActivity.instance.videoManager.dealExitFullAboutVideo(appShare);

		hstBaseScreen = null;
	}

	public boolean isExsitVideo(long userId, byte mediaId){
		return hstBaseScreen == null ? false : hstBaseScreen.isEqualData(userId, mediaId);
	}

	public boolean isExsitVideo(long useId){
		return hstBaseScreen == null ? false : hstBaseScreen.getBaseData().getUserId() == useId;
	}

	public boolean hasVideoView(){
		return hstBaseScreen == null ? false : true;
	}

	/**
	 * 退出视频离开
	 */
	public void closeLeave(long userId){
		// Needs an active full-screen video. The media and render IDs are saved before closeVideo,
		// then restored together with the given user ID, so later ID lookups still match this
		// screen.
		HstBaseData baseData = hstBaseScreen.getBaseData();
		byte mediaId = baseData.getMediaId();
		long renderId = baseData.getRenderId();

		hstBaseScreen.closeVideo();
		hstBaseScreen.getBaseData().setUserId(userId);
		hstBaseScreen.getBaseData().setMediaId(mediaId);
		hstBaseScreen.getBaseData().setRenderId(renderId);
	}

	public HstBaseScreen getHstBaseScreen() {
		return hstBaseScreen;
	}

	public void closeUnBroad(){
		exitFullUnbroad();
	}

	/**
	 * Only these two main states have a big view, which changes how dealExitFull maps the index.
	 */
	public boolean  isBigScreenUser(){
		int state = HstMainMeetingActivity.instance.currentMainState;
		return  state == Constant.STATE_MAIN_VIDEO || state == Constant.STATE_MAIN_UNRECEIVE_VIDEO;
	}

	public boolean isFull(){
		return hstBaseScreen != null && hstBaseScreen.getBaseData().isFull();
	}

	public void destory(){
		// This only empties the layer; the stored screen and its full flag are left unchanged.
		if(mainFullLayout != null){
			mainFullLayout.removeAllViews();
		}
	}
}
