/*
 * Keeps the meeting's on-screen video layout in step with the ordered screen list held by the
 * VideoData singleton. While the main state is 1 or 4, list entry 0 is shown in bigVideoBlock and
 * the other entries sit in the scroller in list order; in other states all of them sit in the
 * scroller. Each layout method detaches a screen's frameLayout from its parent, re-attaches it to
 * the big block or a scroller slot, and then mirrors the move in VideoData. Local camera
 * broadcasts, remote streams, users joining or leaving, presenter changes, main-state changes and
 * full-screen requests all funnel into these steps, and for audio-only products the blocks are not
 * built, so most methods return at once.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.CameraInstance;
import com.drabefen.fastmeetingcloud.model.HstInstance;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.fastmeetingcloud.util.UserUitl;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.ArrayList;

public class VideoScreenManager {
	private Activity activity;
	private RelativeLayout videoLayout;
	private boolean isAudioProduct;
	/**
	 * Set at construction; the camera broadcast methods read the activity's own unReceiveVideo
	 * flag instead of this one.
	 */
	private boolean unReceiveVideo;
	public HstMainVideoBlock bigVideoBlock;// 主画面

	public FullVideoBlock fullVideoBlock;// 全屏显示区
	public CameraVideoBlock cameraVideoBlock;

	
	/**
	 * Holds the scroller; list entries not shown in the big block occupy its slots.
	 */
	public ScollerBlock scollVideoBlock;

	/**
	 * Written only by setVideoType, which also broadcasts the window state.
	 */
	public int videoType;// 当前视频的类型

	public VideoScreenManager(Activity activity, boolean audioProduct, boolean  UnReceiveVideo) {
		super();
		this.activity = activity;
		isAudioProduct = audioProduct;
		unReceiveVideo = UnReceiveVideo;
		init();
	}

	/**
	 * The blocks exist only for video products; for audio products the video root is hidden and
	 * the block fields stay null, which is why most methods below check isAudioProduct before
	 * touching them.
	 */
	public void init() {
		VideoData.getInstance().initData(activity, isAudioProduct);
		videoLayout = (RelativeLayout) activity.findViewById(R.id.framelayout_ScrollView_video);//视频块根布局
		if (!isAudioProduct) {
			cameraVideoBlock = new CameraVideoBlock(activity);
			fullVideoBlock = new FullVideoBlock(activity);
			bigVideoBlock = new HstMainVideoBlock(activity);
			scollVideoBlock = new ScollerBlock(activity,videoLayout);
			
			LinearLayout  bottomLinearLayout = (LinearLayout) activity.findViewById(R.id.main_bottom);
			scollVideoBlock.init(bottomLinearLayout);
			
		} else {
			videoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * bState 0 means the stream stopped and 2 means negotiation finished; other values are
	 * ignored. The local user is recognised by comparing with the activity's local user id, and
	 * then only the camera path is used, so bID matters only for remote users.
	 */
	public void dealUserVideoState(long dwStateUserID, byte bState, byte bID) {
		if (isAudioProduct) {
			return;
		}
		if (unReceiveVideo) {
			return;
		}
		boolean isLocal = false;
		HstMainMeetingActivity instance = HstMainMeetingActivity.instance;
		long localId = instance.localUserInfo.dwUserID;
		if (dwStateUserID == localId) {
			isLocal = true;
		}
		
		if ((byte) 0 == bState) {
			if (isLocal) {
				// 本地 离开 视频
				unBroadCameraByRemote();
			} else {
				unbroadRemote(dwStateUserID, bID);
			}

		} else if ((byte) 2 == bState) {
			if (isLocal) {
				// 本地协商完成
				broadLocalByRemote(dwStateUserID);
			} else {
				broadRemote(dwStateUserID, bID);
			}
		}
	}

	public void broadFrontCamera() {
        // Checks the activity's unReceiveVideo rather than this object's field, grants camera
        // permission, starts the camera on the local screen and then places that screen in the
        // layout.
        if (!HstMainMeetingActivity.instance.unReceiveVideo) {
        	HstInstance.getInstace().setShowCameraPermisson(true);
        	VideoData.getInstance().getLocalBaseScreen().broadFrontCamera();
        dealLocalVideoBroadUI();
		}
	}

	public void broadBackCamera() {
		if (!HstMainMeetingActivity.instance.unReceiveVideo) {
			HstInstance.getInstace().setShowCameraPermisson(true);
			VideoData.getInstance().getLocalBaseScreen().broadBackCamera();
			dealLocalVideoBroadUI();
		}
	}

	// 反注摄像头
	public void unBroadCameraInView() {
		// The camera is stopped first and only then is the local screen taken out of the layout
		// and parked in cameraVideoBlock.
		VideoData.getInstance().getLocalBaseScreen().unBroadCamera();// 反注摄像头
		dealLocalVideounBroadUI();
	}

	/**
	 * 远程请求使用摄像头 处理请求回来的UI
	 */
	private void dealLocalVideoBroadUI() {
		// 本地——摄像头 的 ui更新

		long localId = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
		// Returns early when a local media-0 screen is already in the list, so a repeated
		// broadcast does not add the local camera a second time.
		HstBaseScreen findBaseScreen = VideoData.getInstance()
				.findHstBaseScreen(localId, (byte) 0);
		if (findBaseScreen != null) {
			return;
		}

		// 自己数据本地化
		HstBaseScreen localScreen = VideoData.getInstance()
				.getLocalBaseScreen();
		int index = VideoData.getInstance().findVideoEmptyIndex();
		boolean hasMain = RoomUserInfoListManager.getInstance().hasMainState();
		boolean isMain = HstMainMeetingActivity.instance.isLocalUserMain();
		// When someone else presents, the local camera takes an empty slot or the tail; otherwise
		// it goes to the head, and a local presenter also broadcasts the new window state.
		if (hasMain && !isMain) {
			// 主讲 ui 上去
			dealLocalHasMain(localScreen, index);
			return;
		}
		// 处理无主讲态 addHead
		dealLocalNoMain(localScreen, index);
		if (isMain) {
			UserUitl.broadWndState();
		}
	}

	private void dealLocalHasMain(HstBaseScreen localScreen, int index) {
		if (isAudioProduct) {
			return;
		}
	
		 // With no empty slot the list grows by one at the end; otherwise the local screen
		 // replaces the empty entry. Example: four entries with slot 2 empty lead to
		 // switchLocalToPositon(local, 2).
		 if (index == -1) {// 位置全满 加到尾部
			removeChildFromParent(localScreen);
			scollVideoBlock.addTailView(localScreen);
			VideoData.getInstance().addData(localScreen);

		} else {// 位置没有满 切回原位置
			switchLocalToPositon(localScreen, index);
		}
	}

	/*
	 * 处理无主讲状态 来计算 当状态 本地摄像头 上到scoller上
	 * @param localScreen
	 * @param index
	 */
	
	private void dealLocalNoMain(HstBaseScreen localScreen, int index) {
		if (index == -1) {// 位置全满 加到scroller头部 切换到大图版块
			dealLocalAddHeadFull(localScreen);
		} else {// 位置没有满 scoller头部加自己
			dealLocalAddHeadNotFull(localScreen,index);
		}
	}
	
	private void dealLocalAddHeadFull(HstBaseScreen localScreen) {
		if (isAudioProduct) {
			return;
		}
		
		// 当前是否是大图显示模式
		boolean isBigUser = isBigScreenUser();
		// Entry 0 is the current head; if it is flagged full it is left where it is instead of
		// being moved back into the scroller. No tail is dropped here, so the list grows by one.
		HstBaseScreen currentScreen = VideoData.getInstance()
				.getAllVideoList().get(0);
		boolean full = currentScreen.getBaseData().isFull();
		if (isBigUser) {// 大图显示 切换并且添加scoller
			// 1.移除child
			removeChildFromParent(localScreen);
			bigVideoBlock.updateSwitchView(localScreen);
         if (!full) {
        	 
        	//2.将当前大图画面回填到scoller中
 			removeChildFromParent(currentScreen);
 			scollVideoBlock.addHeadView(currentScreen);
		}
		} else {// 不是大图user
			// 1移除child
			removeChildFromParent(localScreen);
			// 2.加入scollview
			scollVideoBlock.addHeadView(localScreen);
		}
		
		//加入数据
		VideoData.getInstance().addHeadData(localScreen);
	}
	
	

	/**
	 * Same moves as dealLocalAddHeadFull, but because a free slot exists the last scroller holder
	 * and the last list entry are dropped afterwards, so the slot count stays the same. Example:
	 * four entries plus the local head make five, and the tail removal brings it back to four.
	 */
	private void dealLocalAddHeadNotFull(HstBaseScreen localScreen, int index) {
		if (localScreen == null) {
			return;
		}
		if (isAudioProduct) {
			return;
		}
		// 当前是否是大图显示模式
		boolean isBigUser = isBigScreenUser();
		HstBaseScreen currentScreen = VideoData.getInstance()
				.getAllVideoList().get(0);
		boolean full = currentScreen.getBaseData().isFull();
		if (isBigUser) {// 大图显示 切换并且添加scoller
			// 1.移除child
			removeChildFromParent(localScreen);
			bigVideoBlock.updateSwitchView(localScreen);
         if (!full) {
        	 
        	//2.将当前大图画面回填到scoller中
 			removeChildFromParent(currentScreen);
 			scollVideoBlock.scrollView.addHeadView(currentScreen);
		}
          //3. 移除最后一个holder
		 scollVideoBlock.scrollView.removeTailView();
		 
		} else {// 不是大图user
			// 1移除child
			removeChildFromParent(localScreen);
			// 2.加入scollview
			scollVideoBlock.scrollView.addHeadView(localScreen);
		   //3. 移除最后一个holder
			scollVideoBlock.scrollView.removeTailView();
		}
		
		//加入数据
		VideoData.getInstance().addHeadData(localScreen);
		// Paired with removeTailView above so the list and the scroller keep the same length.
		VideoData.getInstance().removeTailData();
	}

	private void removeChildFromParent(HstBaseScreen currentScreen,
			HstBaseScreen  localScreen) {
		// 1.移除child
		removeChildFromParent(currentScreen);
		removeChildFromParent(localScreen);
	}
	
	/**
	 * A view can have only one parent and Android throws when adding a view that still has one, so
	 * every move below calls this before re-attaching a frameLayout. Null screens and already
	 * detached frames are skipped.
	 */
	private void removeChildFromParent(HstBaseScreen screen) {
		if (screen != null) {
			ViewGroup curViewGroup = (ViewGroup) screen.frameLayout
					.getParent();
			if (curViewGroup != null) {
				curViewGroup.removeView(screen.frameLayout);
			}
		}
	}

	/**
	 * 选中摄像头 随之本地摄像头取检查 重新布局
	 */
	private void dealLocalVideounBroadUI() {
		// 本地——摄像头 的 ui更新
		long localId = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
		HstBaseScreen findBaseScreen = VideoData.getInstance()
				.findHstBaseScreen(localId, (byte) 0);// 找到摄像头hsbasescreen
		if (findBaseScreen != null) {
			// The index is read before the screen leaves the list, since removeBlock uses the old
			// position to decide whether a new head must move into the big block.
			int index = VideoData.getInstance().findDataIndex(findBaseScreen);
			// 移除帧布局
			removeChildFromParent(findBaseScreen);

			// 移除list
			VideoData.getInstance().getAllVideoList().remove(findBaseScreen);
            
			removeBlock(index);
			
			// The removed screen is kept as cameraScreen and shown in cameraVideoBlock instead of
			// being discarded.
			VideoData.getInstance().cameraScreen = findBaseScreen;// 复用
			if (!isAudioProduct) {
				cameraVideoBlock.updateSwitchView(findBaseScreen);
			}
		}
	}

	public void destory() {
		// Returns early for audio products because the blocks were never created; otherwise the
		// camera is closed before the blocks are destroyed and the list cleared.
		if (isAudioProduct) {
			return;
		}
		CameraInstance.getInstance().closeCamera();// 关闭camera
		bigVideoBlock.destroy();// 关闭自己的
		fullVideoBlock.destory();
		cameraVideoBlock.destroy();

		// 清理数据
		VideoData.getInstance().clearVideoList();
	}

	// 切换 大图展示和当前view选中 并且交换数据
	public void switchCurrentWithBig(HstBaseScreen currentScreen,
									 HstBaseScreen localScreen) {
		if (isAudioProduct) {
			return;
		}
		removeChildFromParent(currentScreen, localScreen);
		// currentIndex is read before switchData changes positions. The scroller slot is one less
		// than the list index because entry 0 lives in the big block; for example a screen at list
		// index 3 goes to the big block and the old big screen takes scroller slot 2.
		int currentIndex = VideoData.getInstance().findDataIndex(
				currentScreen);
		bigVideoBlock.updateSwitchView(currentScreen);
		scollVideoBlock.scrollView.updateSwitchView(localScreen,
				currentIndex - 1);

		// 3. 移除自己跳到数据第一个
		VideoData.getInstance().switchData(currentScreen, currentIndex,
				localScreen, 0);
	}

	
	
	// 切换用户到指定位置，并且更新视图数据
	public void switchLocalToPositon(HstBaseScreen localSreen, int positon) {
		if (isAudioProduct) {
			return;
		}
		//先把自己移除
		HstBaseScreen currentScreen = VideoData.getInstance()
		.getAllVideoList().get(positon);//找到需要移动的数据
		//1.移除当前和需要移动的到 localScreen
		removeChildFromParent(localSreen, currentScreen);
		// In the big layout position 0 means the big block and any other position maps to scroller
		// slot positon minus one; in the scroller-only layout slot and list index are equal.
		if (isBigScreenUser()) {
			if (positon == 0) {
				bigVideoBlock.updateSwitchView(localSreen);	
			}else {
				scollVideoBlock.scrollView.updateSwitchView(localSreen, positon -1);
			}
			
		}else {
			scollVideoBlock.scrollView.updateSwitchView(localSreen, positon);
		}
		
		//uidate 数据
		VideoData.getInstance().updateData(localSreen,positon);
	}

	
	
	/**
	 * Main states 1 and 4 count as big-screen layout, where list entry 0 is shown in bigVideoBlock
	 * rather than the scroller (dealMainStateChange puts it there for both).
	 */
	public boolean isBigScreenUser() {
		int state = HstMainMeetingActivity.instance.currentMainState;
		if(state == Constant.STATE_MAIN_VIDEO || state == Constant.STATE_MAIN_UNRECEIVE_VIDEO){
			return true;
		}
		return false;
		
	}

	// 处理当人上线后的 有权限 但没有video 展示的人
	public void dealUsesEnter(RoomUserInfo userInfo) {
		if (unReceiveVideo) {
			return;
		}
		// Only channels in state 2 are opened, each with its channel number as media id, so a user
		// with two ready channels gets two screens.
		long channelCount = userInfo.vclmgr.getChannelCount();

		for (int i = 0; i < channelCount; i++) {
			if (userInfo.vclmgr.getChannelState(i) == 2) {
				broadRemote(userInfo.dwUserID, (byte) i);
			}
		}
	}

	// 上线处理 可能有多个用户上线 1.得到视频数target视频数量 2. 按照人去得到视频数 去
	public void dealUsesEnter(RoomUserInfo[] lsRoomUser) {
		int length = lsRoomUser.length;
		for (int i = 0; i < length; i++) {
			dealUsesEnter(lsRoomUser[i]);
		}
	}

	//处理当人离开 处理有权限但没有视频的人
	public void dealUsesLeave(long userId) {
		if (isAudioProduct) {
			return;
		}
		if (unReceiveVideo) {
			return;
		}
		
		// The full-screen view is closed before the user's screens are removed so it does not keep
		// showing a stream that is going away.
		if(fullVideoBlock.isExsitVideo(userId)){//如果当前界面正在全屏
			fullVideoBlock.closeLeave(userId);
			fullVideoBlock.exitFullUserLeave();
		}
		
		dealUserLeave(userId);
	}
	
	

	//切换到主页面
	public void dealMainChange(int state) {
		if (isAudioProduct) {
			return;
		}
		
		// The layout is fixed first, then the scroller gets the same state.
		dealMainStateChange(state);
		scollVideoBlock.dealScollerStateChange(state);
	}

	
	/**
	 * @param state
	 * ui刷新处理
	 */
	private void dealMainStateChange(int state) {
		// Full screen is left first; if the head is still in the big block it moves to the
		// scroller head and, when VideoData asks for it, the last entry is detached and dropped so
		// the scroller count is kept.
		if(state == Constant.STATE_MAIN_WHITE){//展示 白板全屏
			if (fullVideoBlock.isFull()) {//如果处于全屏
				fullVideoBlock.exitFull();//先退出全屏
				
			}
			if(!isAllDataInScoll()){
				//1.取出之前的第一个
				HstBaseScreen headScreen = VideoData.getInstance().getAllVideoList().get(0);
				removeChildFromParent(headScreen);
				scollVideoBlock.scrollView.addHeadView(headScreen);
				if (VideoData.getInstance().removeTailInWhite()) {
					int index = VideoData.getInstance().getAllVideoList().size() - 1;
					HstBaseScreen screen = VideoData.getInstance().getAllVideoList().get(index);
					removeChildFromParent(screen);
					VideoData.getInstance().removeData(screen);
					
				}
			}
			showAllVideo();
		}else if (state == Constant.STATE_MAIN_VIDEO || state == Constant.STATE_MAIN_UNRECEIVE_VIDEO) {//显示大图
			    // The head is moved into the big block only if it is still in the scroller; an
			    // empty placeholder is appended when VideoData reports a missing tail.
			    HstBaseScreen screen = VideoData.getInstance().getAllVideoList().get(0);
			   if (isAllDataInScoll()) {
				   removeChildFromParent(screen);
				   bigVideoBlock.updateSwitchViewInVideo(screen);
			   
			    }
                
			scollVideoBlock.dealShowAllVideo();
			if (VideoData.getInstance().isNeedAddTailInVideo()) {
				HstBaseScreen hstBaseScreen = new HstBaseScreen(activity);
				scollVideoBlock.scrollView.addTailView(hstBaseScreen);
				VideoData.getInstance().addData(hstBaseScreen);
			}
			scollVideoBlock.setVideoToolView(false);
			showAllVideo();
		}else if (state == Constant.STATE_MAIN_SHARE) {
			// In share state the videos are only hidden; states other than these three change
			// nothing here.
			hiddleAllVideo();
		}
	}
	public void setVideoType(int type) {
		videoType = type;
		UserUitl.broadWndState();
	}

	// 主讲状态变化时调整视频顺序
	public void sortMainVideo(long dwStateUserID, byte bDataState) {
		if (HstMainMeetingActivity.instance.isAudioProduct()) {
			return;
		}
		long localId = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
		boolean isLocal = false;
		if (dwStateUserID == localId) {
			isLocal = true;
		}

		// bDataState 2 means the user became presenter and is moved to the head; 0 means presenter
		// was cancelled, and when no presenter remains and the cancelled one was not local, the
		// local screen is moved back to the head.
		if (bDataState == 2) {// 成为主讲 切到首位
			switchHeadAndBack(dwStateUserID);
			if (isLocal) {
				UserUitl.broadWndState();
			}
		} else if (bDataState == 0) {// 取消主讲 无主讲时本地切回首位
			boolean hasMain = RoomUserInfoListManager.getInstance().hasMainState();
			if (!isLocal && !hasMain) {
				switchHeadAndBack(localId);
			}
		}
	}

	// 将指定用户的视频与首位视频交换
	private void switchHeadAndBack(long dwStateUserID) {
		if (isAudioProduct) {
			return;
		}
		int index = VideoData.getInstance().findHstBaseScreenIndex(dwStateUserID);
		// -1 means the user has no screen and 0 means it is already the head, so nothing is
		// swapped.
		if (index == -1 || index == 0) {
			return;
		}
		boolean isAllInScoller = isAllDataInScoll();
		HstBaseScreen currentScreen = VideoData.getInstance()
				.getAllVideoList().get(index);
		HstBaseScreen headScreen = VideoData.getInstance()
				.getAllVideoList().get(0);
		// If every entry is in the scroller only the chosen screen moves to the scroller head;
		// otherwise the old head leaves the big block for the scroller head and the chosen screen
		// takes the big block. Both cases end with switchData swapping list positions index and 0.
		if (isAllInScoller) {
			removeChildFromParent(currentScreen);
			scollVideoBlock.scrollView.addHeadView(currentScreen);
		} else {
			removeChildFromParent(headScreen);
			removeChildFromParent(currentScreen);
			bigVideoBlock.updateSwitchView(currentScreen);
			scollVideoBlock.scrollView.addHeadView(headScreen);
		}
		VideoData.getInstance().switchData(currentScreen, index, headScreen, 0);
	}

	// 在videoScroller里面找到userIP 和媒体ID再卸载用户
	public void unbroadRemote(long userId, byte mediaId) {
		if (isAudioProduct) {
			return;
		}

		// The full-screen view is closed first if it shows this exact user and media id.
		if (fullVideoBlock.isExsitVideo(userId, mediaId)) {
			fullVideoBlock.closeUnBroad();
		}
		dealRemoteVideounBroadUI(userId, mediaId);
	}

	/**
	 * 远程反注后的UI处理：关闭画面，移除数据并补齐布局
	 */
	private void dealRemoteVideounBroadUI(long userId, byte mediaId) {
		// 找到数据
		HstBaseScreen currentBaseScreen = VideoData.getInstance()
				.findHstBaseScreen(userId, mediaId);
		if (currentBaseScreen == null) {
			return;
		}
		// Taken before removal so removeBlock knows whether the head was removed.
		int index = VideoData.getInstance().findDataIndex(currentBaseScreen);
		
		//移除数据
		currentBaseScreen.closeVideo();//先close viwe 的surface--防止黑屏2
		removeChildFromParent(currentBaseScreen);//移除画面
		VideoData.getInstance().getAllVideoList().remove(currentBaseScreen);
		removeBlock(index);
	}

	// 加载远程用户视频
	public void broadRemote(long userId, byte mediaId) {
		if (isAudioProduct) {
			return;
		}
		// 查找空位
		int index = VideoData.getInstance().findVideoEmptyIndex();

		// With no free slot the scroller appends a new screen at its end; otherwise the stream is
		// opened in the free list slot.
		if (index == -1) {
			scollVideoBlock.addNewVideoInScoll(userId, mediaId);// 没有空位 推进scoller 最后
		} else {
			VideoData.getInstance().openVideoRemote(userId, mediaId, index);
		}
	}

	
	// 移除后补齐布局：大图模式下首位移入大图，并补滚动区尾部
	private void removeBlock(int index) {
		if (isAudioProduct) {
			return;
		}
		// index is the removed entry's old position. Example: removing index 0 from A,B,C,D leaves
		// B,C,D, and in the big layout B moves into the big block. Every case then adds a tail
		// placeholder if VideoData asks for one.
		if (isBigScreenUser()) {// 大布局状态
			if (index == 0) {
				// 第一个移动到 bigview
				HstBaseScreen addSCreen = VideoData.getInstance().getAllVideoList().get(0);
				removeChildFromParent(addSCreen);
				bigVideoBlock.updateSwitchView(addSCreen);
				addScollerTail();
			} else {
				addScollerTail();
			}
		} else {// scoller Item根部局内切换
			addScollerTail();
		}
	}

	// 获得摄像头当前状態
	public boolean getCameraFront() {
		return CameraInstance.getInstance().getCameraFront();
	}

	// 对摄像头开关分别处理
	public void dealLocalCamera() {
		RoomUserInfo localRoomUserInfo = RoomUserInfoListManager.getInstance()
				.getLocalRoomUserInfo();
		
		if (localRoomUserInfo != null) {
				// Works as a toggle: a camera already broadcasting is stopped, otherwise the front
				// camera is started. A null local user record does nothing.
				boolean bBroad = localRoomUserInfo.vclmgr.hasStateDone();// 是否注摄像头
				if (bBroad) {
					unBroadCameraInView();// 反注
				} else {
					broadFrontCamera();
				}
			
		}
	}

	// 更新用户信息
	public void updateUserData() {
		if (isAudioProduct) {
			return;
		}
		if (bigVideoBlock != null) {
			bigVideoBlock.updateUserData();
		}
	}


	// 按窗口状态处理单个视频全屏或退出
	public void  wndFullOrExitSingle(long userId,byte mediaId){
	 boolean singleFull	= false;
	 // A positive userId names the stream to show full screen; zero or negative means leave
	 // single-window full screen.
	 if (userId > 0) {
		singleFull = true;
	}
	 
	 if (singleFull) {
		 HstBaseScreen hstBaseScreen = VideoData.getInstance().findHstBaseScreen(userId, mediaId);
		if (hstBaseScreen !=null) {
		boolean hasFull = hstBaseScreen.getBaseData().isFull();
		// If the stream is already flagged full, the full view is only refreshed with its data;
		// otherwise the request goes through fullOrExit on the activity's manager. A stream not
		// found in the list is ignored.
		if (hasFull) {//同一个 用户
			fullVideoBlock.changeFull(hstBaseScreen.getBaseData());
			
		}else {//全屏用户 切换
			 HstMainMeetingActivity.instance.videoManager.fullOrExit(hstBaseScreen.getBaseData().getUserId(),
					 hstBaseScreen.getBaseData().getMediaId(), true);
		  }
		} 
	   }else {//退出单窗口
		 if (!isAudioProduct) {
			if (fullVideoBlock.isFull()) {
				fullVideoBlock.exitFull();
			}
		}
	 }
	}

	public void fullAndExit(HstBaseScreen hstBaseScreen) {
		// Flips the flag and passes the new value on. Example: isFull false sets the flag true and
		// calls fullOrExit with true.
		boolean isFull = hstBaseScreen.getBaseData().isFull();
		
		if(isFull){
			hstBaseScreen.getBaseData().setFull(false);
		}else{
			hstBaseScreen.getBaseData().setFull(true);
		}
		
		HstMainMeetingActivity.instance.videoManager.fullOrExit((hstBaseScreen.getBaseData().getUserId()), (hstBaseScreen.getBaseData().getMediaId()),!isFull);
		
	}

	// 全屏或退出时调整滚动区位置
	public void fullOrEixtScollerPostion(boolean isFull) {
		if (isAudioProduct) {
			return;
		}
		if (isFull) {
			scollVideoBlock.marginRootLayoutFull();
		} else {
			View rootView = HstMainMeetingActivity.instance.bottomToolView.rootView;
			scollVideoBlock.marginRootLayoutUnFull(rootView);
		}
	}
	
	// 指定视频全屏或退出全屏
	public void fullOrExit(long userId, byte mediaId, boolean isFull) {
		if (!isAudioProduct) {
			//2.得到对应的全屏baseData
			HstBaseScreen hstBaseScreen = 	VideoData.getInstance().findHstBaseScreen(userId, mediaId);
			HstBaseData baseData = hstBaseScreen.getBaseData();
			
			if (isFull) {
				if(baseData.getState()== HstBaseData.STATE_PAUSE){//如果本事是暂停状态
					//先解除暂停态
					hstBaseScreen.pauseOrRestartRemote(false);
				}
				//如果是非 暂停状态 正常处理
				fullVideoBlock.changeFull(baseData);//全屏展示指定的basedate
				
			}else {
				fullVideoBlock.exitFull();
			}
		}
		
		
	}

	public void dealZoomVideo() {
	}

	
	public void allOrderByMain(RECORD_VIDEOITEMPOS[] lsVideoPos){
		if (lsVideoPos==null) {
			return;
		}
		
		// Nothing is moved when the order already matches; otherwise every view is detached before
		// sortData rebuilds the list, then all are re-attached in the new order.
		boolean same = VideoData.getInstance().isSameOrder(lsVideoPos);
		
		if (!same) {//不相同的话
		removeAllVideo();//移除所有play中视频
		VideoData.getInstance().sortData(activity,lsVideoPos);//矫正数据
		addAllVideo();//添加新的play
		}
	}

	private void removeAllVideo() {//移除所有的
		// Only views are detached; the list itself is left for sortData.
		int videos = VideoData.getInstance().getVideoList().size();
		for (int i = 0; i < videos; i++) {//移除所有的ui
			HstBaseScreen removeScreen = VideoData.getInstance().getVideoList().get(i);
			removeChildFromParent(removeScreen);
		}
	}
	
	private void addAllVideo() {//添加所有的视频--按照顺序--swtich or add
		if (isAudioProduct) {
			return;
		}
		
		
       int videos = VideoData.getInstance().getVideoList().size();
		for (int i = 0; i < videos; i++) {
			HstBaseScreen addScreen = VideoData.getInstance().getVideoList().get(i);
				// Entry 0 goes to the big block in big-screen states and to the scroller
				// otherwise; later entries are appended to the scroller in list order.
				if (i==0) {//所以指定的话 第一个是大屏--切换摄想头
					if (isBigScreenUser()) {
						bigVideoBlock.updateSwitchView(addScreen);
					}else {//切换摄像头
						scollVideoBlock.scrollView.addTailView(addScreen);
					}
					
					
				}else {
					scollVideoBlock.scrollView.addTailView(addScreen);
				}
		}
		
	}
	
	
	//用户更新
	public void updateUserInfoInVideo(RoomUserInfo userInfo) {
		if(userInfo!=null){//用户跟新，同时需要考虑名字的问题
			VideoData.getInstance().updateVideoInfo(userInfo);
		}
	}
   
	public void dealUserLeave(long userId) {//用户离开处理
		//1.得到 当前
		ArrayList<HstBaseScreen> dataBaseScreens = VideoData.getInstance().getAllBroadVideoList();
		//2.遍历 移除所有
		ArrayList<HstBaseScreen> leaveScreens = new ArrayList<HstBaseScreen>();
		// Matching screens are collected first and removed from VideoData in a second loop, so
		// this index loop does not walk a list that shrinks under it.
		for (int i = 0; i < dataBaseScreens.size(); i++) {
			HstBaseScreen hstBaseScreen = dataBaseScreens.get(i);
			if (hstBaseScreen.getBaseData().getUserId() == userId) {
				removeChildFromParent(hstBaseScreen);
				leaveScreens.add(hstBaseScreen);
			}
		}
		
		//3.  移除list的数据
		for (int j = 0; j < leaveScreens.size(); j++) {
			VideoData.getInstance().removeData(leaveScreens.get(j));
		}
	
		//4)  remove的个数加入
		int size = VideoData.getInstance().getNeedCount();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				HstBaseScreen hstBaseScreen = new HstBaseScreen(activity);
				VideoData.getInstance().addData(hstBaseScreen);
				scollVideoBlock.scrollView.addTailView(hstBaseScreen);
			}
		}
			//5. 是否需要大屏 再刷新一次
		if (isBigScreenUser() && isAllDataInScoll()) {
			HstBaseScreen hstBaseScreen = VideoData.getInstance()
			.getAllVideoList().get(0);
			removeChildFromParent(hstBaseScreen);
			bigVideoBlock.updateSwitchView(hstBaseScreen);
		}
	}
	
	public boolean isInspecialUI() {
		boolean isAppShare = false;
		// True while an app share is on or a full-screen view is showing; the full-screen block is
		// read through the activity's manager and counts as not full when null.
		int state = HstMainMeetingActivity.instance.currentMainState; 
		if( state == Constant.STATE_MAIN_SHARE){
			isAppShare = true;
		}
		boolean hasFull = false;
		FullVideoBlock fullVideoBlock=HstMainMeetingActivity.instance.videoManager.fullVideoBlock;
		if (fullVideoBlock != null) {
		 boolean full = fullVideoBlock.isFull();
	        if (full) {
	        	hasFull = true;
	        }
		}
	   
		return  isAppShare || hasFull;
	}

	public void adjustWhiteVideo() {
		// 矫正填充
		boolean needTailInWhite = VideoData.getInstance().getAllVideoList()
				.size() == 4 ? true : false;
		if (needTailInWhite) {// 当前多了一张视频
			HstBaseScreen headScreen = VideoData.getInstance()
					.getAllVideoList().get(3);
			boolean tailInWhite = headScreen.isHasVideo();
			if (!tailInWhite) {
				scollVideoBlock.scrollView.removeTailView();
				VideoData.getInstance().removeDataTail();
			}
		}
	}

	public void dealExitFullAboutVideo(boolean isAppShared) {
		// Skipped while app sharing; otherwise the big block is refreshed only in big-screen
		// states, and the scroller every time.
		if (!isAppShared) {//非插播时刷新视频显示
			boolean bigScreenUser = isBigScreenUser();
			if (bigScreenUser) {
				bigVideoBlock.dealExitFullVisibility();
			}
			scollVideoBlock.exitFullShowVideo();	
		}
		
	}

	//视频状态调到主页面发送的广播走这里
	public void changeVideoWnd(RoomWndState wndState,RECORD_VIDEOITEMPOS[] lsVideoPos) {
		// Mode 3 with a scroller not in STATE_NORMAL first brings the scroller back; then the
		// order is corrected before the full-screen target is applied, where a non-positive user
		// id means exit.
		if(wndState.bMode == 3 && scollVideoBlock != null){
			if(scollVideoBlock.getCurrentState() != ScollerBlock.STATE_NORMAL){
				scollVideoBlock.fullVideoInNotFull();
			}
		}
		HstMainMeetingActivity.instance.videoManager.allOrderByMain(lsVideoPos);//矫正顺序
		HstMainMeetingActivity.instance.videoManager.wndFullOrExitSingle(wndState.FullVideoMedia_dwUserID,
				wndState.FullVideoMedia_bMediaID);//切换全屏或者常屏
	}
	
	 public void dealVideoViewVisibility(FrameLayout view,int state) {
		 int childCount = view.getChildCount();
		 view.setVisibility(state);
		 // The same visibility is set on the frame and on each direct SurfaceView child; other
		 // children only follow the frame.
		 for(int i=0;i<childCount;i++){
			 if(view.getChildAt(i) instanceof SurfaceView){
				 view.getChildAt(i).setVisibility(state);
			 }
		 }
	}
	public void dealVideoInWhite() {
		if(scollVideoBlock != null){
			scollVideoBlock.dealVideoInWhite();
		}
	}
	public boolean isAllDataInScoll() {
		boolean is = false;
		// False when the scroller or its view does not exist, as in audio products.
		if (scollVideoBlock != null) {
			if (scollVideoBlock.scrollView != null) {
				is = scollVideoBlock.scrollView.isAllDataInscoll();
			}
		}
		return is;
	}
	/**
	 * Null checks let this run even when the blocks were never built.
	 */
	public void hiddleAllVideo() {
		if (scollVideoBlock != null) {
		scollVideoBlock.hideVideosUI();
		}
		
		if (bigVideoBlock != null) {
			bigVideoBlock.dealVideoUI(true);
		}
	}
	public void showAllVideo() {
		if (scollVideoBlock != null) {
			if (scollVideoBlock.scrollView != null) {
				scollVideoBlock.scrollView.openView();
			}
		}
	}
	
	
