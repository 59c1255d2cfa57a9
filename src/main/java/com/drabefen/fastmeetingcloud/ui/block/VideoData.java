/*
 * Holds the single shared, ordered list of video slots (HstBaseScreen) for the meeting screen,
 * plus a camera screen kept outside that list. Index 0 is the big, main slot used by
 * getBigBaseScreen and isBigData; the remaining slots form the scroller list. The default slot
 * count is 3 when the main activity is in STATE_MAIN_WHITE and 4 otherwise. sortData rebuilds the
 * list from the server's position records: it closes non-local screens that are no longer listed
 * and pads the list with empty slots. Many methods read HstMainMeetingActivity.instance, so that
 * activity must exist before they are called.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.view.View;

import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.RoomUserInfoListManager;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;

import java.util.ArrayList;

/**
 * 视频列表数据源
 *
 */
public class VideoData {
    private String tag = "VideoData";
    /**
     * Created eagerly and shared by every caller, so the list and camera screen persist across
     * uses until clearVideoList or sortData replaces them.
     */
    private static VideoData videoData = new VideoData();
    /**
     * Kept outside videoList; getLocalBaseScreen falls back to it when no local-type slot is in
     * the list.
     */
    public HstBaseScreen cameraScreen;
    /**
     * Sentinel returned by every index search in this class when nothing matches.
     */
    public final static int INDEX_NULL = -1;
    private ArrayList<HstBaseScreen> videoList = new ArrayList<HstBaseScreen>();

    public static VideoData getInstance() {
        return videoData;
    }

    /**
     * Appends four empty slots to whatever is already in the list, so a second call without
     * clearVideoList leaves eight slots; audio products get none.
     */
    public void initData(Activity activity , boolean isAudioProduct) {
        if(!isAudioProduct) {
        for (int i = 0; i < 4; i++) {
				HstBaseScreen baseScreen = new HstBaseScreen(activity);
            videoList.add(baseScreen);
        }
        }
    }

    /**
     * Binds the camera screen to the local user's id, taken from HstMainMeetingActivity.instance,
     * with media id 0.
     */
    public void initLocalData(Activity activity , boolean isAudioProduct) {
        if(!isAudioProduct) {
            cameraScreen = new HstBaseScreen(activity, true);
            long userId = HstMainMeetingActivity.instance.localUserInfo.dwUserID;
        cameraScreen.getBaseData().setUserId(userId);
        cameraScreen.getBaseData().setMediaId((byte) 0);
        }
    }

    public void addData(HstBaseScreen baseScreen) {
        videoList.add(baseScreen);
    }

    /**
     * 获取视频数据
     *
     * @return
     */
    public ArrayList<HstBaseScreen> getVideoList() {
        return videoList;
    }

    /**
     * 修改某位置的数据
     *
     * @param baseScreen
     * @param index
     */
    public void updateIndex(HstBaseScreen baseScreen, int index) {
        // Removing and then inserting at the same index replaces the slot and keeps the size, so
        // index must be in 0..size-1.
        videoList.remove(index);
        videoList.add(index, baseScreen);
    }


    /**
     * 获取所有的正常的视频数据
     *
     * @return
     */
    public ArrayList<HstBaseScreen> getAllVideoList() {
        // Returns the live list, the same as getVideoList, so any change the caller makes alters
        // the shared state.
        return videoList;

    }
    /**
     * 获取所有的正在广播的视频数据
     *
     * @return
     */
    public ArrayList<HstBaseScreen> getAllBroadVideoList() {
        // Builds a new list on each call, keeping the slot order but leaving out slots without
        // video.
        ArrayList<HstBaseScreen> resultScreens = new ArrayList<HstBaseScreen>();

        for (int i = 0; i < videoList.size(); i++) {
            boolean isBroad = videoList.get(i).isHasVideo();
            if (isBroad) {
                resultScreens.add(videoList.get(i));
            }
        }

        return resultScreens;

    }

