/*
 * Checks crash handling across two starts of the app. An uncaught exception on a worker thread is
 * written to a crash file and its time is saved. The next launch posts a report to
 * /ums/postCrashInfo and records the file as sent. A native crash raised through
 * ShadowNativeCrashHelper must be zipped and uploaded by FTP at the next launch, with its flag
 * cleared. crashPosts and uploadedZips read what the servers received.
 */
package com.drabefen.fastmeetingcloud.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.util.AnalysisUtil;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.core.ShadowNativeCrashHelper;
import standin.store.MeetingStore;
import standin.web.Servers;

/** A crash is written to a file, and the next start reports it: Java crashes over HTTP, native ones by FTP. */
@RunWith(RobolectricTestRunner.class)
public class HstCrashHandlerTest {

    private Context app;

    @Before
    public void runningApp() {
        MeetingStore.reset();
        app = RuntimeEnvironment.getApplication();
        Screens.home();
    }

    private static List<String> crashPosts() {
        List<String> posts = new ArrayList<>();
        // The posts are copied under the store's lock, since new posts can arrive while waitFor
        // polls.
        synchronized (MeetingStore.get()) {
            for (String post : MeetingStore.get().umsPosts) {
                if (post.startsWith("/ums/postCrashInfo ")) {
                    posts.add(post);
                }
            }
        }
        return posts;
    }

    @Test
    public void javaCrashIsSavedAndPostedAtNextStart() throws Exception {
        // The exception escapes run, so it reaches the uncaught-exception handler on that thread.
        // join then returns only after the handler has finished.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("board list changed");
        });
        worker.start();
        worker.join();
        String crashFile = AnalysisUtil.getNewsCrashFilePath(app);
        assertTrue(new String(Files.readAllBytes(new File(crashFile).toPath()), "UTF-8").contains("board list changed"));
        assertNotEquals(-1, XmlUtil.getCrashTime(app));

        AppHost next = AppHost.launch();
        next.waitFor("the crash report", () -> crashPosts().size() == 1);
        String form = crashPosts().get(0);
        // The post is a form body. The text after "content=" (8 characters) is URL-decoded into
        // the JSON report.
        JSONObject report = new JSONObject(URLDecoder.decode(form.substring(form.indexOf("content=") + 8), "UTF-8"));
        // crashAddress must hold the exception's simple class name, and crashFile the path written
        // before.
        assertEquals("IllegalStateException", report.getString("crashAddress"));
        assertEquals(crashFile, report.getString("crashFile"));
        next.waitFor("the report recorded as sent", () -> crashFile.equals(XmlUtil.getPostCrashFileName(app)));
    }

    /** The crash zips on the FTP server, in its per-day folders. */
    private static List<String> uploadedZips() {
        List<String> zips = new ArrayList<>();
        File[] days = new File(Servers.ftpRoot(), "android/crash").listFiles();
        // A missing crash folder yields no days rather than a null array.
        for (File day : days != null ? days : new File[0]) {
            for (String name : day.list()) {
                zips.add(name);
            }
        }
        return zips;
    }

    @Test
    public void nativeCrashIsUploadedByFtpAtNextStart() throws Exception {
        assertTrue(ShadowNativeCrashHelper.crash("signal 11 in the video decoder"));
        // The count before launch is kept, so zips already in the FTP root from earlier tests are
        // not counted.
        int before = uploadedZips().size();
        AppHost.launch().waitFor("the crash zip on the FTP server", () -> uploadedZips().size() == before + 1);
        assertTrue(uploadedZips().stream().allMatch(name -> name.endsWith(".zip")));
        assertFalse(XmlUtil.getNativeCrashFlag(app));
    }

    @Test
    public void crashFolderIsMadeWhenFirstAskedFor() {
        // getCrashDir must create the folder when asked, not only return its path.
        assertTrue(new File(SDUtils.getCrashDir()).isDirectory());
    }
}
