/*
 * Drives the strip of video views on the meeting screen: its toolbar of hide, zoom and ball
 * buttons, its width and its visibility. currentState holds one of three states. NORMAL shows all
 * videos across the full width. SINGEL narrows the strip and the toolbar to the width of the first
 * video block. BALL hides the strip, passes true to VideoData's pauseOrRestartAllView and shows
 * only the ball icon. preBallState remembers the state before BALL so fullVideosUI can return to
 * it. Which toolbar parts show also follows the main activity's state through
 * dealScollerStateChange, and new video screens are registered in the VideoData singleton as they
 * are added to the strip.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.DisplayUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;

public class ScollerBlock implements View.OnClickListener {

    /**
     * Values of currentState and preBallState, also accepted by resetState.
     */
    public final static int STATE_NORMAL = 1;
    public final static int STATE_SINGEL = 2;
    public final static int STATE_BALL = 3;

    private ImageView closeImageView;
    private ImageView zoomImageView;
    private ImageView ballImageView;

    public HstHorizontalScrollView scrollView;
    private RelativeLayout rootVideoLayout;
    private RelativeLayout topVideLayout; //放关闭和最小化图片
    private DisplayMetrics displayMetrics;

    private int currentState = STATE_NORMAL;
    /**
     * Written only by hideVideosUIAndOperation and read only by fullVideosUI; it starts as NORMAL,
     * so restoring before any hide gives NORMAL.
     */
    private int preBallState = STATE_NORMAL;
    private Activity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_hide:
                hideVideosUIAndOperation();
                break;
            case R.id.iv_video_zoom:
                zoomVideosUI();
                break;
            case R.id.iv_video_ball:
                fullVideosUI();
                break;
            default:
                break;
        }
    }

    /**
     * All five views are looked up inside rootVideoLayout, so that layout must contain these ids;
     * a missing button or scroll view id ends in a NullPointerException here.
     */
    public ScollerBlock(Activity activity, RelativeLayout rootVideoLayout) {
        this.activity = activity;
        this.displayMetrics = DisplayUtil.getDisplayMetrics(activity);
        this.rootVideoLayout = rootVideoLayout;
        this.topVideLayout = (RelativeLayout) rootVideoLayout
                .findViewById(R.id.rlayout_ScrollView_video_top);
        this.scrollView = (HstHorizontalScrollView) rootVideoLayout
                .findViewById(R.id.horizontalScrollView_video);
        this.closeImageView = (ImageView) rootVideoLayout
                .findViewById(R.id.iv_video_hide);
        this.zoomImageView = (ImageView) rootVideoLayout
                .findViewById(R.id.iv_video_zoom);
        this.ballImageView = (ImageView) rootVideoLayout
                .findViewById(R.id.iv_video_ball);
        closeImageView.setOnClickListener(this);
        zoomImageView.setOnClickListener(this);
        ballImageView.setOnClickListener(this);
        scrollView.setDisplayMetrics(displayMetrics);
    }

    /**
     * Sets the bottom margin first, then fills the strip with the video list that VideoData holds
     * at this moment.
     */
    public void init(final View view) {
        marginRootLayoutUnFull(view);
        scrollView.addIintVideoViews(VideoData.getInstance().getScollerVideoList());
    }

    public HstHorizontalScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Replaces all four margins, leaving only the bottom one non-zero.
     */
    private void setRootLayoutMargin(int buttom) {
        RelativeLayout.LayoutParams rootlayoutParams = (RelativeLayout.LayoutParams) rootVideoLayout
                .getLayoutParams();
        rootlayoutParams.setMargins(0, 0, 0, buttom);
        rootVideoLayout.setLayoutParams(rootlayoutParams);
    }

    public void marginRootLayoutUnFull(final View view) {
        // Posted so the height is read after the view has been laid out. Example: a visible view
        // 120 px tall gives the root layout a bottom margin of 120, while a view that is not
        // visible leaves the margin unchanged.
        view.post(new Runnable() {

            @Override
            public void run() {
                if (view.getVisibility() == View.VISIBLE)
                    setRootLayoutMargin(view.getHeight());
            }
        });
    }

    public void marginRootLayoutFull() {
        setRootLayoutMargin(0);
    }

    /**
     * 隐藏视频ui，并相应的做视频逻辑操作
     */
    private void hideVideosUIAndOperation() {
        // Saved before switching so that fullVideosUI can bring back NORMAL or SINGEL.
        this.preBallState = this.currentState;
        this.currentState = STATE_BALL;
        VideoData.getInstance().pauseOrRestartAllView(true);
        scrollView.hiddleView();
        setVideoToolView(false);
    }


    /**
     * Makes the same UI change as the hide button, but leaves currentState and preBallState alone
     * and does not call VideoData.
     */
    public void hideVideosUI() {
        scrollView.hiddleView();
        setVideoToolView(false);
    }

    public void exitFullShowVideo() {
        // Needs HstMainMeetingActivity.instance to be set; its currentMainState then picks the
        // toolbar layout, as in dealScollerStateChange.
        int state = HstMainMeetingActivity.instance.currentMainState;
        scrollView.openView();
        dealScollerStateChange(state);
    }

    /**
     * 处理视频在监控列表中内容发生改变时，是否需要显示出来
     *
     * @param state 当前主界面的状态
     */
    public void dealScollerStateChange(int state) {
        // White shows the toolbar and keeps the ball hidden. Video and unreceive-video hide both
        // and make the strip visible. Share hides both and makes the strip invisible. Any other
        // state changes nothing.
        if (state == Constant.STATE_MAIN_WHITE) {
            showVideoTool();
        } else if (state == Constant.STATE_MAIN_VIDEO) {
            hiddleVideoTool();
        } else if (state == Constant.STATE_MAIN_SHARE) {
            dealToolInAppShare();
        } else if (state == Constant.STATE_MAIN_UNRECEIVE_VIDEO) {
            hiddleVideoTool();
        }
    }

    /**
     * 视频全屏化
     */
    public void fullVideosUI() {
        // Passes false where hideVideosUIAndOperation passes true, and hands the restored state to
        // the scroll view.
        this.currentState = this.preBallState;
        VideoData.getInstance().pauseOrRestartAllView(false);
        setVideoToolView(true);
        scrollView.openBallView(currentState);
    }

    /**
     * 点击缩放改变视频
     */
    public void zoomVideosUI() {
        // Toggles from the scroll view's own single flag, not from currentState.
        setVideoSingleOrAll(!scrollView.isSingle());
    }

    public void fullVideoInNotFull() {
        setVideoSingleOrAll(false);
    }

    /**
     * The toolbar and the strip are sized before the scroll view's flag is updated;
     * allOrSingleScoll also sets currentState to SINGEL or NORMAL.
     */
    public void setVideoSingleOrAll(boolean single) {
        setZoomViewPosition(single);
        allOrSingleScoll(single);
        scrollView.setState(single);
    }

    /**
     * 视频栏最小化UI控制
     *
     * @param isVisible
     */
    public void setVideoToolView(boolean isVisible) {
        // The ball icon is shown exactly when the toolbar is hidden.
        int status = isVisible ? View.VISIBLE : View.GONE;
        int ballStatus = isVisible ? View.GONE : View.VISIBLE;
        this.topVideLayout.setVisibility(status);
        this.closeImageView.setVisibility(status);
        this.zoomImageView.setVisibility(status);
        this.ballImageView.setVisibility(ballStatus);
    }

    /**
     * 视频单独展示时，改变顶部视频栏的长度 设置视频单独只于所有
     *
     * @param isSingle
     */
    private void setZoomViewPosition(boolean isSingle) {
        RelativeLayout.LayoutParams paramTop = (RelativeLayout.LayoutParams) topVideLayout
                .getLayoutParams();
        if (isSingle) {
            // Uses the first block's current width, which is 0 until that block has been laid out.
            paramTop.width = scrollView.getFirstBlock().getWidth();
            paramTop.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            paramTop.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramTop.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        topVideLayout.setLayoutParams(paramTop);
        // The zoom icon depends on the mode being entered.
        int resource = isSingle ? R.drawable.scoller_video_zoom_full_state
                : R.drawable.scoller_video_zoom_small_state;
        zoomImageView.setImageResource(resource);
    }

    /**
     * 当前存在一个数据是属于单个的设置为选中的
     *
     * @param isSingle 是否选中
     */
    public void allOrSingleScoll(boolean isSingle) {
        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) scrollView
                .getLayoutParams();
        if (isSingle) {
            View firstBlock = scrollView.getFirstBlock();
            paramsView.width = firstBlock.getWidth();
            paramsView.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // currentState is changed here, so every call of setVideoSingleOrAll updates it,
            // including calls from resetState and dealShowAllVideo.
            currentState = STATE_SINGEL;
        } else {
            paramsView.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsView.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            currentState = STATE_NORMAL;
        }
        scrollView.setLayoutParams(paramsView);
    }

    public void addNewVideoInScoll(long userId, byte mediaId) {
        // The new screen is registered in VideoData and appended to the strip before the remote
        // stream is opened for the given user and media id; its visibility is set last.
        HstBaseScreen baseVideoScreen = new HstBaseScreen(activity);
        VideoData.getInstance().addData(baseVideoScreen);
        scrollView.addTailView(baseVideoScreen);
        baseVideoScreen.openRemoteVideo(userId, mediaId);
        dealAddViewVisibility(baseVideoScreen);
    }

    public void addHeadView(HstBaseScreen view) {
        scrollView.addHeadView(view);
        dealAddViewVisibility(view);
    }

    public void addTailView(HstBaseScreen view) {
        scrollView.addTailView(view);
        dealAddViewVisibility(view);
    }

    public void removeTailView() {
        scrollView.removeTailView();
    }

    public void dealAddViewVisibility(HstBaseScreen baseVideoScreen) {
        int visibility;
        // Needs HstMainMeetingActivity.instance and its videoManager. INVISIBLE keeps the video's
        // place in the strip while the special UI is up, where GONE would drop it from the layout.
        boolean isSpecialUI = HstMainMeetingActivity.instance.videoManager.isInspecialUI();
        visibility = isSpecialUI ? View.INVISIBLE : View.VISIBLE;
        baseVideoScreen.setVideoViewVisibility(visibility);
    }

    /**
     * Unlike setVideoToolView, the two flags are independent, so the toolbar and the ball can both
     * be hidden at once.
     */
    public void setVideoToolViewBySwitch(boolean showTop, boolean showBall) {
        int topState = showTop ? View.VISIBLE : View.GONE;
        int ballState = showBall ? View.VISIBLE : View.GONE;
        this.topVideLayout.setVisibility(topState);
        this.closeImageView.setVisibility(topState);
        this.zoomImageView.setVisibility(topState);
        this.ballImageView.setVisibility(ballState);
    }

    public void hiddleVideoTool() {
        setVideoToolViewBySwitch(false, false);
        scrollView.setVisibility(View.VISIBLE);
        setScollerVisibility(View.VISIBLE);
    }

    public void dealInProduct() {
        setVideoToolViewBySwitch(false, false);
        // GONE removes the strip from the layout, unlike the INVISIBLE used for app sharing.
        scrollView.setVisibility(View.GONE);
    }

    public void showVideoTool() {
        setVideoToolViewBySwitch(true, false);
        scrollView.setVisibility(View.VISIBLE);
    }

    public void dealToolInAppShare() {
        setVideoToolViewBySwitch(false, false);
        setScollerVisibility(View.INVISIBLE);
    }

    private void setScollerVisibility(int v) {
        // VISIBLE is written only when the strip is not already visible; any other value is always
        // written.
        if (v == View.VISIBLE) {
            int visibility = scrollView.getVisibility();
            if (visibility != View.VISIBLE) {
                scrollView.setVisibility(v);
            }
        } else {
            scrollView.setVisibility(v);
        }
    }

    public int getCurrentState() {
        return this.currentState;
    }

    public void dealShowAllVideo() {
        // NORMAL needs no action, so nothing is done for it.
        if (currentState == STATE_BALL) {
            fullVideosUI();
        } else if (currentState == STATE_SINGEL) {
            setVideoSingleOrAll(true);
        }
    }

    /**
     * Each state calls the action that enters it, e.g. BALL minimises again and SINGEL shows the
     * single video again.
     */
    public void resetState(int state) {
        switch (state) {
            // fullVideosUI sets currentState from preBallState, so this case ends in the state
            // saved at the last hide rather than always in NORMAL.
            case STATE_NORMAL:
                fullVideosUI();
                break;
            case STATE_SINGEL:
                setVideoSingleOrAll(true);
                break;
            case STATE_BALL:
                hideVideosUIAndOperation();
                break;
        }
    }

    public void dealVideoInWhite() {
        // The tail view and the tail entry in VideoData are removed together, which keeps the
        // strip and the data list in step.
        boolean needRemove = VideoData.getInstance().needRemoveTail();
        if (needRemove) {
            scrollView.removeTailView();
            VideoData.getInstance().removeTailData();
        }
    }

    /**
     * Drags the ball icon by the finger's raw movement, keeping it inside the device's width and
     * height.
     */
    private View.OnTouchListener touchBallListener = new View.OnTouchListener() {

        private long downTime;
        private int lastX;
        private final static String TAG="touchBallListener";
        private int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.i(TAG,"ACTION_DOWN");
                    downTime=System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.i(TAG,"ACTION_MOVE");
                    // Deltas come from the last handled event, not from the down point, because
                    // lastX and lastY are updated after every move.
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    int left = ballImageView.getLeft() + dx;
                    int right = ballImageView.getRight() + dx;
                    int top = ballImageView.getTop() + dy;
                    int bottom = ballImageView.getBottom() + dy;
                    // Example: an 80 px wide ball at left 10, dragged by -30, would start at -20,
                    // so it is pinned to left 0 and right 80. The right and bottom edges are
                    // pinned to the device size in the same way.
                    if (left < 0) {
                        left = 0;
                        right = ballImageView.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = ballImageView.getHeight();
                    }
                    if (right > DeviceUtil.getDeviceWidth(activity)) {
                        right = DeviceUtil.getDeviceWidth(activity);
                        left = right - ballImageView.getWidth();
                    }
                    if (bottom > DeviceUtil.getDeviceHeight(activity)) {
                        bottom = DeviceUtil.getDeviceHeight(activity);
                        top = bottom - ballImageView.getHeight();
                    }
                    ballImageView.layout(left, top, right, bottom);
                    ballImageView.invalidate();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.i(TAG,"ACTION_UP");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ballImageView
                            .getLayoutParams();
                    // On release, fixed margins are set in the layout params; these replace the
                    // position set by layout() at the next layout pass.
                    layoutParams.setMargins(300, 600, 0, 0);
                    ballImageView.setLayoutParams(layoutParams);
                    break;
            }
            // Returning false leaves the events unconsumed, so the view's own touch handling, such
            // as its click listener, still runs.
            return false;
        }
    };
}