// 需要时在滚动区尾部补一个空位
private void addScollerTail() {
	if (isAudioProduct) {
		return;
	}
   // A placeholder is added to the view and appended straight to the list only when VideoData says
   // the tail is short.
   if (VideoData.getInstance().isNeedAddTail()) {
	   HstBaseScreen addBaseScreen = new HstBaseScreen(activity);
	   scollVideoBlock.scrollView.addTailView(addBaseScreen);
	   VideoData.getInstance().getAllVideoList().add(addBaseScreen);
	}
}

public void broadLocalByRemote(long dwStateUserID) {
	if (isAudioProduct) {
		return;
	}
	//找到当前是否有画面
	int index = VideoData.getInstance().findHstBaseScreenIndex(dwStateUserID);
	// The front camera is started only when the local user has no screen yet; an existing screen
	// is left as it is.
	if (index == -1) {
		broadFrontCamera();			
	}
}

//本地摄像头反注处理
public void unBroadCameraByRemote() {
	if (isAudioProduct) {
		return;
	}
	long localUserId = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
	// A local camera stream (media 0) shown full screen is closed first; then the local screen's
	// loading state is ended and it is taken out of the layout.
	if (fullVideoBlock.isExsitVideo(localUserId, (byte)0)) {//正处于本地摄像头全屏
		fullVideoBlock.closeUnBroad();
	}
	VideoData.getInstance().getLocalBaseScreen().loadVideoFinish();//解除数据state
	dealLocalVideounBroadUI();
}

//dismiss内部子类--视频对话框
public void dismissVideoItemDialog(long userId,byte mediaId) {
	HstBaseScreen hstBaseScreen = VideoData.getInstance().findHstBaseScreen(userId, mediaId);
	// A stream not found in the list is ignored.
	if (hstBaseScreen != null) {
		hstBaseScreen.dimissItemDialog();
	}
}

//因为头放大 尾缩小  而横竖屏尺寸不一样 所以这里处理dismiss
public void dismissVideoItemDialogInWndChange() {
	ArrayList<HstBaseScreen> dataList = VideoData.getInstance().getAllBroadVideoList();
	for (HstBaseScreen hstBaseScreen : dataList) {
		hstBaseScreen.dimissItemDialog();
	}
}



}
