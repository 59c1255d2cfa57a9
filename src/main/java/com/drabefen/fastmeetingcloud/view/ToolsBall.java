/*
 * Provides the floating tool ball shown during desktop sharing: a draggable show button that
 * expands into a row of tools. The tools are marking, new whiteboard, document, picture, camera
 * and whiteboard switching. Each tool first collapses the ball; most then check that the local
 * user is main speaker and that fewer than five whiteboards are open, before handing off to
 * ShareManager or starting an activity. The ball is dragged inside its parent, clamped to the
 * parent's bounds and to topRange, and its position is kept as layout margins when the finger
 * lifts. openLocalPicture and selectPhoto are called from outside with picked or captured images
 * and open them through MultiWhiteBroad.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MarkActivity;
import com.drabefen.fastmeetingcloud.activity.ThumbnailActivity;
import com.drabefen.fastmeetingcloud.dialog.SpeakDialog;
import com.drabefen.fastmeetingcloud.manager.ShareManager;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.MainUtil;
import com.drabefen.fastmeetingcloud.util.MediaUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.wbtech.ums.UmsAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 桌面分享时悬浮的工具球
 */

public class ToolsBall extends RelativeLayout implements View.OnClickListener {
    private ImageButton ibShow, ibHide, ibMark, ibNew, ibDoc, ibPicture, ibCamera, ibSwitch;
    private LinearLayout llTools;
    /**
     * Captured in onMeasure. setVerticalCenter and the drag listener both read it, so both need
     * the ball to be attached and measured first.
     */
    private ViewGroup parentLayout;

    /**
     * The constructor casts its Activity to this type, so the ball can only be created inside
     * HstMainMeetingActivity. Its whiteBoardFragment supplies the current whiteboard id.
     */
    private HstMainMeetingActivity activity;

    private MultiWhiteBroad multiWhiteBroad;
    /**
     * Smallest top coordinate allowed while dragging and on release; it is 0 until setTopRange is
     * called.
     */
    private int topRange = 0;

    // 是否可以标注
    private boolean isEnableMark = false;

    private final String TAG = "ToolsBall";
    private final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set by openCamera to the capture file and read by selectPhoto. It stays null until a camera
     * action passes its checks.
     */
    private Uri outputFileUri;

    public ToolsBall(Activity context) {
        super(context);
        this.activity = (HstMainMeetingActivity) context;

        initView();
        initData();
    }

    private void initView() {
        View ballView = LayoutInflater.from(activity).inflate(R.layout.ball_tools, null);

        ibShow = (ImageButton) ballView.findViewById(R.id.ib_show);
        ibHide = (ImageButton) ballView.findViewById(R.id.ib_hide);
        ibMark = (ImageButton) ballView.findViewById(R.id.ib_mark);
        ibNew = (ImageButton) ballView.findViewById(R.id.ib_new);
        ibDoc = (ImageButton) ballView.findViewById(R.id.ib_doc);
        ibPicture = (ImageButton) ballView.findViewById(R.id.ib_picture);
        ibCamera = (ImageButton) ballView.findViewById(R.id.ib_camera);
        ibSwitch = (ImageButton) ballView.findViewById(R.id.ib_switch);
        llTools = (LinearLayout) ballView.findViewById(R.id.ll_tools);

        addView(ballView);
    }

    private void initData() {
        ibShow.setOnClickListener(this);
        ibHide.setOnClickListener(this);
        ibMark.setOnClickListener(this);
        ibNew.setOnClickListener(this);
        ibDoc.setOnClickListener(this);
        ibPicture.setOnClickListener(this);
        ibCamera.setOnClickListener(this);
        ibSwitch.setOnClickListener(this);

        // Only the show button gets the drag listener, but it moves the whole ball, not just the
        // button.
        ibShow.setOnTouchListener(touchListener);

        multiWhiteBroad = MultiWhiteBroad.getInstance();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_show:
                zoomBall(true);
                break;
            case R.id.ib_hide:
                zoomBall(false);
                break;
            case R.id.ib_mark:
                // 进入标注页面前，判断用户是否是主讲人
                UmsAgent.onEvent(activity, "share_tool_mark");
                startMarkActivity();
                break;
            case R.id.ib_new:
                UmsAgent.onEvent(activity, "share_tool_whiteboard");
                openNewWhiteBoard();
                break;
            case R.id.ib_doc:
                UmsAgent.onEvent(activity, "share_tool_doc");
                startDocActivity();
                break;
            case R.id.ib_picture:
                UmsAgent.onEvent(activity, "share_tool_pic");
                sharePicture();
                break;
            case R.id.ib_camera:
                UmsAgent.onEvent(activity, "share_tool_takephoto");
                openCamera();
                break;
            case R.id.ib_switch:
                UmsAgent.onEvent(activity, "share_tool_switch");
                startWhiteBoardThumbnailActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Refreshed on every measure pass, because the parent is only known once the ball is
        // attached.
        parentLayout = (ViewGroup) getParent();

    }

