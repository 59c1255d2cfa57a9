/*
 * Builds the local camera's video encoding parameters and the audio parameters, pushes them to the
 * native conference layer, and records frame rate, bitrate and codec in the saved configuration.
 * loginSetting runs video, then audio, then saves; OnSetVedioPrama applies a given parameter set
 * later and saves. Both video paths snap the size to a camera preview size and set a rotation from
 * orientation and camera facing. They apply the parameters only when the camera offers NV21 or
 * YV12 previews. VideoParam holds bitrate in bits per second, while the stored config holds
 * kilobits.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import com.drabefen.fastmeetingcloud.model.HstInstance;
import com.drabefen.fastmeetingcloud.util.CaculateVideoParamsUtils;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.ArrayList;
import java.util.List;

public class UpdateMeetingInfo {
	private static final String TAG = "UpdateMeetingInfo";
	private static List<String> videosizeStandard = new ArrayList<String>();
	private static VideoParam videoParamService;

	public static void setLocalVideoSize(int width, int height) {
	}

	/**
	 * The order matters: the config is saved only after the video step has written its values into
	 * configEntity.
	 */
	public static void loginSetting(ConfigEntity configEntity, boolean isPurAudioProduct, Context context) {

		loginSettingVideo(configEntity, isPurAudioProduct, context,true);
		loginSettingAudio(configEntity);
		ConfigService.SaveConfig(context);
	}

	/**
	 * Does nothing for audio-only products, in speech mode, or when the native layer returns no
	 * remote parameters. Otherwise the local device parameters take the remote values field by
	 * field. A zero frame rate, bitrate, width or height is replaced by 10, 128000, 320 and 240
	 * respectively.
	 */
	public static void loginSettingVideo(ConfigEntity configEntity, boolean isPurAudioProduct, Context context,
			boolean isFront) {
		// 获取底层参数
		VideoParam videoParam = DeviceUtil.getVideoParam(isFront);
		VideoParam remoteVideoParam = ConfConfig.getInstance().ReadVideoParam((byte) 0);

		// 判断是否是纯音频产品：纯音频产品不是支持视频功能
		if (!isPurAudioProduct && !XmlUtil.getSpeechMode(context)) {
			if (remoteVideoParam != null) {

				Log.v(TAG, "update AudioSetting width=" + remoteVideoParam.nWidth + ",remoteVideoParam="
						+ remoteVideoParam.nHeigth + ",nBitrate" + remoteVideoParam.nBitrate + ",nFrameRate="
						+ remoteVideoParam.nFrameRate);
				videoParam.nEncoderID = remoteVideoParam.nEncoderID;// 编码器类型
				videoParam.nEncoderMode = remoteVideoParam.nEncoderMode;// 编码器模式
				videoParam.nFrameRate = remoteVideoParam.nFrameRate == 0 ? 10 : remoteVideoParam.nFrameRate; // 帧率
				videoParam.nVBRQuality = remoteVideoParam.nVBRQuality; // 图像质量
				videoParam.nBitrate = remoteVideoParam.nBitrate == 0 ? 128 * 1000 : remoteVideoParam.nBitrate; // 码率
				videoParam.nKeyFrameInterval = remoteVideoParam.nKeyFrameInterval;// 编码关键帧间隔
				videoParam.nCapDevIndex = remoteVideoParam.nCapDevIndex; // 摄像机ID
				videoParam.nWidth = remoteVideoParam.nWidth == 0 ? 320 : remoteVideoParam.nWidth;// 分辨率宽
				videoParam.nHeigth = remoteVideoParam.nHeigth == 0 ? 240 : remoteVideoParam.nHeigth;// 分辨率高
				videoParam.nVideoInput = remoteVideoParam.nVideoInput;// 采集输入，0-6，对应A-G
				videoParam.nVideoStandand = remoteVideoParam.nVideoStandand;// 视频制式 0-1代表N/P
				videoParam.bAutoAdjust = remoteVideoParam.bAutoAdjust; // 是否支持自动调节
				videoParam.bDenoise = remoteVideoParam.bDenoise; // 是否支持降噪
				videoParam.bShowSysTime = remoteVideoParam.bShowSysTime; // 编码时叠加系统时间
				videoParam.bShowUserName = remoteVideoParam.bShowUserName; // 编码时叠加用户名
																			// 0-关，>0 -开

				// 竖屏时按前后摄像头设置旋转角度
				boolean isPort = HstInstance.getInstace().isPortMain();
				if (isPort) {
					if (isFront) {
						videoParam.rotationAngle = 270;
					} else {
						videoParam.rotationAngle = 90;
					}
				} else {
					videoParam.rotationAngle = 0;
				}
				// These limits are set before the preview snap below, so they keep the remote or
				// default size. Bitrate is passed in kbps, so 128000 becomes 128.
				CaculateVideoParamsUtils.getInstance().setMaxBitrate(videoParam.nBitrate / 1000);
				CaculateVideoParamsUtils.getInstance().setnMaxVideoWidth(videoParam.nWidth);
				CaculateVideoParamsUtils.getInstance().setnMaxVideoHeight(videoParam.nHeigth);
				CaculateVideoParamsUtils.getInstance().setMaxFrameRate(videoParam.nFrameRate);
				
				setVideoPreviewSize(videoParam);

				if (CameraInstance.getInstance() != null) {
					CameraInstance.getInstance().reSetVedioPrama(videoParam);
					List<Integer> pvFmts = CameraInstance.getInstance().getSupportedPreviewFormats();
					// NV21 is preferred over YV12; parameters are applied only if one of
					// them is supported.
					if (pvFmts != null && pvFmts.contains(ImageFormat.NV21)) {
						videoParam.nVideoCsp = VideoParam.TIF_CSP_NV12;
						ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
					}else if (pvFmts != null && pvFmts.contains(ImageFormat.YV12)) {
						videoParam.nVideoCsp = VideoParam.TIF_CSP_YV12;
						ConfDataContainer.getInstance().ApplyVideoParam(videoParam);
					}
				}

				
				configEntity.vedioFrameRate = videoParam.nFrameRate;
				configEntity.vedioBitrate = videoParam.nBitrate / 1000;
				configEntity.nCodec = videoParam.nEncoderID;
				Log.v(TAG, "update OnSetVedioPrama configEntity=" + configEntity);

			}
		}
	}

	public static void loginSettingAudio(ConfigEntity configEntity) {
		AudioParam audioParam = new AudioParam();
		// Only the encoder ID is set; every other field keeps the defaults of a new AudioParam.
		audioParam.nEncoderID = 6;
		Log.v(TAG, "update AudioSetting.nCodec=" + audioParam.nEncoderID);
		ConfDataContainer.getInstance().ApplyAudioParam(audioParam);
	}

	/**
	 * 更新视频参数和摄像头方向，并保存配置
	 * 
	 * @param param
	 * @param context
	 */
	public static void OnSetVedioPrama(VideoParam param, Context context) {
		// Mutates param in place, and expects CameraInstance.getInstance() to be non-null. The
		// size is snapped to a camera preview size first. Slip zoom is then turned off on ordinary
		// devices, and rotation is derived from orientation and the current camera's facing.
		setVideoPreviewSize(param);
		if (!DeviceUtil.isSpecialDevice()) {
			// 把铁皮是否带滑动变焦功能开关设置为 false
			param.bVSlip = false;
		}
		// The key-frame interval is twice the frame rate; for example, 15 gives 30.
		param.nKeyFrameInterval = param.nFrameRate * 2;
		// 竖屏时按前后摄像头设置旋转角度
		boolean isPort = HstInstance.getInstace().isPortMain();
		boolean isFront = CameraInstance.getInstance().getCameraFront();
		if (isPort) {
			if (isFront) {
				param.rotationAngle = 270;
			} else {
				param.rotationAngle = 90;
			}
		} else {
			param.rotationAngle = 0;
		}

		List<Integer> pvFmts = CameraInstance.getInstance().getSupportedPreviewFormats();
		if (pvFmts != null && pvFmts.contains(ImageFormat.NV21)) {
			param.nVideoCsp = VideoParam.TIF_CSP_NV12;
			ConfDataContainer.getInstance().ApplyVideoParam(param);
		}else if (pvFmts != null && pvFmts.contains(ImageFormat.YV12)) {
			param.nVideoCsp = VideoParam.TIF_CSP_YV12;
			ConfDataContainer.getInstance().ApplyVideoParam(param);
		}

		Log.e(TAG, "reSetVedioPrama w=" + param.nWidth + ";h=" + param.nHeigth);
		// Unlike the login path, here the camera is reset after the native layer has received the
		// parameters.
		CameraInstance.getInstance().reSetVedioPrama(param);

		// The shared config entity is updated and saved at once, so this change persists.
		ConfigEntity configEntity = ConfigService.getConfigEntityInstance();
		configEntity.vedioFrameRate = param.nFrameRate;
		configEntity.vedioBitrate = param.nBitrate / 1000;
		configEntity.nCodec = param.nEncoderID;
		Log.v(TAG, "update OnSetVedioPrama configEntity=" + configEntity);
		ConfigService.SaveConfig(context);

	}

	/**
	 * 从摄像头支持的预览尺寸中选取与参数相同或最接近的尺寸
	 * 
	 * @param param
	 */
	private static void setVideoPreviewSize(VideoParam param) {
		List<Camera.Size> previewSizes = CameraInstance.getInstance().getSupportedPreviewSizes();
		if (previewSizes != null) {
			Log.v(TAG, "-----------previewSizes.size=" + previewSizes.size());

			// Expects a non-null list to be non-empty, since its first entry is the fallback size.
			int resultWi = previewSizes.get(0).width;
			int resultHi = previewSizes.get(0).height;
			int prevWidthDiff = 0;
			int prevHeightDiff = 0;
			boolean bSetPreviewSize = false;
			for (int i = 0; i < previewSizes.size(); i++) {
				Camera.Size s = previewSizes.get(i);
				Log.v(TAG, "SupportedPreviewSizes.....w=" + s.width + ",h" + s.height);
				// An exact match ends the search. Otherwise a size is taken when both its width
				// and height differences are no larger than those of the entry before it. E.g. for
				// a target of 640x480 over 1280x720, 800x600 and 320x240: 800x600 wins with
				// (160,120) against (640,240), and 320x240 loses with (320,240) against (160,120),
				// so 800x600 is used.
				if (Math.abs(s.width - param.nWidth) <= prevWidthDiff && Math.abs(s.height - param.nHeigth) <= prevHeightDiff) {
					resultWi = s.width;
					resultHi = s.height;
				}
				prevWidthDiff = Math.abs(s.width - param.nWidth);
				prevHeightDiff = Math.abs(s.height - param.nHeigth);
				if (s.width == param.nWidth && s.height == param.nHeigth) {
					bSetPreviewSize = true;
					param.nWidth = s.width;
					param.nHeigth = s.height;
					Log.v(TAG, "[find]... setPreviewSize.w=" + param.nWidth + ",h=" + param.nHeigth);

					break;
				}

			}
			if (bSetPreviewSize == false) {
				Log.v(TAG, "[no find]... setPreviewSize.w=" + resultWi + ",h=" + resultHi);
				param.nWidth = resultWi;
				param.nHeigth = resultHi;
			}
		}
	}

	/**
	 * Logs every size on one line for debugging; expects a non-null list.
	 */
	public static void display(List<Camera.Size> previewSizes) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < previewSizes.size(); i++) {
			Camera.Size size = previewSizes.get(i);
			builder.append("width =" + size.width + "height" + size.height + ";");
		}
		LogUtil.i(TAG, builder.toString());
	}

}
