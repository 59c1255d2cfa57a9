package com.drabefen.fastmeetingcloud.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.WhiteBoardManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.core.Participants;

/** A picture from the gallery and a camera photo shared onto boards. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    private AppHost host;
    private HstMainMeetingActivity main;

    @Before
    public void enterTrialMeetingAsPresenter() {
        host = Screens.freshTrialMeeting();
        // Presenter rights are granted first, because the share actions below are tested as
        // presenter.
        Participants.presenter(Participants.localUserId(), true);
        main = host.settle().top(HstMainMeetingActivity.class);
    }

    /** The last intent the app sent to another app: the gallery or the camera. */
    private Intent lastExternal() {
        // Throws an index error if nothing has been sent to another app yet.
        return host.external.get(host.external.size() - 1);
    }

    /**
     * Delivers the result straight to the meeting activity, as if the other app had returned.
     * settle() lets the app act on it.
     */
    private void reply(Intent request, int result, Intent data) {
        shadowOf(main).receiveResult(request, result, data);
        host.settle();
    }

    private static void writePicture(String path, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A 64x48 image compressed at quality 90. Only the file's format matters, not its
            // pixels.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
    }

    @Test
    public void sharesGalleryPictureAndCameraPhotoOntoBoards() throws IOException {
        host.click("btn_bottom_share").click("tv_share_picture");
        Intent gallery = lastExternal();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.png");
        writePicture(picture.getPath(), Bitmap.CompressFormat.PNG);
        reply(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The board title is the file name followed by its page count, here page 1 of 1.
        assertTrue(host.screen(), host.screen().contains("holiday.png(1/1)"));

        host.click("ib_show").click("ib_camera");
        Intent camera = lastExternal();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the path the app passed in EXTRA_OUTPUT. The test writes the photo
        // there, then replies with no data.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(photo.getPath(), Bitmap.CompressFormat.JPEG);
        reply(camera, Activity.RESULT_OK, null);
        assertEquals(2, WhiteBoardManager.getWhiteBoardSize());
        // A photo board is named hst_, then digits, then .jpg.
        assertTrue(host.screen(), host.screen().matches("(?s).*hst_\\d+\\.jpg\\(1/1\\).*"));
        // The photo file must be deleted once it is on a board.
        assertFalse(new File(photo.getPath()).exists());
    }

    @Test
    public void unusablePicturesAndPhotosOpenNoBoard() throws IOException {
        host.click("ib_show").click("ib_picture");
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        // Valid PNG content under a .txt name is still rejected, so the check goes by the name,
        // not the content.
        writePicture(notes.getPath(), Bitmap.CompressFormat.PNG);
        reply(lastExternal(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertTrue(host.screen(), host.screen().contains("不支持的图片格式"));
        host.click("ib_show").click("ib_picture");
        // A content Uri the app cannot read must end in the failure message, not a board.
        reply(lastExternal(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://elsewhere/7")));
        assertTrue(host.screen(), host.screen().contains("选择图片失败"));

        host.click("ib_show").click("ib_camera");
        reply(lastExternal(), Activity.RESULT_CANCELED, null);
        // A cancelled camera, like the two rejected pictures, adds no board.
        assertEquals(0, WhiteBoardManager.getWhiteBoardSize());
    }
}