    /**
     * true shows the tool row and hides the show button; false does the reverse.
     */
    private void zoomBall(boolean state) {
        if (state) { // 展示工具列表
            ibShow.setVisibility(View.GONE);
            llTools.setVisibility(View.VISIBLE);
        } else {     // 隐藏工具列表
            ibShow.setVisibility(View.VISIBLE);
            llTools.setVisibility(View.GONE);
        }
    }

    private void startMarkActivity() {
        zoomBall(false);

        // Either condition lets the user through, so a user who is not main speaker can still mark
        // after setEnableMark(true).
        if (!isEnableMark && !isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }

        // Marking needs an existing whiteboard, because the current board's id is passed to
        // MarkActivity.
        if (WhiteBoardManager.getWhiteBoardSize() < 1) {
            SnackbarUtils.showShort(R.id.cl_snakebar, R.string.no_white_board_mark, activity);
            return;
        }

        Intent intent = new Intent(activity, MarkActivity.class);
        intent.putExtra("whiteBoardId", activity.whiteBoardFragment.getCurrentWhiteBoard().getWhiteBoardId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    private void openNewWhiteBoard() {
        zoomBall(false);

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }

        // At most five whiteboards: with four open a new one is opened, and with five a snackbar
        // refuses.
        if (WhiteBoardManager.getWhiteBoardSize() >= 5) {
            SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), activity.getString(R.string.whiteBoardNum));
            return;
        }

