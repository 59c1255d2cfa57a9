/*
 * Checks the bottom bar's camera sheet and microphone button for the local user, plus the video
 * bitrate helper. setUp resets the store, marks the guide as seen, and registers a back camera at
 * id 0 and a front camera at id 1 with ShadowCamera. It then launches into the trial meeting and
 * records the local user id; tearDown finishes the meeting. The camera and microphone tests click
 * through the host, then read the local user's channel states and the block that VideoData keeps
 * for camera 0.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.util.CaculateVideoParamsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** The bottom bar's own camera (through the camera sheet) and microphone. */
@RunWith(RobolectricTestRunner.class)
public class HstBottomToolViewTest {

    private AppHost host;
    private long me;

    @Before
    public void setUp() {
        MeetingStore.reset();
        Screens.guideSeen();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registering back as 0 and front as 1 makes each camera id equal its facing constant, so
        // the tests compare getLastOpenedCameraId directly with CAMERA_FACING_FRONT (1) and
        // CAMERA_FACING_BACK (0).
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        host = AppHost.launch().click("btn_enter");
        me = Participants.localUserId();
    }

    @After
    public void tearDown() {
        Screens.finishMeeting(host);
    }

    private int myVideo() {
        // Reads the state of the local user's video channel 0.
        return Participants.user(me).vclmgr.getChannelState(0);
    }

    @Test
    public void ownCameraFrontThenBackThenOff() {
        // Choosing front opens camera 1 and sets the channel state to 2. The local block is placed
        // in mainRLayout, shows the nickname, and hides its background image.
        host.click("iv_bottom_camera").click("tv_camera_front");
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals(2, myVideo());
        HstBaseScreen mine = VideoData.getInstance().findHstBaseScreen(me, (byte) 0);
        assertEquals(R.id.mainRLayout, ((View) mine.frameLayout.getParent()).getId());
        assertEquals(Participants.user(me).strNickName, mine.infoTextView.getText().toString());
        assertEquals(View.GONE, mine.bgImageView.getVisibility());

        // Switching to the back camera opens camera 0, and the channel state stays at 2.
        host.click("iv_bottom_camera").click("tv_camera_back");
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertEquals(2, myVideo());

        // Closing the camera sets the state to 0 and removes the local block from VideoData.
        host.click("iv_bottom_camera").click("tv_camera_close");
        assertEquals(0, myVideo());
        assertNull(VideoData.getInstance().findHstBaseScreen(me, (byte) 0));
    }

    @Test
    public void microphoneApplyThenGiveUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Each click toggles the microphone. The state goes to 2 and then back to 0, and each step
        // shows its own string-resource toast.
        host.click("iv_bottom_speech");
        assertEquals(2, Participants.user(me).audioChannel.bState);
        assertEquals(app.getString(R.string.speaking), ShadowToast.getTextOfLatestToast());
        host.click("iv_bottom_speech");
        assertEquals(0, Participants.user(me).audioChannel.bState);
        assertEquals(app.getString(R.string.speaking_given_up), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownVideoBitrateFollowsTheConfiguredLimits() {
        CaculateVideoParamsUtils params = CaculateVideoParamsUtils.getInstance();
        // The limits are a maximum bitrate of 1000, 15 frames per second and 640 by 480.
        params.setMaxBitrate(1000);
        params.setMaxFrameRate(15);
        params.setnMaxVideoWidth(640);
        params.setnMaxVideoHeight(480);
        // At the maximum resolution, the result equals the maximum of 1000. At 320*240, a quarter
        // of the pixels, the expected result is 417.
        assertEquals(1000, params.adjustBitrate("640*480"));
        assertEquals(417, params.adjustBitrate("320*240"));
    }
}
