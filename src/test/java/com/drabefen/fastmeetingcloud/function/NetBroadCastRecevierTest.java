/*
 * Drives the trial meeting through connectivity changes and checks the text the screen shows after
 * each one. Each test enters the trial meeting from the home screen. The network helper then sets
 * Robolectric's active network and broadcasts the connectivity action to that host, so the app
 * reacts to the new state as it would on a device. Order matters within a test, because each
 * broadcast is judged against whatever the previous one left on screen.
 */
package com.drabefen.fastmeetingcloud.function;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AppHost;
import standin.store.MeetingStore;

/** Network changes during a meeting: no network, Wi-Fi, and mobile data with the Wi-Fi-only video setting. */
@RunWith(RobolectricTestRunner.class)
public class NetBroadCastRecevierTest {

    private AppHost host;

    @Before
    public void enterTrialMeeting() {
        // Resetting the store before entering gives every test the same meeting data.
        MeetingStore.reset();
        host = Screens.home().click("btn_tryout");
    }

    /**
     * A negative type means no network: the active network info becomes null. Any other type is
     * installed as a connected network of that type, so TYPE_WIFI gives a connected Wi-Fi network.
     */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow does not notify anyone by itself. This broadcast is what lets the
        // app notice the new network.
        host.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void lostNetworkWarnsUntilWifiReturns() {
        network(-1);
        // Passing the screen text as the assertion message prints what was shown if the check
        // fails.
        assertTrue(host.screen(), host.screen().contains("网络不可用，请检查网络设置"));
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(host.screen(), host.screen().contains("网络不可用"));
        // The receive-video setting is left unchanged here, and in that case switching to mobile
        // data must bring up no mobile-data notice.
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(host.screen(), host.screen().contains("移动数据"));
    }

    @Test
    public void mobileDataWithWifiOnlyVideoOffersToLeave() {
        // The receive-video value 1 is stored before the network changes, so it is already in
        // place when the mobile-data broadcast arrives.
        XmlUtil.setReceiveVideo(RuntimeEnvironment.getApplication(), 1);
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(host.screen(), host.screen().contains("当前使用移动数据网络"));
        // Leaving from the notice must end on the join-meeting screen, and top(...) is the check
        // for that.
        host.click("退出会议");
        host.top(JoinMeetingActivity.class);
    }
}