    /**
     * True only for exactly four slots with an empty last slot; a list of five with an empty tail
     * gives false.
     */
    public boolean removeTailInWhite() {
        int count = videoList.size();
        return (count == 4) && (!videoList.get(count - 1).isHasVideo());
    }

    /**
     * Dropping cameraScreen too means getLocalBaseScreen can return null until initLocalData runs
     * again.
     */
    public void clearVideoList() {
        if (videoList != null) {
            videoList.clear();
        }
        if (cameraScreen != null) {
            cameraScreen = null;
        }
    }

    /**
     * 除第一个外的所有视频流
     */
    public ArrayList<HstBaseScreen> getScollerVideoList() {
        // Works on a copy, so dropping index 0 leaves videoList intact; the list must not be
        // empty.
        ArrayList<HstBaseScreen> resultArrayList = new ArrayList<HstBaseScreen>(videoList);
        resultArrayList.remove(0);
        return resultArrayList;
    }

    /**
     * 添加到最前面
     *
     * @param hstBaseScreen
     */
    public void addHeadData(HstBaseScreen hstBaseScreen) {
        // Shifts the existing slots right by one; the list grows and is not trimmed back to the
        // default size.
        videoList.add(0, hstBaseScreen);
        LogUtil.i(tag, videoList.get(0).toString());
    }

