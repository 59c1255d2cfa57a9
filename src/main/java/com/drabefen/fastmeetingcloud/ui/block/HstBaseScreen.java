/*
 * Builds and drives one video tile: a FrameLayout holding a SurfaceView, a one-line name label and
 * a placeholder image drawn on top, sized as a third of the screen width. Local tiles feed camera
 * preview into the surface through CameraInstance. Remote tiles add a render with
 * VideoRenderManager, start receiving with MultiAVMP and track progress in HstBaseData. A render
 * notification through loadFinishUi hides the placeholder. Pause and resume switch between START
 * and PAUSE, and surface destroy/create pauses and rebinds the render. closeVideo tears everything
 * down and resets the data.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.CameraInstance;
import com.drabefen.fastmeetingcloud.model.HstInstance;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.DensityUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.view.VideoItemDialog;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MultiAVMP;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * 
 * @function 视频框对象
 * 
 */
public class HstBaseScreen {

	private String TAG = "HstBaseScreen";
	public Activity activity;
	private HstBaseData baseData;
	public FrameLayout frameLayout;
	public SurfaceView surfaceView;
	public TextView infoTextView;
	public ImageView bgImageView;
	private SurfaceHolder surfaceHolder;
	private VideoRenderNotify notify;
	/**
	 * Tile size in pixels, filled by initSize; both stay 0 if display metrics are unavailable.
	 */
	private int videoBlockWidth = 0;
	private int videoBlockHeight = 0;
	/**
	 * Placeholder images: default is shown when no stream is active, loading while waiting for the
	 * first rendered frame.
	 */
	private int videoDefalut = R.drawable.largevideo_default;
	private int videoLoading = R.drawable.video_loading;
	/**
	 * When true, a local surface is raised to the media overlay layer instead of staying behind
	 * other surfaces.
	 */
	private boolean switchNeedFront;
	private boolean isNeedPadding;

	private VideoItemDialog videoDialog;

	/**
	 * Pixel padding applied around small tiles by the layout helpers; full-size tiles use zero.
	 */
	public static final int VIDE0_PADDING_LEFT = 5;
	public static final int VIDE0_PADDING_RIGHT = 5;
	public static final int VIDE0_PADDING_TOP = 8;
	public static final int VIDE0_PADDING_BOTTOM = 8;

	/**
	 * The chained constructor already builds the whole view tree as a remote tile; the new
	 * HstBaseData assigned afterwards is also remote by default.
	 */
	public HstBaseScreen(Activity activity) {
		this(activity, false);
		this.baseData = new HstBaseData();
	}

	public HstBaseScreen(Activity activity, boolean localType) {
		super();
		this.activity = activity;
		this.baseData = new HstBaseData();
		this.baseData.setLocalType(localType);
		// localType must be set before initScreen, because init reads it to choose the tile size
		// and whether to open the camera.
		initScreen();
	}

	/**
	 * initSize runs first because init's layout parameters use the block width and height it
	 * computes.
	 */
	public void initScreen() {
		initSize();
		init();
	}

	/**
	 * Height-to-width ratios: 4:3 tiles in portrait, 16:9 tiles in landscape.
	 */
	public float VIDEO_SCALE_PORTRAIT = (float) (3.0 / 4.0);
	public float VIDEO_SCALE_LANDSCAPE = (float) (9.0 / 16.0);

	/**
	 * Example: on a 1080x1920 display in portrait, width = min(1080, 1920) / 3 = 360 and height =
	 * 360 * 0.75 = 270. In landscape, width = 1920 / 3 = 640 and height = 640 * 9/16 = 360.
	 */
	public void initSize() {
		DisplayMetrics dm = HstInstance.getInstace().getDisplayMetrics();
		if (dm != null) {
			boolean isPort = HstInstance.getInstace().isPortMain();
			int resultWidth = 0;
			int count = 3;
			if (isPort) {
				resultWidth = Math.min(dm.widthPixels, dm.heightPixels);
			} else {
				resultWidth = Math.max(dm.widthPixels, dm.heightPixels);
			}
			videoBlockWidth = resultWidth / count;
			float scale = (isPort ? VIDEO_SCALE_PORTRAIT : VIDEO_SCALE_LANDSCAPE);
			videoBlockHeight = (int) (videoBlockWidth * scale);
		}
	}

