/*
 * Wraps the legacy android.hardware.Camera API as one shared instance. It opens a camera and fits
 * the preview size, format, frame rate and orientation to the requested video settings. It then
 * streams each preview frame into VideoDevice.WriteVideoSample. Callers first open a camera
 * through openCamera, openFront, openBack or dealSurfaceCreate, then attach a SurfaceHolder
 * through setHolder, which applies parameters, starts preview and installs the frame callback;
 * closeCamera undoes this. mCamera, bIfPreview and the requested settings are shared by all
 * methods, and the meeting activity's static instance supplies flags and receives the local video
 * state.
 */
package com.drabefen.fastmeetingcloud.function;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.drabefen.fastmeetingcloud.model.HstInstance;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.VideoDevice;

import java.io.IOException;
import java.util.List;

public class CameraInstance {

    private String TAG = "CameraInstance";
    /**
     * True between a successful startPreview and the matching stopPreview; closeCamera and
     * ReSetCameraParam use it to decide whether preview must be stopped or restarted.
     */
    private boolean bIfPreview = false;
    private Camera mCamera;
    /**
     * Id passed to Camera.open; starts at 1, switchCamera toggles it, and openCamera forces it to
     * 0 when fewer than CAMERA_COUNT_DEFAULT cameras are reported.
     */
    public int iCurrentCameraId = 1;
    public static final int CAMERA_COUNT_DEFAULT = 2;
    private List<Camera.Size> supportedPreviewSizes;
    private List<int[]> supportedPreviewFrameRates;
    private List<Integer> pvFmts;
    private Camera.Parameters parameters;
    /**
     * Last VideoParam given to reSetVedioPrama; setCameraParameters writes the preview size it
     * finally chose back into this object.
     */
    private VideoParam videoParam;
    private SurfaceHolder surfaceHolder;
    /**
     * Requested frames per second, compared against fps ranges that the camera reports scaled by
     * 1000.
     */
    private int frameRate = 10;
    private int iSettingsWidth = 320;
    private int iSettingsHeight = 240;

    private static CameraInstance instance = new CameraInstance();
    private boolean isSetHolder;
    /**
     * Set false when Camera.open throws, in which case mCamera stays null, and true after a
     * successful open.
     */
    public boolean isCameraPemissio = true;

    public static CameraInstance getInstance() {
        return instance;
    }

    /**
     * Stores the requested size and rate before reapplying parameters so setCameraParameters works
     * with the new values.
     */
    public void reSetVedioPrama(VideoParam param) {
        Log.e(TAG, "reSetVedioPrama ncodec=" + param.nEncoderID);

        iSettingsWidth = param.nWidth;
        iSettingsHeight = param.nHeigth;
        frameRate = param.nFrameRate;
        videoParam = param;
        ReSetCameraParam();
    }

