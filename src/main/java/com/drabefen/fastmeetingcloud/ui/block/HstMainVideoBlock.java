/*
 * Holds the single video shown in the large main area and swaps which screen fills it. The
 * constructor looks up the container and places the first video of the list there at full size.
 * Later screens arrive through updateSwitchView or updateSwitchViewInVideo. The current screen
 * then drives visibility changes, user checks and closing, and a stored room user record can be
 * refreshed by its id.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * 主屏视频管理
 */
public class HstMainVideoBlock
{

	private Activity activity;

	/**
	 * 视频大窗体
	 */
	private RelativeLayout videoContainer;

	private RoomUserInfo roomUserInfo;

	@SuppressWarnings("unused")
	private boolean cammerMore = false;

	/**
	 * 视频
	 */
	private HstBaseScreen baseScreen;

	public HstMainVideoBlock(Activity activity)
	{
		this.activity = activity;
		// The layout must contain R.id.mainRLayout, and the video list must be non-empty before
		// construction.
		videoContainer = (RelativeLayout) activity.findViewById(R.id.mainRLayout);
		initVideo();
	}

	/**
	 * 初始化
	 */
	public void initVideo()
	{
		HstBaseScreen hstBaseScreen = VideoData.getInstance().getAllVideoList().get(0);
		// Detached first so it can be added here; the screen stays in VideoData's list.
		removeChildFromParent(hstBaseScreen);
		baseScreen = hstBaseScreen;
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		videoContainer.addView(baseScreen.frameLayout, frameLayoutParams);
	}

	/**
	 * 处理改变
	 */
	public void updateSwitchView(HstBaseScreen hstBaseScreen)
	{
		baseScreen = hstBaseScreen;
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Main-area screens get setSwitchNeedFront(false), while strip tiles get true. The frame
		// must have no parent, since addView rejects a view that already has one.
		hstBaseScreen.setSwitchNeedFront(false);
		// 第一次加载的时候，如果是大窗体的，所以不显示加载
		if (hstBaseScreen.isLocalType() == false && hstBaseScreen.getBaseData().isOpenVideo())
		{
			hstBaseScreen.loadingSwitch();
		}
		videoContainer.addView(hstBaseScreen.frameLayout, frameLayoutParams);
		dealAddViewVisibility();
	}

	public void dealAddViewVisibility()
	{
		// Remote video is hidden with INVISIBLE while the manager reports its special UI and shown
		// otherwise; local video is left as it is.
		boolean isSpecialUi = HstMainMeetingActivity.instance.videoManager.isInspecialUI();
		int visibility = isSpecialUi ? View.INVISIBLE : View.VISIBLE;
		// 只处理远程视频
		if (baseScreen != null && baseScreen.isLocalType() == false)
		{
			baseScreen.setVideoViewVisibility(visibility);
		}
	}

	public void dealExitFullVisibility()
	{
		if (baseScreen != null)
		{
			baseScreen.setVideoViewVisibility(View.VISIBLE);
		}
	}

	public RoomUserInfo getRoomUserInfo()
	{
		return roomUserInfo;
	}

	public void setRoomUserInfo(RoomUserInfo roomUserInfo)
	{
		this.roomUserInfo = roomUserInfo;
	}

	public void updateUserData()
	{
		if (roomUserInfo != null)
		{
			// Replaces the stored record with the manager's current record for the same user id;
			// does nothing when no record was set.
			long userId = roomUserInfo.dwUserID;
			RoomUserInfo roomUserInfo = RoomUserInfoListManager.getInstance().getRoomUserInfoById(userId);
			setRoomUserInfo(roomUserInfo);
		}
	}

	public void updateSwitchViewInVideo(HstBaseScreen hstBaseScreen)
	{
		baseScreen = hstBaseScreen;
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		hstBaseScreen.setSwitchNeedFront(false);
		// 第一次加载的时候，如果是大窗体的，所以不显示加载
		if (hstBaseScreen.isLocalType() == false && hstBaseScreen.getBaseData().isOpenVideo())
		{
			hstBaseScreen.loadingSwitch();
		}
		// Unlike updateSwitchView, this forces the frame and surface visible and skips the
		// special-UI check.
		hstBaseScreen.frameLayout.setVisibility(View.VISIBLE);
		hstBaseScreen.surfaceView.setVisibility(View.VISIBLE);
		videoContainer.addView(hstBaseScreen.frameLayout, frameLayoutParams);
	}

	public void dealVideoUI(boolean hidden)
	{
		if (baseScreen != null)
		{
			int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
			baseScreen.setVideoViewVisibility(visibility);
		}
	}

	public boolean isExsitVideo(long userId)
	{
		boolean result = false;
		// False when no screen is set.
		if (baseScreen != null)
		{
			long originUserId = baseScreen.getBaseData().getUserId();
			result = originUserId == userId;
		}
		return result;
	}

	public void closeLeave(long leaveId)
	{
		// Closes whichever screen is current; baseScreen must be set.
		baseScreen.closeVideo();
	}

	public boolean isExitScreen()
	{
		boolean result = false;
		if (baseScreen != null)
		{
			result = true;
		}
		return result;
	}

	/**
	 * 将视频控件从原父控件中移除
	 *
	 * @param baseScreen
	 */
	private void removeChildFromParent(HstBaseScreen baseScreen)
	{
		if (baseScreen != null)
		{
			ViewGroup curViewGroup = (ViewGroup) baseScreen.frameLayout.getParent();
			if (curViewGroup != null)
			{
				curViewGroup.removeView(baseScreen.frameLayout);
			}
		}
	}

	public void destroy()
	{
		if (videoContainer != null)
		{
			// Removes every child of the container, not only the current screen, and baseScreen
			// keeps its reference.
			videoContainer.removeAllViews();
		}
	}

}
