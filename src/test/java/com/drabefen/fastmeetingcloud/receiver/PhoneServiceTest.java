/*
 * Checks that a phone call interrupts the meeting's audio and that the audio returns when the call
 * ends. Setup enters the trial meeting. The test then adds a participant who sends audio, turns on
 * the local microphone, and steps the telephony state through ringing, off-hook and idle,
 * broadcasting the phone-state change each time. After every step it reads the local audio state
 * and whether Ann's audio is still received.
 */
package com.drabefen.fastmeetingcloud.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.drabefen.fastmeetingcloud.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.core.Participants;
import standin.core.ShadowConfDataContainer;
import standin.store.MeetingStore;

/** A phone call during a meeting: the meeting's audio stops and comes back afterwards. */
@RunWith(RobolectricTestRunner.class)
public class PhoneServiceTest {

    private AppHost host;

    @Before
    public void enterTrialMeeting() {
        MeetingStore.reset();
        host = Screens.home().click("btn_tryout");
    }

    /** The phone's call state changes: listeners hear it and PHONE_STATE is broadcast. */
    private void call(int state) {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The call state goes into the shadow first, so the state is already current when the
        // broadcast arrives.
        shadowOf(phone).setCallState(state, "5550100");
        host.broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Test
    public void phoneCallStopsMeetingAudioAndRestoresItAfter() {
        // Ann joins the store's first room, the one the trial meeting uses, and then starts
        // sending audio.
        long ann = Participants.join(MeetingStore.get().rooms.get(0).roomId, "Ann");
        Participants.audio(ann, true);
        host.click("iv_bottom_speech");
        long me = Participants.localUserId();
        // After the speech button is clicked, the local audio state reads 2; this is the baseline
        // for the call steps.
        assertEquals(2, Participants.user(me).audioChannel.bState);

        // Ringing already stops receiving Ann's audio, but the local state stays at 2. Only
        // answering, the off-hook state, moves it to 0.
        call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(ShadowConfDataContainer.receivesAudio(ann));
        assertEquals(2, Participants.user(me).audioChannel.bState);
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(0, Participants.user(me).audioChannel.bState);
        // Returning to idle brings back both the local state 2 and Ann's audio. Restoring relies
        // on the full ringing, off-hook, idle sequence.
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(2, Participants.user(me).audioChannel.bState);
        assertTrue(ShadowConfDataContainer.receivesAudio(ann));
    }
}
