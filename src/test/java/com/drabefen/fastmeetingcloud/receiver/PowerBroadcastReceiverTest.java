/*
 * Checks that a shutdown broadcast during the trial meeting destroys the meeting activity and
 * requests a kill of the app's own process. The activity is captured before the broadcast so its
 * destroyed flag can still be read afterwards, and ShadowProcess.wasKilled reports whether a kill
 * was asked for this pid.
 */
package com.drabefen.fastmeetingcloud.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import standin.AppHost;
import standin.store.MeetingStore;

/** The power receiver ends the meeting and the process; Robolectric's Process only records the kill. */
@RunWith(RobolectricTestRunner.class)
public class PowerBroadcastReceiverTest {

    @Test
    public void shutdownEndsMeetingAndProcess() {
        MeetingStore.reset();
        AppHost host = Screens.home().click("btn_tryout");
        HstMainMeetingActivity meeting = host.top(HstMainMeetingActivity.class);

        host.broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        assertTrue(meeting.isDestroyed());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