        ShareManager.getInstance(activity).openNewWhiteBoard();
    }

    /**
     * 校验是否是主讲人
     */
    private boolean isMainSpeaker() {
        RoomUserInfo selfInfo = UserManager.GetInstance().GetLocalUser();
        // bDataState 2 is the only value counted as main speaker.
        if (selfInfo.bDataState == 2) {
            return true;
        } else {
            return false;
        }
    }

    private void startDocActivity() {
        zoomBall(false);

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }

        // Same main-speaker and five-board checks as openNewWhiteBoard, repeated for picture and
        // camera below.
        if (WhiteBoardManager.getWhiteBoardSize() >= 5) {
            SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), activity.getString(R.string.whiteBoardNum));
            return;
        }

        ShareManager.getInstance(activity).startDocActivity();
    }

    private void sharePicture() {
        zoomBall(false);

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }

        if (WhiteBoardManager.getWhiteBoardSize() >= 5) {
            SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), activity.getString(R.string.whiteBoardNum));
            return;
        }

        ShareManager.getInstance(activity).sharePicture();
    }

    private void openCamera() {
        zoomBall(false);

        if (!isMainSpeaker()) {
            showMainSpeakerDialog();
            return;
        }

        if (WhiteBoardManager.getWhiteBoardSize() >= 5) {
            SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), activity.getString(R.string.whiteBoardNum));
            return;
        }

        // The capture goes to the same file ShareManager.openCamera names; selectPhoto reads it.
        outputFileUri = Uri.fromFile(new File(SDUtils.getCacheDir(), PHOTO_FILE_NAME));
        ShareManager.getInstance(activity).openCamera();
    }

    private void startWhiteBoardThumbnailActivity() {
        zoomBall(false);

        // There is no speaker or count check here, but a current whiteboard is needed because its
        // id is read into the intent.
        Intent intent = new Intent(activity, ThumbnailActivity.class);
        intent.putExtra("currentId", activity.whiteBoardFragment.getCurrentWhiteBoard().getWhiteBoardId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }


    /**
     * 打开本地相册选择的图片
     *
     * @param selectedImageUri 所选图片的uri
     */
    public void openLocalPicture(Uri selectedImageUri) {

        // The picked uri is resolved to a file path first. An empty path or a non-image file stops
        // with a toast, and nothing is opened.
        String imagePath = MediaUtils.getImagePath(activity,selectedImageUri);

        // 校验所选择的图片是否可用
        if(TextUtils.isEmpty(imagePath)){
            ToastUtils.shortToast(activity,R.string.error_select_image);
            return;
        }
        if(!MediaUtils.isImageFile(imagePath)){
            ToastUtils.shortToast(activity,R.string.un_support_image_format);
            return;
        }

        // 图片选择正常，直接打开本地图片
        multiWhiteBroad.OpenFromLocal(imagePath);
    }

    /**
     * 选择拍摄图片
     */
    public void selectPhoto() {
        // outputFileUri is set by openCamera; without a capture started there is nothing to share.
        if (outputFileUri == null) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        String path = outputFileUri.getPath();
        if (TextUtils.isEmpty(path)) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        // The full-size capture is never shared; only this bitmap, recompressed below, is opened.
        Bitmap photo = MainUtil.compressImage(path, 150, 800, 480);
        if (photo == null) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        // 保存压缩过的图片到SD卡
        File photoFile = new File(SDUtils.getCacheDir(), "hst_" + System.currentTimeMillis() + ".jpg");
        // The JPEG is written at quality 80. The timestamp in the name gives each shared photo its
        // own file, so earlier copies are not overwritten.
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            photoFile.delete(); // a partly written photo is not shared
        }

        // A failed write leaves no file above, so the file's existence is the success check.
        if (!photoFile.exists()) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        // 直接打开压缩过的图片文件
        String filePath = photoFile.getPath();
        multiWhiteBroad.OpenFromLocal(filePath);

        // 删除原始的拍摄图片
        File file = new File(outputFileUri.getPath());
        if (file.exists()) {
            file.delete();
        }
    }

    public void setVerticalCenter() {
        // Assumes RelativeLayout parameters and a measured parent. The top margin is 30% of the
        // parent height using integer math, e.g. 1234 px gives 3702 / 10 = 370, and the left
        // margin is 16 px.
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.setMargins(16, parentLayout.getHeight() * 3 / 10, 0, 0);
        setLayoutParams(params);
    }

    /**
     * Drags the whole ball with the finger and tells a tap from a drag by how long the press
     * lasted.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        private int lastX;
        private int lastY;
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // Raw screen coordinates are used because the ball moves under the finger, so
                    // coordinates relative to the button would shift with each step.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves by the change since the last event; the new point is stored below, so
                    // the next move is relative to it.
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);

                    int left = getLeft() + dx;
                    int right = getRight() + dx;
                    int top = getTop() + dy;
                    int bottom = getBottom() + dy;

                    LogUtil.i(TAG, "onTouch left=" + getLeft() + " top=" + getTop() + " right=" + getRight() + " bottom=" + getBottom());

                    // Each edge is clamped while keeping the size, e.g. left 10 with dx -30 gives
                    // -20, clamped to 0 with right equal to the width. Right and bottom are
                    // checked last, so a ball larger than its parent is pinned to the right and
                    // bottom edges.
                    if (left < 0) {
                        left = 0;
                        right = getWidth();
                    }

                    if (top < topRange) {
                        top = topRange;
                        bottom = topRange + getHeight();
                    }

                    if (right > parentLayout.getWidth()) {
                        right = parentLayout.getWidth();
                        left = right - getWidth();
                    }

                    if (bottom > parentLayout.getHeight()) {
                        bottom = parentLayout.getHeight();
                        top = bottom - getHeight();
                    }

                    // layout() moves the view at once, but the next layout pass places it from its
                    // margins again. ACTION_UP therefore stores the position as margins.
                    layout(left, top, right, bottom);
                    invalidate();

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // 如果悬浮球需要贴片，在此处设置

                    LayoutParams params = (LayoutParams) getLayoutParams();
                    int y = getTop();
                    if (y < topRange) {
                        y = topRange;
                    }
                    // The left margin is reset to 16, so after release the ball returns to the
                    // left side horizontally. Only its vertical position is kept, held at or below
                    // topRange.
                    params.setMargins(16, y, 0, 0);
                    setLayoutParams(params);

                    // A press held over 200 ms counts as a drag, even without movement. The
                    // pressed state is cleared, and returning true consumes the up so the button's
                    // click, which opens the tools, does not fire. A shorter press falls through
                    // and clicks.
                    if (System.currentTimeMillis() - downTime > 200) {
                        ibShow.setPressed(false);

                        return true;
                    }

                    break;
                default:
                    break;
            }

            // Returning false on down and move lets the button see them too, so it shows its
            // pressed state.
            return false;
        }
    };

    /**
     * Takes effect on the next drag or release.
     */
    public void setTopRange(int topRange) {
        this.topRange = topRange;
    }

    /**
     * 显示主讲人对话框
     */
    private void showMainSpeakerDialog() {

        // A new SpeakDialog is built on each refusal.
        SpeakDialog dialog = new SpeakDialog(activity, R.style.inputRoomPasswordDialog);
        dialog.show();
    }

    /**
     * These setters only enable or disable the buttons; the action methods still run their own
     * checks.
     */
    public void setMarkBtnEnable(boolean flag) {
        ibMark.setEnabled(flag);
    }

    public void setNewBtnEnable(boolean flag) {
        ibNew.setEnabled(flag);
    }

    public void setDocBtnEnable(boolean flag) {
        ibDoc.setEnabled(flag);
    }

    public void setPictureBtnEnable(boolean flag) {
        ibPicture.setEnabled(flag);
    }

    public void setCameraBtnEnable(boolean flag) {
        ibCamera.setEnabled(flag);
    }

    /**
     * Read by startMarkActivity alongside the main-speaker check.
     */
    public void setEnableMark(boolean isEnableMark) {
        this.isEnableMark = isEnableMark;
    }
}
