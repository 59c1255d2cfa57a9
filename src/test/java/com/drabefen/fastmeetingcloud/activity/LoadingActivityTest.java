package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.store.MeetingStore;
import standin.web.Servers;

/** Joining by an invite link (ACTION_VIEW on LoadingActivity), as a guest or with an account. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private final MeetingStore store = MeetingStore.get();

    @Before
    public void setUp() {
        MeetingStore.reset();
        Servers.start();
    }

    private AppHost openLink(String link) {
        AppHost host = new AppHost().start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Waiting here means each test reads the room's users only after the join has gone
        // through.
        return host.waitFor("the meeting", () -> host.top() instanceof HstMainMeetingActivity);
    }

    @Test
    public void joinByInviteLinkAsGuestWithTheRoomPassword() {
        store.addRoom(0, "Link room", "bob").roomPassword = "abc";
        // The %20 in the link is decoded, so the stored nickname is "Guest Bo".
        openLink("fastmeeting://rid=100001/uname=Guest%20Bo/utype=2/rpwd=abc");
        assertEquals("Guest Bo", store.room(100001).users.get(0).strNickName);
    }

    @Test
    public void joinByInviteLinkWithAnAccountAndTheRoomPassword() {
        store.addAccount("alice", "pw", "Alice", 3);
        MeetingStore.Room room = store.addRoom(0, "Members room", "bob");
        // Verify mode 1 with the account among the members: this link gives the account's name and
        // password (upwd) with utype=1, where the guest link above uses utype=2.
        room.verifyMode = 1;
        room.members.add("alice");
        room.roomPassword = "r1";
        openLink("fastmeeting://rid=100001/uname=alice/upwd=pw/utype=1/rpwd=r1");
        assertEquals("alice", room.users.get(0).strUserName);
    }
}
