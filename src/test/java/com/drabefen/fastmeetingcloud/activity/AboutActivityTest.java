/*
 * Drives the About screen, reached from the settings tab, through AppHost. It checks the version
 * label, and checks the privacy link and the service-phone call through the intents they send out
 * of the app. It also covers the update check with and without a network, and the update offer
 * shown when the home screen starts. Intents that leave the app are read from host.external,
 * newest last, through lastExternal. In the last two tests Servers.setLatestVersion is called
 * before AppHost.launch, so the check at start already sees version 99.0. Its boolean decides
 * whether putting the update off keeps the app running.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.drabefen.fastmeetingcloud.fragment.SettingFragmentTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AppHost;
import standin.web.Servers;
import standin.web.UmsApi;

/** About: version, privacy page, service phone, update check and download; the update check at the home screen's start. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        // Every test here starts from the state that SettingFragmentTest.prepare leaves, the same
        // state the settings tests use.
        SettingFragmentTest.prepare();
    }

    /**
     * Returns the newest intent that left the app. A caller must have caused at least one first;
     * with none, the index is -1 and get throws.
     */
    private static Intent lastExternal(AppHost host) {
        return host.external.get(host.external.size() - 1);
    }

    @Test
    public void aboutShowsVersionOpensPrivacyPageAndCallsServiceOnlyWithSim() {
        AppHost host = SettingFragmentTest.openSettings(AppHost.launch()).click("rl_about");
        assertTrue(host.screen().contains("V3.10.3.1"));

        host.click("btn_privacy");
        assertEquals(Intent.ACTION_VIEW, lastExternal(host).getAction());
        assertEquals("http://www.vendor.example/Privacy.html", lastExternal(host).getDataString());

        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // With the SIM absent, confirming the call leads to the no-SIM message instead of a call.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        host.click("rl_service_phone").click("btn_sure");
        assertTrue(host.screen().contains("未检测到可用的SIM卡，无法拨打电话"));
        // Once the SIM is ready, the same row first asks for confirmation. Only the confirm sends
        // ACTION_CALL with the tel: URI.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        host.click("rl_service_phone");
        assertTrue(host.screen().contains("确定拨打客服电话:4000000000?"));
        host.click("btn_sure");
        assertEquals(Intent.ACTION_CALL, lastExternal(host).getAction());
        assertEquals("tel:4000000000", lastExternal(host).getDataString());
    }

    @Test
    public void checkForUpdatesSaysLatestOrFailsWithoutNetwork() {
        AppHost host = SettingFragmentTest.openSettings(AppHost.launch()).click("rl_about");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is kept so it can be put back after the offline check. Setting it to
        // null makes the app see no connection, so the check fails with a message.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.click("rl_check_upgrade").waitForText("检查更新失败，请稍后重试").click("btn_ok");
        shadowOf(cm).setActiveNetworkInfo(network);
        // Back online, the check finds no newer version, so the red dot in About stays invisible.
        host.click("rl_check_upgrade").waitForText("当前已是最新版本");
        assertEquals(View.INVISIBLE, host.find("iv_upgrade_red_point").getVisibility());
    }

    @Test
    public void newVersionIsOfferedAtHomeAndInAboutThenDownloadedAndInstalled() throws Exception {
        // Set before launch so the check that runs when home starts already sees the newer
        // version. True makes the update optional, since Later leaves home running here.
        Servers.setLatestVersion("99.0", true);
        AppHost host = AppHost.launch();
        host.waitFor("the update offer at start", () -> host.findOrNull("btn_update_now") != null);
        // Putting the update off leaves home on top, and the red dot in About is then visible.
        host.click("btn_update_later").top(JoinMeetingActivity.class);
        SettingFragmentTest.openSettings(host).click("rl_about");
        assertEquals(View.VISIBLE, host.find("iv_upgrade_red_point").getVisibility());

        // With the storage removed, Update now stops at the no-storage-card message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        host.click("rl_check_upgrade").waitForText("99.0").click("btn_update_now");
        assertTrue(host.screen().contains("未检测到存储卡"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Counts the intents that have left the app so far. The download is finished once one more
        // appears, which is the installer.
        int before = host.external.size();
        host.click("rl_check_upgrade").waitForText("99.0").click("btn_update_now")
                .waitFor("the installer", () -> host.external.size() > before);
        // The download is saved as fsmeeting.apk at the storage root and must match the bytes
        // UmsApi serves for 99.0. The installer intent points at that file with the
        // package-archive type.
        File apk = new File(Environment.getExternalStorageDirectory(), "fsmeeting.apk");
        assertArrayEquals(UmsApi.apk("99.0"), Files.readAllBytes(apk.toPath()));
        assertEquals(Uri.fromFile(apk), lastExternal(host).getData());
        assertEquals("application/vnd.android.package-archive", lastExternal(host).getType());
        // Starting the installer leaves About on top.
        host.top(AboutActivity.class);
    }

    @Test
    public void mandatoryUpdateAtHomeStartClosesTheAppWhenPutOff() {
        // False makes the update mandatory: putting it off closes every screen, so host.top() is
        // null.
        Servers.setLatestVersion("99.0", false);
        AppHost host = AppHost.launch();
        host.waitFor("the update offer at start", () -> host.findOrNull("btn_update_later") != null);
        host.click("btn_update_later");
        assertNull(host.top());
    }
}
