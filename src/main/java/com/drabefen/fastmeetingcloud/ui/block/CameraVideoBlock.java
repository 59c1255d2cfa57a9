/*
 * Places the shared camera video screen into the camera container and keeps a snapshot of the user
 * it belongs to. On construction it takes the screen held by VideoData and moves it into this
 * container. updateSwitchView can later swap in a different screen, and destroy detaches the
 * screen and empties the container.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.HstInstance;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class CameraVideoBlock {
    private Activity activity;
    private HstBaseScreen baseScreen;

    private RelativeLayout videoContainer;
    private RoomUserInfo roomUserInfo;


    public CameraVideoBlock(Activity activity) {
        this.activity = activity;
        initVideo();
    }

    public void initVideo() {
        // Both entry points turn this flag off before showing a video.
        HstInstance.getInstace().setShowCameraPermisson(false);
        videoContainer = (RelativeLayout) activity.findViewById(R.id.cameraLayout);

        // VideoData may hold no camera screen yet; in that case the container stays empty.
        baseScreen = VideoData.getInstance().cameraScreen;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        if (baseScreen != null) {
            // An Android view can have only one parent, so it is detached from wherever it was
            // before being added here.
            removeChildFromParent(baseScreen);
            baseScreen.setVideoViewVisibility(View.VISIBLE);
            videoContainer.addView(baseScreen.frameLayout, frameLayoutParams);
        }
    }


    /**
     * Unlike initVideo, this does not detach the view first, so the given screen's frameLayout
     * must already have no parent when called.
     */
    public void updateSwitchView(HstBaseScreen hstBaseScreen) {
        HstInstance.getInstace().setShowCameraPermisson(false);
        baseScreen = hstBaseScreen;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        hstBaseScreen.setSwitchNeedFront(false);
        hstBaseScreen.setVideoViewVisibility(View.VISIBLE);
        hstBaseScreen.setLayoutParams(hstBaseScreen.getLayoutParams(true));
        videoContainer.addView(hstBaseScreen.frameLayout, frameLayoutParams);
    }


    public RoomUserInfo getRoomUserInfo() {
        return roomUserInfo;
    }


    public void setRoomUserInfo(RoomUserInfo roomUserInfo) {
        this.roomUserInfo = roomUserInfo;

    }

    /**
     * Replaces the stored user with whatever the list manager now holds for the same user ID, so
     * later reads see fresh state.
     */
    public void updateUserData() {
        if (roomUserInfo != null) {
            long userId = roomUserInfo.dwUserID;
            RoomUserInfo newRoomUserInfo = RoomUserInfoListManager.getInstance().getRoomUserInfoById(userId);
            setRoomUserInfo(newRoomUserInfo);

        }
    }

    private void removeChildFromParent(HstBaseScreen screen) {
        if (null != screen) {
            ViewGroup curViewGroup = (ViewGroup) screen.frameLayout.getParent();

            if (null != curViewGroup) {
                curViewGroup.removeView(screen.frameLayout);
            }

        }
    }

    public void destroy() {
        // The screen is detached first, so the shared view can be reattached elsewhere before the
        // container is cleared.
        removeChildFromParent(baseScreen);
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
    }

}