    /**
     * 查找视频灰色区域空余的item
     *
     * @return 空闲的位置, -1表示不存在空闲的位置
     */
    public int findVideoEmptyIndex() {
        // Returns the first slot without video; for example, [video, empty, empty] gives 1.
        int result = INDEX_NULL;
        for (int i = 0; i < videoList.size(); i++) {
            if (!videoList.get(i).isHasVideo()) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 新增到底部填充得灰色区域
     *
     */
    public void addNewVideoInScoll(Activity activity ,long userId, byte mediaId) {
        // The new slot goes at the tail whatever the default size is, and its remote stream is
        // opened after it is added.
        HstBaseScreen baseScreen = new HstBaseScreen(activity);
        videoList.add(baseScreen);
        baseScreen.openRemoteVideo(userId, mediaId);
    }

    /**
     * //显示传入的id
     */
    public void openVideoRemote(long userId, byte mediaId, int index) {
        // The index must be valid; the slot is opened but stays INVISIBLE while the video manager
        // reports the special UI.
        videoList.get(index).openRemoteVideo(userId, mediaId);
        int visibility = View.VISIBLE;
        //在特殊UI下是不可见得
        boolean isSpecial = HstMainMeetingActivity.instance.videoManager.isInspecialUI();
        if (isSpecial) {
            visibility = View.INVISIBLE;
        }
        videoList.get(index).setVideoViewVisibility(visibility);
    }

    /**
     * 所有非上墙的窗口继续播放 或停止播放
     *
     * @param pause
     */
    public void pauseOrRestartAllView(boolean pause) {
        // Starts at 1, so the main slot at index 0 is never paused or restarted here.
        for (int i = 1; i < videoList.size(); i++) {
            videoList.get(i).pauseOrRestartRemote(pause);
        }
    }

    /**
     * 响应视频全屏
     */
    public void dealFull(long userId, byte mediaId, boolean isFull) {
        // Every slot except the one matching userId and mediaId gets pause = isFull, so entering
        // full screen pauses the others and leaving it restarts them.
        for (int i = 0; i < videoList.size(); i++) {
            boolean isFullBlock = videoList.get(i).isEqualData(userId, mediaId);
            if (!isFullBlock) {
                videoList.get(i).pauseOrRestartRemote(isFull);
            }
        }
    }

    /**
     * 获取本地视频窗口
     *
     * @return
     */
    public HstBaseScreen getLocalBaseScreen() {
        // Prefers a local-type slot in the list; otherwise returns cameraScreen, which may be null
        // after clearVideoList.
        HstBaseScreen resultBaseScreen = null;
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).isLocalType()) {
                resultBaseScreen = videoList.get(i);
                break;
            }
        }
        if (resultBaseScreen == null) {
            resultBaseScreen = cameraScreen;
        }
        return resultBaseScreen;

    }

    /**
     * 是第一个数据
     */
    public boolean isBigData(long userId, byte mediaId) {
        // Only the main slot is compared; the list must not be empty.
        return (videoList.get(0).isEqualData(userId, mediaId));
    }

    /**
     * 获取第一个显示得view
     *
     * @return
     */
    public HstBaseScreen getBigBaseScreen() {
        return videoList.get(0);
    }


    /**
     * 查找显示区域内 某一个的位置
     *
     * @param userId
     * @return
     */
    public int findHstBaseScreenIndex(long userId) {
        // Matches on user id alone and returns the first hit, so for a user with two media streams
        // it gives the lower index.
        HstBaseScreen hstBaseScreen;
        for (int i = 0; i < videoList.size(); i++) {
            hstBaseScreen = videoList.get(i);
            if (hstBaseScreen != null) {
                if (hstBaseScreen.getBaseData().getUserId() == userId) {
                    return i;
                }
            }
        }
        return INDEX_NULL;
    }

    /**
     * 查找显示区域内 某一个的位置
     *
     * @param
     * @return
     */
    public int findHstBaseScreenIndex(long userId, byte mediaId) {
        // Null slots are skipped; the first slot whose user id and media id both match wins.
        HstBaseScreen hstBaseScreen;
        for (int i = 0; i < videoList.size(); i++) {
            hstBaseScreen = videoList.get(i);
            if (hstBaseScreen != null) {
                if (hstBaseScreen.isEqualData(userId, mediaId)) {
                    return i;
                }
            }
        }
        return INDEX_NULL;
    }

    /**
     * 查找某一个
     *
     * @param
     * @return
     */
    public HstBaseScreen findHstBaseScreen(long userId, byte mediaId) {
        // Returns the slot object itself, or null when no slot matches.
        HstBaseScreen hstBaseScreen;
        for (int i = 0; i < videoList.size(); i++) {
            hstBaseScreen = videoList.get(i);
            if (hstBaseScreen.isEqualData(userId, mediaId)) {
                return hstBaseScreen;
            }
        }
        return null;
    }

    /**
     * Each remove/add pair keeps the size unchanged, so both indices stay valid between steps;
     * when firstIndex equals secondIndex, secondScreen ends up at that index.
     */
    public void switchData(HstBaseScreen firstScreen, int firstIndex, HstBaseScreen secondScreen, int secondIndex) {
        videoList.remove(secondIndex);
        videoList.add(secondIndex, firstScreen);
        videoList.remove(firstIndex);
        videoList.add(firstIndex, secondScreen);
    }

    public void updateData(HstBaseScreen screen, int index) {
        videoList.remove(index);
        videoList.add(index, screen);
    }

    /**
     * 是否需要增加尾部
     *
     * @return
     */
    public boolean isNeedAddTail() {
        boolean needAddTail;
        // The limit is 3 when all data is in the scroller and 4 otherwise; for example, three
        // slots need a tail only when not all data is in the scroller.
        boolean isAllDataInScoll = HstMainMeetingActivity.instance.videoManager.isAllDataInScoll();
        if (isAllDataInScoll) {

			/*最多可处理三个数据 在这里所有的已经获取到的数据且不包括正在正在加载过程当中的数据信息*/
            if (videoList.size() < 3) {
                needAddTail = true;
            } else {
                needAddTail = false;
            }
        } else {
            if (videoList.size() < 4) {
                needAddTail = true;
            } else {
                needAddTail = false;
            }
        }
        return needAddTail;
    }

    /**
     * 是否需要增加尾部 视频显示判断用
     *
     * @return
     */
    public boolean isNeedAddTailInVideo() {
        // Uses the fixed limit of 4, whatever the scroller state or main state.
        return (videoList.size() < 4);
    }

    public void removeData(HstBaseScreen hstBaseScreen) {
        // Removes the first element equal to the argument; nothing changes if it is absent.
        videoList.remove(hstBaseScreen);
    }

    /**
     * 移除尾部空数据
     */
    public void removeDataTail() {
        // The index check turns the call into a no-op on an empty list.
        int index = videoList.size() - 1;
        if (index >= 0) {
            videoList.remove(index);
        }
    }

    /**
     * 移除尾部数据
     */
    public void removeTailData() {
        // Has no empty check, so the list must hold at least one slot.
        int index = videoList.size() - 1;
        videoList.remove(index);
    }

    /**
     * 查找 某个数据的位置
     *
     * @param hstBaseScreen
     * @return
     */
    public int findDataIndex(HstBaseScreen hstBaseScreen) {
        // Matches by the screen's data through isEqualData rather than by object identity.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).isEqualData(hstBaseScreen)) {
                return i;
            }
        }
        return INDEX_NULL;
    }


    /**
     * 视频数据的位置判断
     *
     * @param lsVideoPos
     * @return
     */
    public boolean isSameOrder(RECORD_VIDEOITEMPOS[] lsVideoPos) {
        boolean isSame = true;
        // In the no-video state the order always counts as unchanged.
        if (HstMainMeetingActivity.instance.isNoVideo()) {
            isSame = true;
        } else {
            int posCount = lsVideoPos.length;
            int screenCount = videoList.size();
            //远程数据
            ArrayList<RECORD_VIDEOITEMPOS> reallyDatas = new ArrayList<RECORD_VIDEOITEMPOS>();
            // Only records whose channel is open take part, and they keep their server order.
            for (int i = 0; i < posCount; i++) {
                boolean isVideoOpen = isVideoOpen(lsVideoPos[i]);
                if (isVideoOpen) {
                    reallyDatas.add(lsVideoPos[i]);
                }
            }
            //如果存在这种情况 说明一定需要更新数据
            int realSize = reallyDatas.size();
            // Compares the open records with the leading slots in order and ignores the extra
            // slots: two open records against four slots checks only slots 0 and 1, while five
            // open records against four slots returns false at once.
            if (realSize <= screenCount) {
                for (int i = 0; i < realSize; i++) {
                    if (!isEqual(reallyDatas.get(i), videoList.get(i))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return isSame;
    }

    /**
     * 视频通道是否已打开
     *
     * @param data
     * @return
     */
    private boolean isVideoOpen(RECORD_VIDEOITEMPOS data) {
        boolean isOpen = false;
        // A missing user, channel manager or channel gives false; only a channel state of 2 counts
        // as open.
        RoomUserInfo roomUserInfo = RoomUserInfoListManager.getInstance().getRoomUserInfoById(data.dwUserID);
        if (roomUserInfo != null) {
            if (roomUserInfo.vclmgr != null) {
                VideoChannel videoChannel = roomUserInfo.vclmgr.getChannel(data.bMediaID);
                if (videoChannel != null) {
                    if (videoChannel.bState == 2) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                }
            }
        }
        return isOpen;
    }

    /**
     * 视频数据处理
     */
    private void dealsortDataByRemote(ArrayList<HstBaseScreen> serverScreens, ArrayList<HstBaseScreen> localScreens) {
        // Local-type slots are never closed here, even when the server list omits them.
        if ((serverScreens != null) && (localScreens != null)) {
            for (int i = 0; i < localScreens.size(); i++) {
                HstBaseScreen localScreen = localScreens.get(i);
                //过滤掉本地视频窗口
                if (!localScreen.isLocalType()) {
                    boolean contains = containsScreen(serverScreens, localScreen);
                    if (!contains) {
                        localScreen.closeVideo();//关闭掉 无数据显示的流
                    }
                }
            }
        }
    }
    /*serverScreens 中是否存在目标流*/
    private boolean containsScreen(ArrayList<HstBaseScreen> serverScreens, HstBaseScreen targetScreen) {
        // Stops at the first server screen whose data equals the target; a null list or a null
        // target gives false.
        boolean contains = false;
        if ((serverScreens != null) && (targetScreen != null)) {
            for (int i = 0; i < serverScreens.size(); i++) {
                contains = targetScreen.isEqualData(serverScreens.get(i));
                if (contains) {
                    return contains;
                }
            }
        }

        return contains;
    }

    /**
     * 数据存在不均衡用户 进行进行校验
     * @param lsVideoPos
     */
    public void sortData(Activity activity , RECORD_VIDEOITEMPOS[] lsVideoPos){
        //第一步 获取所有可用视频
        ArrayList<HstBaseScreen> screens = new ArrayList<HstBaseScreen>();
        // Reuses an existing slot with the same user and media, or creates and opens a new one;
        // the record order becomes the new slot order, and unlike isSameOrder the channel state is
        // not checked.
        for (int i = 0; i < lsVideoPos.length; i++) {
            HstBaseScreen hstBaseScreen = findHstBaseScreen(lsVideoPos[i].dwUserID,lsVideoPos[i].bMediaID);
            if (hstBaseScreen != null){
                screens.add(hstBaseScreen);
            }else {
                HstBaseScreen newBaseScreen = new HstBaseScreen(activity);
                screens.add(newBaseScreen);
                newBaseScreen.openRemoteVideo(lsVideoPos[i].dwUserID,lsVideoPos[i].bMediaID);
                newBaseScreen.loadVideoFinish();
            }
        }

        //第二步 关闭非可用视频
        dealsortDataByRemote(screens,getInstance().getVideoList());
        //第三步 讲队列补充成默认值
        int size = getInstance().getDeafalutSize(); //3或4个
        // Pads with empty slots up to the default size; for example, default 4 with 2 records adds
        // 2, and more records than the default are all kept.
        int missingCount = size - screens.size();
        if (missingCount > 0){
            for (int i = 0; i < missingCount; i++) {
                screens.add(new HstBaseScreen(activity));
            }
        }

        // Replaces the shared list, so old slots not named in the records, including local ones,
        // leave the list; cameraScreen is untouched.
        videoList = screens;
    }



    /**
     * 是否相等
     *
     * @param data
     * @param screen
     * @return
     */
    private boolean isEqual(RECORD_VIDEOITEMPOS data, HstBaseScreen screen) {
        // A slot matches a record only when both the user id and the media id are equal.
        return (data.dwUserID == screen.getBaseData().getUserId()) && (data.bMediaID == screen.getBaseData().getMediaId());
    }

    public void updateVideoInfo(RoomUserInfo info) {
        for (int i = 0; i < videoList.size(); i++) {
            // Every slot of this user is updated, whatever its media id.
            if(videoList.get(i).getBaseData().getUserId() == info.dwUserID){
                videoList.get(i).updateTextInfo(info);
            }
        }
    }

    public int getNeedCount() {
        int screenCount = videoList.size();
        int deafault;
        // For example, the white state with 1 slot needs 2 more; 5 slots in any state need 0.
        if (HstMainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_WHITE){
            deafault = 3;
        }else {
            deafault = 4;
        }
        return (screenCount < deafault) ? (deafault - screenCount) : 0;
    }

    /**
     * Uses the same thresholds as getNeedCount, 3 in the white state and 4 otherwise.
     */
    public int getDeafalutSize() {
        if (HstMainMeetingActivity.instance.currentMainState == Constant.STATE_MAIN_WHITE){
            return 3;
        }else {
            return 4;
        }
    }

    public boolean needRemoveTail(){
        // Uses >= 4, unlike the == 4 in removeTailInWhite: five slots with an empty tail give true
        // here; an empty list is not allowed.
        boolean moreDefault = (getInstance().videoList.size() >= 4);
        int size = getInstance().videoList.size();
        HstBaseScreen hstBaseScreen = getInstance().videoList.get(size - 1);
        boolean hasVideo = hstBaseScreen.isHasVideo();
        return moreDefault && (!hasVideo);
    }

    /**
     * Counts slots that have video and skips null slots.
     */
    public int getBrocastSize(){
        int count = 0;
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i) != null){
                if (videoList.get(i).isHasVideo()){
                    count++;
                }
            }
        }
        return count;
    }

}