    /**
     * Opens the id held in iCurrentCameraId; has no effect while a camera is already open.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void openCamera(Context context) {
        openCamera(context, iCurrentCameraId);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void openCamera(Context context, int cameraId) {
        // An open camera is kept as is, so callers wanting another id call closeCamera first, as
        // switchCamera and openCameraView do.
        if (mCamera == null) {
            try {
                // With fewer than two cameras the requested id is ignored and camera 0 is opened,
                // leaving iCurrentCameraId at 0.
                if (Camera.getNumberOfCameras() < CAMERA_COUNT_DEFAULT) {
                    mCamera = Camera.open(0);
                    iCurrentCameraId = 0;
                } else {
                    mCamera = Camera.open(cameraId);
                    iCurrentCameraId = cameraId;
                }
                isCameraPemissio = true;
            } catch (Exception e) {
                isCameraPemissio = false;
                return;
            }
            // Capabilities are cached for the getters; a failure while reading them is swallowed
            // and the cached lists stay as they were.
            try {
                if (null != mCamera) {
                    parameters = mCamera.getParameters();
                    supportedPreviewSizes = mCamera.getParameters()
                            .getSupportedPreviewSizes();
                    supportedPreviewFrameRates = parameters
                            .getSupportedPreviewFpsRange();
                    pvFmts = parameters.getSupportedPreviewFormats();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing without an open camera. The holder is remembered so switchCamera can reattach
     * the preview after reopening.
     */
    public void setHolder(SurfaceHolder holder) {
        if (null != mCamera) {
            // Preview is stopped before the display and parameters change, then restarted once
            // both are applied.
            stopPreview();
            try {
                surfaceHolder = holder;
                mCamera.setPreviewDisplay(holder);
                initCameraParameters();
                startPreview();

                // Each frame is forwarded with a timestamp in whole seconds, and skipped when
                // empty or when the meeting activity has set unReceiveVideo.
                mCamera.setPreviewCallback(new Camera.PreviewCallback() {

                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        boolean needStopCommit = false;
                        if (HstMainMeetingActivity.instance != null) {
                            needStopCommit = HstMainMeetingActivity.instance.unReceiveVideo;
                        }
                        if (data.length != 0 && !needStopCommit) {
                            long dblSampleTime = System.currentTimeMillis() / 1000;
                            VideoDevice.getInstance().WriteVideoSample(dblSampleTime, data, data.length);
                        }
                    }
                });
                isSetHolder = true;
            } catch (IOException e) {
                // If setPreviewDisplay throws, the later steps are skipped and preview stays
                // stopped.
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback is cleared before preview stops so no frame reaches VideoDevice during release;
     * mCamera is nulled so openCamera can open again.
     */
    public void closeCamera() {
        if (null != mCamera) {
            if (bIfPreview) {
                mCamera.setPreviewCallback(null);
                stopPreview();
            }
            mCamera.release();
            mCamera = null;
            isSetHolder = false;
        }
    }

    public void switchCamera(Context context) {
        closeCamera();
        // Toggles between ids 1 and 0, with any other value becoming 1, and reattaches the last
        // holder given to setHolder.
        iCurrentCameraId = iCurrentCameraId == 1 ? 0 : 1;
        openCamera(context, iCurrentCameraId);
        setHolder(surfaceHolder);
    }

    public void openFront(Context context, SurfaceHolder surfaceHolder) {
        openCameraView(context, surfaceHolder, 1);
    }

    public void openBack(Context context, SurfaceHolder surfaceHolder) {
        openCameraView(context, surfaceHolder, 0);
    }

    /**
     * Same sequence as openFront except that broadVideo is not called.
     */
    public void openFrontDeafault(Context context, SurfaceHolder surfaceHolder) {
        closeCamera();
        setVideoGather(true);
        openCamera(context, 1);
        setCameraParameters();
        setHolder(surfaceHolder);
    }

    /**
     * Closes any camera, pushes the front or back choice into the meeting video settings, opens,
     * applies parameters, attaches preview, then reports the local video state; setHolder applies
     * parameters a second time together with orientation.
     */
    private void openCameraView(Context context, SurfaceHolder surfaceHolder, int cameraId) {
        closeCamera();
        setVideoGather(cameraId == 1);
        openCamera(context, cameraId);
        setCameraParameters();
        setHolder(surfaceHolder);
        broadVideo();
    }

    /**
     * Preview is stopped and restarted only when isLegalResetVideoParas allows it; otherwise
     * parameters are applied without touching preview.
     */
    private void ReSetCameraParam() {
        boolean bNeedRestartPreview = isLegalResetVideoParas();
        Log.e("ReSetCameraParam", "bNeedRestartPreview" + bIfPreview);
        if (bNeedRestartPreview) {

            stopPreview();
            Log.e("ReSetCameraParam", "stopPreview");
        }
        initCameraParameters();
        if (bNeedRestartPreview) {
            startPreview();
            Log.e("ReSetCameraParam", "startPreview");
        }
    }

    private void initCameraParameters() {
        setCameraParameters();
        setDisplayOrientation();
    }

    /**
     * No null check: callers reach this after confirming an open camera (setHolder) or a running
     * preview (ReSetCameraParam).
     */
    private void startPreview() {
        Log.e("bIfPreview", "startPreview");
        mCamera.startPreview();

        bIfPreview = true;
    }

    /**
     * Calls stopPreview only while bIfPreview is set; an exception is swallowed and leaves the
     * flag unchanged.
     */
    private void stopPreview() {
        Log.e("bIfPreview", "stopPreview");
        try {
            if (null != mCamera) {
                if (bIfPreview) {
                    mCamera.stopPreview();
                    bIfPreview = false;
                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Reads fresh parameters, picks size, format and fps range, and applies them in one
     * setParameters call; any exception is logged and nothing is applied.
     */
    public void setCameraParameters() {
        if (null != mCamera) {
            try {
                android.hardware.Camera.Parameters parameters = mCamera.getParameters();
                supportedPreviewSizes = mCamera
                        .getParameters().getSupportedPreviewSizes();
                boolean bSetPreviewSize = false;
                int resultWi = 0;
                int resultHi = 0;
                int prevWidthDiff = 0;
                int prevHeightDiff = 0;
                // The first listed size is the fallback when no exact match exists and no later
                // size replaces it.
                resultWi = supportedPreviewSizes.get(0).width;
                resultHi = supportedPreviewSizes.get(0).height;
                for (int i = 0; i < supportedPreviewSizes.size(); i++) {
                    Camera.Size s = supportedPreviewSizes.get(i);
                    Log.e(TAG, "SupportedPreviewSizes.....w=" + s.width + ",h"
                            + s.height);
                    // A size replaces the fallback when both its distances from the request are no
                    // larger than those of the size listed just before it; an exact match stops
                    // the loop. Example for 320x240 with 640x480, 352x288, 176x144: 640x480 sets
                    // distances 320 and 240, 352x288 (32, 48) replaces it, 176x144 (144, 96) does
                    // not beat 32 and 48, so 352x288 is applied.
                    if (Math.abs(s.width - iSettingsWidth) <= prevWidthDiff
                            && Math.abs(s.height - iSettingsHeight) <= prevHeightDiff) {
                        resultWi = s.width;
                        resultHi = s.height;
                    }
                    prevWidthDiff = Math.abs(s.width - iSettingsWidth);
                    prevHeightDiff = Math.abs(s.height - iSettingsHeight);
                    if ((s.width == iSettingsWidth && s.height == iSettingsHeight)) {
                        bSetPreviewSize = true;
                        parameters.setPreviewSize(iSettingsWidth, iSettingsHeight);
                        if (videoParam != null) {
                            videoParam.nWidth = iSettingsWidth;
                            videoParam.nHeigth = iSettingsHeight;
                        }

                        Log.e(TAG, "[find]... setPreviewSize.w=" + iSettingsWidth + ",h="
                                + iSettingsHeight);
                        break;
                    }
                }
                if (!bSetPreviewSize) {
                    Log.e(TAG, "[no find]... setPreviewSize.w=" + resultWi + ",h="
                            + resultHi);
                    parameters.setPreviewSize(resultWi, resultHi);
                    // The applied size is written back so the caller's VideoParam matches the
                    // camera output.
                    if (videoParam != null) {
                        videoParam.nWidth = resultWi;
                        videoParam.nHeigth = resultHi;
                    }
                }

                pvFmts = parameters.getSupportedPreviewFormats();
                if (pvFmts == null
                        || !pvFmts
                        .contains(ImageFormat.NV21)) {
                    Log.e(TAG,
                            "手机不支持ImageFormat.NV21");
                }
                // NV21 is preferred and YV12 is the second choice; with neither, the camera's
                // default format is kept.
                if (pvFmts
                        .contains(ImageFormat.NV21)) {
                    parameters
                            .setPreviewFormat(ImageFormat.NV21);
                } else if (pvFmts
                        .contains(ImageFormat.YV12)) {
                    parameters
                            .setPreviewFormat(ImageFormat.YV12);
                }

                supportedPreviewFrameRates = parameters
                        .getSupportedPreviewFpsRange();
                // Example: 10 fps gives a target of 10000; with ranges [15000,15000] and
                // [7000,30000] the second is chosen. An empty list leaves 0 and 0.
                int fmin = 0;
                int fmax = 0;
                // the first range (in fps * 1000) that holds the requested rate wins, else the last
                for (int[] fpsRange : supportedPreviewFrameRates) {
                    fmin = fpsRange[0];
                    fmax = fpsRange[fpsRange.length - 1];
                    if (fmin <= frameRate * 1000 && frameRate * 1000 <= fmax) {
                        break;
                    }
                }

                parameters.setPreviewFpsRange(fmin, fmax);
                PixelFormat pixelFmt=new PixelFormat();
                PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelFmt);
                mCamera.setParameters(parameters);
                Log.e(TAG,
                        "mCamera.setParameters.w="
                                + parameters.getPreviewSize().width + ",h="
                                + parameters.getPreviewSize().height);
            } catch (Exception e) {
                Log.e(TAG, "initCamera exctption", e);
            }
        }

    }

    /**
     * The getters return lists cached by openCamera or the last setCameraParameters, null until a
     * camera has been read.
     */
    public List<int[]> getSupportedPreviewFrameRates() {
        return supportedPreviewFrameRates;
    }

    public List<Camera.Size> getSupportedPreviewSizes() {
        return supportedPreviewSizes;
    }

    public List<Integer> getSupportedPreviewFormats() {
        return pvFmts;
    }

    public int GetCameraNumber() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Special devices get fixed rotations, 270 with bVSlip true for the front camera and 90 with
     * bVSlip false for the back, applied through ConfDataContainer; other devices rotate 90 in
     * portrait and 0 otherwise.
     */
    public void setDisplayOrientation() {
        if (null != mCamera) {
            boolean isSpecail = DeviceUtil.isSpecialDevice();

            // The camera id is compared directly with CAMERA_FACING_FRONT, so id 1 counts as
            // front.
            boolean isFront = iCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
            VideoParam videoParam = ConfConfig.getInstance().ReadVideoParam((byte) 0);
            if (isSpecail) {
                if (isFront) {
                    mCamera.setDisplayOrientation(270);
                    videoParam.bVSlip = true;
                } else {
                    mCamera.setDisplayOrientation(90);
                    videoParam.bVSlip = false;
                }
                ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
            } else {
                boolean isPort = HstInstance.getInstace().isPortMain();
                if (isPort) {
                    mCamera.setDisplayOrientation(90);
                } else {
                    mCamera.setDisplayOrientation(0);
                }
            }
        }
    }

    /**
     * Reports front when the device has a single camera or the current id equals
     * CAMERA_FACING_FRONT.
     */
    public boolean getCameraFront() {
        return !hasMoreCammera() || iCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void setVideoGather(boolean isFront) {
        if (HstMainMeetingActivity.instance != null) {
            UpdateMeetingInfo.loginSettingVideo(HstMainMeetingActivity.instance.configEntity,
                    HstMainMeetingActivity.instance.isAudioProduct,
                    HstMainMeetingActivity.instance, isFront);
        }
    }

    /**
     * broadVideo and unbroadVideo report the local user's video state through meetingRoomConfState
     * and differ only in the last argument, 2 here and 0 there; nothing happens without the
     * meeting activity.
     */
    public void broadVideo() {
        if (HstMainMeetingActivity.instance != null) {
            long userID = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
            HstMainMeetingActivity.instance.meetingRoomConfState.UserVideoState(userID, (byte) 0, (byte) 2);
        }
    }

    public void unbroadVideo() {
        if (HstMainMeetingActivity.instance != null) {
            long userID = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
            HstMainMeetingActivity.instance.meetingRoomConfState.UserVideoState(userID, (byte) 0, (byte) 0);
        }
    }

    /**
     * Surface lifecycle hooks: creation opens the camera for iCurrentCameraId and attaches the new
     * holder, destruction releases it.
     */
    public void dealSurfaceCreate(Context context, SurfaceHolder holder) {
        openCamera(context);
        setHolder(holder);
    }

    public void dealSurfaceDestory() {
        closeCamera();
    }

    public boolean hasMoreCammera() {
        return !(Camera.getNumberOfCameras() < CAMERA_COUNT_DEFAULT);
    }

    /**
     * True only when preview is running, the meeting activity exists and is in front, and its
     * state is not STATE_MAIN_SHARE.
     */
    public boolean isLegalResetVideoParas() {
        boolean result = true;
        boolean bNeedRestartPreview = bIfPreview;
        boolean isMainActivityLegal = false;
        if(HstMainMeetingActivity.instance != null){
            isMainActivityLegal =  HstMainMeetingActivity.isActivityOnFront&&HstMainMeetingActivity.instance.currentMainState != Constant.STATE_MAIN_SHARE;
        }
        if (!bNeedRestartPreview || !isMainActivityLegal) {
            result = false;
        }
        return result;
    }


}