	public void init() {

		frameLayout = new FrameLayout(activity);

		final FrameLayout.LayoutParams layoutParams;
		// frameLayout must exist before this call because getLayoutParams also sets its padding.
		// Local tiles fill their parent with no padding; remote tiles get the small block size
		// with padding.
		layoutParams = getLayoutParams(isLocalType());
		frameLayout.setLayoutParams(layoutParams);

		frameLayout.setBackgroundResource(R.drawable.smallvideo_bg);
		frameLayout.setAlpha(1.0f);

		surfaceView = new SurfaceView(activity);

		FrameLayout.LayoutParams surfaceLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		surfaceView.setLayoutParams(surfaceLayoutParams);

		surfaceView.setVisibility(SurfaceView.VISIBLE);
		surfaceHolder = surfaceView.getHolder();
		if (isLocalType()) {
		}

		// Surface lifecycle: creation rebinds a paused remote render or hands the holder to the
		// camera. Destruction pauses the render, or, once the meeting is exiting, stops everything
		// through closeExitMeeting.
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				LogUtil.i(TAG, " tempremote surfaceCreated");
				dealSurfaceCreate(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				LogUtil.i(TAG, " temp remote surfaceChanged");
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				LogUtil.i(TAG, " temp remote surfaceDestroyed");
				if (!HstInstance.getInstace().isExitMeeting()) {
					dealSurfaceDestory();
				} else {
					closeExitMeeting();
				}

			}
		});
		// Legacy surface type that older Android releases require for camera preview; newer
		// releases ignore it.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		infoTextView = new TextView(activity);
		FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		infoLayoutParams.gravity = Gravity.TOP;
		infoTextView.setLayoutParams(infoLayoutParams);
		infoTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Only the left padding is converted from dp; the other sides are raw pixels.
		int padding = DensityUtil.dip2px(activity, 8.0f);
		infoTextView.setPadding(padding, 10, 8, 10);
		infoTextView.setTextSize(12.0f);
		infoTextView.setBackgroundColor(activity.getResources().getColor(
				R.color.main_info_bg));
		infoTextView.setTextColor(activity.getResources().getColor(
				R.color.main_info_color));
		infoTextView.setSingleLine(true);
		infoTextView.setVisibility(View.GONE);

		boolean isLocalType = baseData.isLocalType();

		bgImageView = new ImageView(activity);
		bgImageView.setBackgroundResource(videoDefalut);
		FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		bgImageView.setLayoutParams(imageLayoutParams);
		bgImageView.setVisibility(View.VISIBLE);

		// Children are added in this order so the placeholder image, added last, draws above the
		// surface until loadVideoFinish hides it.
		frameLayout.addView(surfaceView);
		frameLayout.addView(infoTextView);
		frameLayout.addView(bgImageView);
		// 如果是本地的数据 打开前置摄像头
		if (isLocalType) {
			CameraInstance.getInstance().openFrontDeafault(
					activity.getApplicationContext(), surfaceHolder);
		}
		setClick();
		// Render callbacks are routed to loadFinishUi, which acts only on the first one that
		// matches this tile's user and render id.
		notify = new VideoRenderNotify() {

			@Override
			public void OnVideoRenderNotify(long dwUserId, long dwRenderId) {
				loadFinishUi(dwUserId, dwRenderId);
			}
		};
		// Reads HstMainMeetingActivity.instance, so that activity must already exist when a screen
		// is built.
		initViewVisibility();
	}

	/**
	 * @function 设置点击事件
	 */
	public void setClick() {
		frameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty tiles, with userId 0 after reset, ignore clicks.
				if (getBaseData().getUserId() > 0) {
					showVideoBlock();
				}
			}

		});
	}

	/**
	 * Ignores non-positive user ids. From NONE it adds a render, sets display mode 2, stores the
	 * render id and starts receiving, moving to START. From PAUSE it resumes. In START only the
	 * ids, flags and label are refreshed.
	 */
	public void openRemoteVideo(long userId, byte bMediaId) {
		if (userId > 0) {
			baseData.setMediaId(bMediaId);
			baseData.setUserId(userId);
			baseData.setStartRecevieCall(true);
			baseData.setOpenVideo(true);

			surfaceView.setVisibility(View.VISIBLE);
			infoTextView.setVisibility(View.VISIBLE);

			bgImageView.setBackgroundResource(videoLoading);
			bgImageView.setVisibility(View.VISIBLE);
			updateTextInfo(RoomUserInfoListManager.getInstance()
					.getRoomUserInfoById(userId));
			if (baseData.getState() == HstBaseData.STATE_NONE) {
				long renderId = VideoRenderManager.getInstance()
						.AddRemoteRender(
								userId,
								bMediaId,
								surfaceView,
								notify);

				VideoRenderManager.getInstance().SetRemoteRenderDisplayMode(renderId, 2);
				
				// The render id is stored before StartRecvMedia because that call reads it back
				// from baseData.
				baseData.setRenderId(renderId);
				MultiAVMP.getInstance().StartRecvMedia(userId,
						(byte) 2, baseData.getMediaId(),
						baseData.getRenderId());

				baseData.setState(HstBaseData.STATE_START);
			} else if (baseData.getState() == HstBaseData.STATE_PAUSE) {
				pauseOrRestartRemote(false);
			}
		}
	}

	/**
	 * reset afterwards returns state to NONE, so a later openRemoteVideo takes the full add-render
	 * path again.
	 */
	public void closeVideo() {
		if (isLocalType()) {
			closeCamera();
		} else {
			closeRemote();
		}

		baseData.reset();

	}

	/**
	 * Stop and remove run only while openVideo is set, and the flag is cleared after them, so a
	 * second close does not repeat them.
	 */
	private void closeRemoteNormal() {

		if (baseData.isOpenVideo()) {
			MultiAVMP.getInstance().StopRecvMedia(baseData.getUserId(),
					(byte) 2, baseData.getMediaId());

			VideoRenderManager.getInstance().RemoveRemoteRender(
					baseData.getRenderId());

			baseData.setOpenVideo(false);
		}
		baseData.setStartRecevieCall(false);
		surfaceView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.GONE);

		bgImageView.setVisibility(View.VISIBLE);
		bgImageView.setBackgroundResource(videoDefalut);
	}

	private void closeRemote() {
		closeRemoteNormal();

	}

	/**
	 * @function 开启前置摄像头 广播
	 */
	public void broadFrontCamera() {
		// Hides the placeholder so the camera preview in the surface becomes visible.
		bgImageView.setVisibility(View.GONE);
		updateTextInfo(RoomUserInfoListManager.getInstance()
				.getRoomUserInfoById(baseData.getUserId()));
		CameraInstance.getInstance().openFront(
				activity.getApplicationContext(), surfaceHolder);

	}

	/**
	 * @function 开启后置摄像头广播
	 */
	public void broadBackCamera() {
		bgImageView.setVisibility(View.GONE);
		updateTextInfo(RoomUserInfoListManager.getInstance()
				.getRoomUserInfoById(baseData.getUserId()));

		CameraInstance.getInstance().openBack(
				activity.getApplicationContext(), surfaceHolder);

	}

	/**
	 * @function 关闭广播 恢复默认
	 */

	public void unBroadCamera() {
		bgImageView.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.GONE);
		CameraInstance.getInstance().unbroadVideo();
	}

	/**
	 * @function 关闭摄像头 仅限本地使用
	 */

	public void closeCamera() {
		CameraInstance.getInstance().closeCamera();
		bgImageView.setVisibility(View.VISIBLE);
		bgImageView.setBackgroundResource(videoDefalut);
	}

	/**
	 * @function 隐藏 视频框
	 */
	public void hiddleVideoView() {
		frameLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * @function 显示视频框
	 */
	public void openVideoView() {
		frameLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * @function 加载默认视频图
	 */
	public void loadVideoDeafult() {
		if (bgImageView != null) {
			bgImageView.setVisibility(View.VISIBLE);
			bgImageView.setBackgroundResource(videoDefalut);
		}
	}

	/**
	 * @function 设置视频已加载ui
	 */
	public void loadVideoFinish() {
		// The background is put back to the default while hidden, so a later plain reveal shows
		// the default image unless a caller sets the loading image.
		if (bgImageView != null) {
			bgImageView.setVisibility(View.GONE);

			bgImageView.setBackgroundResource(videoDefalut);
		}
	}

	/**
	 * 退出全屏加载视频
	 * @param unbroad
	 */
	public void loadingExitFullVideo(boolean unbroad) {
		// Local tiles are left alone. For remote tiles, clearing loadFinish lets the next matching
		// render notification hide the placeholder again; unbroad picks the default image over the
		// loading one.
		if (!isLocalType()) {
			baseData.setLoadFinish(false);
			if(unbroad){
				bgImageView.setBackgroundResource(videoDefalut);
			}else{
				bgImageView.setBackgroundResource(videoLoading);
			}
			bgImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @function 切换视频时
	 */
	public void loadingSwitch() {
		// Re-arms the load detection exactly like a resume, showing the loading image until the
		// next render notification.
		baseData.setLoadFinish(false);
		bgImageView.setBackgroundResource(videoLoading);
		bgImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * @function 全屏或退出全屏 布局调整
	 * @param layoutParams
	 */
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		surfaceView.setLayoutParams(layoutParams);
	}

	/**
	 * @function 更新显示为昵称
	 * @param info
	 */
	public void updateTextInfo(RoomUserInfo info) {
		// A null info leaves the label unchanged; a user without a nickname is shown by id, e.g.
		// 1005 as "1005".
		if (info != null) {
			infoTextView.setVisibility(View.VISIBLE);
			String nickName = info.strNickName != null ? info.strNickName : (""
					+ info.dwUserID);

			infoTextView.setText(nickName);
		}
	}

	/**
	 * @function 更新显示为昵称
	 */
	public void updateTextInfo() {
		if (baseData.getUserId() > 0) {
			infoTextView.setVisibility(View.VISIBLE);
			RoomUserInfo info = RoomUserInfoListManager.getInstance()
					.getRoomUserInfoById(baseData.getUserId());
			// A user who has left the list is shown by id, as one without a nickname is.
			String nickName = info != null && info.strNickName != null ? info.strNickName : (""
					+ baseData.getUserId());

			infoTextView.setText(nickName);
		}

	}

	/**
	 * 加载完成通知
	 * 
	 * @param dwUserId
	 * @param dwRenderId
	 */
	public void loadFinishUi(long dwUserId, long dwRenderId) {
		// Once loadFinish is true, further notifications are ignored until a resume, switch or
		// full-screen exit clears it again.
		boolean loadFinish = baseData.isLoadFinish();
		if (!loadFinish && dwUserId == baseData.getUserId()
				&& dwRenderId == baseData.getRenderId()) {
			baseData.setLoadFinish(true);
			loadVideoFinish();
		}
	}

	/**
	 * 暂停 or 重新开始
	 * 
	 * @param pause
	 */
	public void pauseOrRestartRemote(boolean pause) {
		// Only START to PAUSE (pause true) and PAUSE to START (pause false) are acted on; any
		// other call, such as pausing while already paused, does nothing. A resume clears
		// loadFinish and shows the loading image, so the placeholder stays until a new frame is
		// reported.
		if (baseData.getState() != HstBaseData.STATE_NONE) {
			boolean isLeagal = true;
			if (pause ? baseData.getState() != HstBaseData.STATE_START
					: baseData.getState() != HstBaseData.STATE_PAUSE) {
				isLeagal = false;
			}
			if (isLeagal) {
				MultiAVMP.getInstance().PauseRecvMedia(baseData.getRenderId(),
										(byte) 2,baseData.getMediaId(),
										pause);

				int state = pause ? HstBaseData.STATE_PAUSE
						: HstBaseData.STATE_START;

				baseData.setState(state);
				if (!pause) {
					baseData.setLoadFinish(false);
					bgImageView.setBackgroundResource(videoLoading);
					bgImageView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 是否有视频
	 * 
	 * @return
	 */
	public boolean isHasVideo() {
		return baseData.getUserId() > 0;
	}

	public boolean isExsitVideo(long userId, byte mediaId) {
		return baseData.getUserId() == userId
				&& baseData.getMediaId() == mediaId;
	}

	public boolean isLocalType() {
		return baseData.isLocalType();
	}

	public void showVideoBlock() {
		long dwUserId = baseData.getUserId();
		byte mediaId = baseData.getMediaId();
		RoomUserInfo roomUser = RoomUserInfoListManager.getInstance()
				.getRoomUserInfoById(dwUserId);
		VideoData.getInstance().isBigData(dwUserId, mediaId);
		// The dialog is created only when the user is still in the room list; otherwise the click
		// has no visible effect.
		if (roomUser != null) {
			videoDialog = new VideoItemDialog(activity);
			videoDialog.setData(roomUser, baseData.getMediaId(),
					baseData.isFull());
			videoDialog.showUI();
		}
	}

	public boolean isEqualData(long userId, byte mediaId) {
		return baseData.getUserId() == userId
				&& baseData.getMediaId() == mediaId;
	}

	public boolean isEqualData(HstBaseScreen object) {
		return object != null
				&& baseData.getUserId() == object.getBaseData().getUserId()
				&& baseData.getMediaId() == object.getBaseData().getMediaId();
	}

	/**
	 * Same sizes as getLayoutParams, but the full-size case leaves the frame's current padding
	 * unchanged.
	 */
	public FrameLayout.LayoutParams getFullOrExitParas(boolean isBig) {
		FrameLayout.LayoutParams imageLayoutParams;
		if (isBig) {
			imageLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		} else {
			imageLayoutParams = new FrameLayout.LayoutParams(videoBlockWidth,
					videoBlockHeight);
			frameLayout.setPadding(VIDE0_PADDING_LEFT, VIDE0_PADDING_TOP,
					VIDE0_PADDING_RIGHT, VIDE0_PADDING_BOTTOM);
		}
		return imageLayoutParams;
	}

	public HstBaseData getBaseData() {
		return baseData;
	}

	public void setBaseData(HstBaseData baseData) {
		this.baseData = baseData;
	}

	/**
	 * Acts only for a remote tile with a user, a render and an open video. It marks the surface
	 * destroyed and pauses rendering while media reception keeps running.
	 */
	private void dealSurfaceDestory() {
		if (baseData.getUserId() > 0 && !isLocalType()
				&& baseData.getRenderId() > 0 && baseData.isOpenVideo()) {
			baseData.setSurfaceState(HstBaseData.SURFACE_DESTORY);
			PauseRender(true);

		}
	}

	/**
	 * Media-overlay surfaces draw above ordinary surfaces. Remote tiles always take that layer,
	 * while a local tile stays below unless switchNeedFront is set.
	 */
	private void setSurfaceOverlay() {
		if (isLocalType() && !switchNeedFront) {
			surfaceView.setZOrderMediaOverlay(false);// 一直放在后边
		} else {
			surfaceView.setZOrderMediaOverlay(true);// 一直放在前面
		}
	}

	/**
	 * A remote tile rebinds only if a destroy was recorded earlier; the very first creation does
	 * nothing because surfaceState starts as CREATE. The render is pointed at the new surface
	 * before it is unpaused, then the loading image is shown until frames arrive.
	 */
	private void dealSurfaceCreate(SurfaceHolder holder) {
		setSurfaceOverlay();
		if (isLocalType()) {
			CameraInstance.getInstance().dealSurfaceCreate(
					activity.getApplicationContext(), holder);
		} else {
			if (baseData.getUserId() > 0
					&& baseData.getSurfaceState() == HstBaseData.SURFACE_DESTORY) {
				baseData.setSurfaceState(HstBaseData.SURFACE_CREATE);
				SetRemoteRenderWnd();
				PauseRender(false);
				loadingSwitch();

			}
		}

	}

	public void PauseRender(boolean pause) {
		VideoRenderManager.getInstance().PauseRender(baseData.getRenderId(),
				pause);

	}

	public void SetRemoteRenderWnd() {
		VideoRenderManager.getInstance().SetRemoteRenderWnd(
				baseData.getRenderId(), surfaceView, notify);
	}

	public FrameLayout.LayoutParams getLayoutParams(boolean isBig) {
		FrameLayout.LayoutParams layoutParams;
		if (isBig) {
			layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			frameLayout.setPadding(0, 0, 0, 0);
		} else {
			layoutParams = new FrameLayout.LayoutParams(
					videoBlockWidth, videoBlockHeight);
			frameLayout.setPadding(VIDE0_PADDING_LEFT, VIDE0_PADDING_TOP,
					VIDE0_PADDING_RIGHT, VIDE0_PADDING_BOTTOM);
		}
		return layoutParams;
	}

	/**
	 * Applies the new layering at once if the surface already exists, instead of waiting for the
	 * next surface creation.
	 */
	public void setSwitchNeedFront(boolean switchNeedFront) {
		this.switchNeedFront = switchNeedFront;

		if (surfaceView != null) {
			surfaceView.setZOrderMediaOverlay(switchNeedFront);
		}
	}

	public void setFullLayout() {
		frameLayout.setLayoutParams(getLayoutParams(true));
	}

	/**
	 * SurfaceView children get the visibility too, because hiding a SurfaceView destroys its
	 * surface and triggers the pause path in the callback.
	 */
	public void setVideoViewVisibility(int visibility) {
		int count = frameLayout.getChildCount();
		frameLayout.setVisibility(visibility);
		for(int i = 0; i < count; i++){
			if(frameLayout.getChildAt(i) instanceof SurfaceView){
				frameLayout.getChildAt(i).setVisibility(visibility);
			}
		}
	}

	/**
	 * 滚动时
	 * 
	 * @param pause
	 */
	public void pauseOrRestartRemoteOnScoll(boolean pause) {
		if (baseData.getState() != HstBaseData.STATE_NONE) {
			boolean isLeagal = true;
			if (pause ? baseData.getState() != HstBaseData.STATE_START
					: baseData.getState() != HstBaseData.STATE_PAUSE) {
				isLeagal = false;
			}
			if (isLeagal) {
				MultiAVMP.getInstance().PauseRecvMedia(baseData.getRenderId(),
												(byte) 2,baseData.getMediaId(),
												pause);

				int state = pause ? HstBaseData.STATE_PAUSE
						: HstBaseData.STATE_START;
				baseData.setState(state);
				if (pause) {
					baseData.setLoadFinish(false);
					bgImageView.setBackgroundResource(videoLoading);
					bgImageView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void initViewVisibility() {
		// While the main screen is in share state, tiles start out invisible.
		boolean isFull = HstMainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_SHARE;

		setVideoViewVisibility(isFull ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Teardown used when the meeting is exiting: it closes the camera, or stops receiving and
	 * removes the render, then shows the default image. Unlike closeVideo it leaves the ids and
	 * play state in baseData.
	 */
	public void closeExitMeeting() {

		if (isLocalType()) {
			CameraInstance.getInstance().closeCamera();
		} else {
			if (baseData.isOpenVideo()) {
				MultiAVMP.getInstance().StopRecvMedia(baseData.getUserId(),
						(byte) 2, baseData.getMediaId());

				VideoRenderManager.getInstance().RemoveRemoteRender(
						baseData.getRenderId());

				baseData.setOpenVideo(false);
			}
			
		}
		baseData.setStartRecevieCall(false);
		surfaceView.setVisibility(View.GONE);
		infoTextView.setVisibility(View.GONE);

		bgImageView.setVisibility(View.VISIBLE);
		bgImageView.setBackgroundResource(videoDefalut);
	}

	public void dimissItemDialog() {
		if (videoDialog != null) {
			if (videoDialog.isShow()) {
				videoDialog.dismissUI();
			}
		}
	}

	/**
	 * Only an existing dialog is refreshed; no new dialog is opened here.
	 */
	public void updateVideoItemDialog(RoomUserInfo curInfo) {
		if (videoDialog != null) {
			videoDialog.setData(curInfo, true);
		}
	}

}
