/*
 * Starts the meeting screen's sharing actions (new whiteboard, document list, image picker,
 * camera) and turns a picked or captured image into a whiteboard through MultiWhiteBroad.
 * getInstance must first be called with a HstMainMeetingActivity, because every method uses the
 * static activity it stores. openCamera records outputFileUri and selectPhoto reads it once the
 * capture returns, so the two must run in that order. openLocalPicture handles the Uri returned by
 * the picker. Results arrive in the activity's onActivityResult under the request codes passed
 * here.
 */
package com.drabefen.fastmeetingcloud.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.DocActivity;
import com.drabefen.fastmeetingcloud.function.CameraInstance;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.MainUtil;
import com.drabefen.fastmeetingcloud.util.MediaUtils;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareManager {
    private static MultiWhiteBroad multiWhiteBroad = MultiWhiteBroad
            .getInstance();

    /**
     * Replaced on every getInstance call, so the shared instance always acts on the activity
     * passed most recently.
     */
    private static HstMainMeetingActivity activity;

    /**
     * Set by openCamera and read by selectPhoto; while it is still null, selectPhoto reports a
     * failed photo.
     */
    private static Uri outputFileUri;

    /**
     * Request code for the DocActivity result, so the meeting activity can tell that result apart
     * from the picture results.
     */
    public static final int REQUEST_CODE_DOC = 100;

    private static ShareManager instance;

    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    public static ShareManager getInstance(Activity act) {
        // The cast throws ClassCastException for any activity that is not a
        // HstMainMeetingActivity, before the instance is created.
        activity = (HstMainMeetingActivity) act;

        if (instance == null) {
            instance = new ShareManager();
        }

        return instance;
    }

    /**
     * 打开新白板
     *
     */
    public void openNewWhiteBoard() {
        // 1. 创建并打开新白板
        long wbId = multiWhiteBroad.OpenNew();

        // 2. 选择新创建的白板
        multiWhiteBroad.SelectWB(wbId);

        // 3. 切换到白板界面
        activity.switchMainScreen(Constant.STATE_MAIN_WHITE);
    }

    /**
     * 打开文档列表
     *
     */
    public void startDocActivity() {
        // Started for a result with REQUEST_CODE_DOC, so the chosen document comes back to the
        // meeting activity.
        Intent intentLocal = new Intent(activity, DocActivity.class);
        activity.startActivityForResult(intentLocal, REQUEST_CODE_DOC);
        activity.overridePendingTransition(R.anim.activity_translate6,
                R.anim.activity_translate5);
    }

    /**
     * 图片共享
     *
     */
    public void sharePicture() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");

        // 判断Android版本，若大于等于4.4版本，则使用新API
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Both actions return a Uri to onActivityResult under SELECT_PIC_BY_PICK_PHOTO, and
            // that Uri is what openLocalPicture takes.
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }

        /* 取得相片后返回本画面 */
        activity.startActivityForResult(intent, Constant.SELECT_PIC_BY_PICK_PHOTO);
        activity.overridePendingTransition(R.anim.activity_translate6,
                R.anim.activity_translate5);

    }

    /**
     * 打开摄像头
     *
     */
    public void openCamera() {
        // Without an SD card the method returns early, and outputFileUri keeps whatever value it
        // had before.
        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(activity, R.string.no_sd_card);
            return;
        }

        // The meeting's own camera instance is closed before the capture app is started.
        CameraInstance.getInstance().closeCamera();

        System.gc();

        // The name is fixed, so each capture overwrites the same temp file in the cache directory.
        File file = new File(SDUtils.getCacheDir(), PHOTO_FILE_NAME);
        outputFileUri = Uri.fromFile(file);

        try {
        	Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the capture app to write the full image to this Uri, where
            // selectPhoto later reads it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            activity.startActivityForResult(intent, Constant.SELECT_PIC_BY_TACK_PHOTO);
            activity.overridePendingTransition(R.anim.activity_translate6,
                    R.anim.activity_translate5);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles ACTION_IMAGE_CAPTURE.
            e.printStackTrace();
            ToastUtils.shortToast(activity, R.string.uknowError);
        }
    }

    public void openLocalPicture(final Uri uri) {
        // An empty or null path means the Uri could not be turned into a file path, so nothing is
        // opened.
        String filePath = MediaUtils.getImagePath(activity, uri);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.shortToast(activity, R.string.error_select_image);
            return;
        }

        // 判断该文件是否是图像，不是则弹出失败的提示框
        if (!MediaUtils.isImageFile(filePath)) {
            ToastUtils.shortToast(activity, R.string.un_support_image_format);
            return;
        }

        // The picked file is opened as a whiteboard directly from its own path, with no copy made.
        multiWhiteBroad.OpenFromLocal(filePath);
    }

    public void selectPhoto() {
        // Null when openCamera never got as far as recording the capture Uri.
        if (outputFileUri == null) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        String filePath = outputFileUri.getPath();
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        // A null bitmap means the captured file could not be decoded into an image, and that is
        // reported as a failed photo.
        Bitmap photoBitmap = MainUtil.compressImage(filePath, 150, 800, 480);

        if (photoBitmap == null) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        // The timestamp in the name gives each accepted photo its own file, separate from the
        // reused temp capture file.
        File output = new File(SDUtils.getCacheDir(), "hst_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(output)) {

            // The photo is re-encoded as JPEG at quality 80, and that copy is what the whiteboard
            // opens.
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            output.delete(); // a partly written photo is not opened
        }

        // A failed write leaves no file above, so the existence check here is what stops a
        // missing or partial file from reaching the whiteboard.
        if (!output.exists()) {
            ToastUtils.shortToast(activity, R.string.faile_pictured);
            return;
        }

        filePath = output.getPath();

        // The whiteboard opens the recompressed copy, so the original capture can be deleted next.
        multiWhiteBroad.OpenFromLocal(filePath);

        // 移除已拍摄的图片
        File removeFile = new File(outputFileUri.getPath());

        // outputFileUri is not reset here, so it still points at the deleted file afterwards.
        if (removeFile.exists()) {
            removeFile.delete();
        }
    }

}
