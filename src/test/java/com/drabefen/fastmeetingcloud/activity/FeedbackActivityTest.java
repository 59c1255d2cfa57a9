/*
 * Sends feedback from the settings tab and reads back what reached the FTP server. Each upload is
 * a zip under android/manual/<day>/ whose name starts with that day. It holds Report.xml with the
 * text and the day's log at log/<day>/log.txt. uploads lists every zip there, so a test compares
 * the list before and after sending to find its own upload. With no network the send stops at a
 * dialog. Text made only of an emoji ends in a failure message rather than a wait.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.fastmeetingcloud.fragment.SettingFragmentTest;
import com.drabefen.fastmeetingcloud.util.DateUtils;
import com.drabefen.fastmeetingcloud.util.Feedback;
import com.drabefen.fastmeetingcloud.util.LogUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zeroturnaround.zip.ZipUtil;

import standin.AppHost;
import standin.web.Servers;

/** Feedback from the settings tab: the report and the day's log go zipped to the FTP server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        SettingFragmentTest.prepare();
    }

    /**
     * Walks every level under android/manual, so the per-day folders are included; the try closes
     * the stream.
     */
    private static List<Path> uploads() throws Exception {
        try (Stream<Path> files = Files.walk(new File(Servers.ftpRoot(), "android/manual").toPath())) {
            return files.filter(p -> p.toString().endsWith(".zip")).collect(Collectors.toList());
        }
    }

    @Test
    public void feedbackUploadsReportAndLogsAndThanksTheUser() throws Exception {
        AppHost host = SettingFragmentTest.openSettings(AppHost.launch()).click("rl_feedback");
        host.type("edtTxt_feedback", "No sound \uD83C\uDFA4");
        // The counter counts UTF-16 chars: the 9 chars of "No sound " plus the emoji's 2 surrogate
        // chars make 11 of 400.
        assertTrue(host.screen().contains("11/400"));
        List<Path> before = uploads();

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Offline, Send shows the no-network title; the network is restored only after that dialog
        // is dismissed.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.click("btn_send");
        assertTrue(host.screen().contains(RuntimeEnvironment.getApplication().getString(
                com.drabefen.fastmeetingcloud.R.string.nonet_title)));
        host.click("btn_sure");
        shadowOf(cm).setActiveNetworkInfo(network);

        host.click("btn_send").waitFor("the thanks", () -> host.findOrNull("反馈已发送，感谢您的支持") != null);
        List<Path> added = uploads();
        added.removeAll(before);
        assertEquals(1, added.size());
        File zip = added.get(0).toFile();
        // The zip name starts with a 10-character date, and that date must also name its folder.
        String day = zip.getName().substring(0, 10);
        assertEquals(day, zip.getParentFile().getName());
        String report = new String(ZipUtil.unpackEntry(zip, "Report.xml"), StandardCharsets.UTF_8);
        // The emoji is dropped from the report, so the description keeps only "No sound ".
        assertTrue(report.contains("<desc>No sound </desc>"));
        assertTrue(ZipUtil.containsEntry(zip, "log/" + day + "/log.txt"));

        // Dismissing the thanks returns to the room list.
        host.click("btn_ok").top(RoomListActivity.class);
    }

    @Test
    public void logZipWithoutAReportStillHoldsTheDaysLog() {
        LogUtil.i("test", "a line");
        // zipLogFile on a bare activity, with no report written, still includes today's log that
        // the line above wrote to.
        File zip = new Feedback(Robolectric.buildActivity(Activity.class).get()).zipLogFile();
        assertTrue(ZipUtil.containsEntry(zip, "log/" + DateUtils.getCurrDate() + "/log.txt"));
    }

    @Test
    public void feedbackOfOnlyEmojiFailsInsteadOfWaiting() {
        AppHost host = SettingFragmentTest.openSettings(AppHost.launch()).click("rl_feedback");
        // The text is only the emoji, which the report drops. The send must end with the failure
        // message.
        host.type("edtTxt_feedback", "\uD83C\uDFA4").click("btn_send");
        host.waitFor("the failure", () -> host.findOrNull("反馈发送失败") != null);
    }
}
