/*
 * Exercises chat in the trial meeting through the screen and the participant helper. Setup enters
 * the trial room and adds Bob. Tests type and click through AppHost, then read sent messages back
 * from Participants.messages in send order. Incoming chat and changes to chat rights are fed
 * through Participants and followed by settle, so the screen reflects them before any check. The
 * badge helper finds the unread counter by its position in the layout, not by an id.
 */
package com.drabefen.fastmeetingcloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.Screens;
import com.drabefen.fastmeetingcloud.view.BadgeView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.core.Participants;
import standin.store.MeetingStore;

/** Chat in the trial meeting: sending, the @-picker and its search, receiving, the badge, chat rights. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static final long ROOM = 900001;
    private AppHost host;
    private long bob;

    @Before
    public void enterTrialMeeting() {
        MeetingStore.reset();
        host = Screens.trialMeeting();
        bob = Participants.join(ROOM, "Bob");
        host.settle();
    }

    @Test
    public void sendToEveryone() {
        // Everything happens in one chain: open chat, type into the input, send.
        host.click("iv_bottom_chat").type("chat_sendmessage", "hello all").click("iv_send");
        List<Participants.Message> sent = Participants.messages(ROOM);
        assertEquals(1, sent.size());
        assertEquals("hello all", sent.get(0).text);
        // A recipient of 0 is what the test expects for a message sent to everyone.
        assertEquals(0, sent.get(0).to);
        assertTrue(host.screen().contains("我对所有人说"));
    }

    @Test
    public void atPickerAndSearchPutTheNameIntoTheMessage() {
        Participants.join(ROOM, "Carol");
        // Typing a lone "@" opens the user picker instead of staying in the input.
        host.settle().click("iv_bottom_chat").type("chat_sendmessage", "@");
        host.top(ChatUserActivity.class);
        host.clickItem("popup_list", 2); // everyone, me, Bob, Carol
        // Picking Bob writes "@Bob " into the input, with a trailing space, in place of the "@".
        assertEquals("@Bob ", host.<TextView>find("chat_sendmessage").getText().toString());
        host.click("iv_send");

        // The second round goes through search. "Car" filters Bob out, and the search list still
        // starts with the everyone row, so Carol is item 1.
        host.type("chat_sendmessage", "@").click("layout_nav_right");
        host.top(ChatSearchActivity.class);
        host.type("et_serach", "Car").click("iv_search");
        assertFalse(host.screen().contains("Bob"));
        host.clickItem("list_search", 1); // everyone, Carol
        host.click("iv_send");
        List<Participants.Message> sent = Participants.messages(ROOM);
        assertEquals("@Bob ", sent.get(0).text);
        assertEquals("@Carol ", sent.get(1).text);
        // A mention changes only the text; the message is still addressed to everyone.
        assertEquals(0, sent.get(0).to);
        // the history shown on coming back says what was sent
        String history = host.back().click("iv_bottom_chat").screen();
        // Splitting on the phrase gives one more piece than it has matches; for example "x P y P
        // z" splits into 3 pieces, which means 2 matches, one for each sent message.
        assertEquals(history, 2, history.split("我对所有人说").length - 1);
    }

    @Test
    public void receivedMessagesCountOnTheBadgeUntilChatOpens() {
        // Two messages arrive before chat is opened, so the badge must read "2".
        Participants.chat(bob, "one");
        Participants.chat(bob, "two");
        host.settle();
        BadgeView badge = badge();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        host.click("iv_bottom_chat");
        assertTrue(host.screen().contains("Bob对所有人说"));
        assertTrue(host.screen().contains("two"));
        // Opening chat hides the badge. A message that arrives while chat is open shows in the
        // chat, and the badge stays hidden after going back.
        assertEquals(View.GONE, badge.getVisibility());
        Participants.chat(bob, "three");
        host.settle();
        assertTrue(host.screen().contains("three"));
        host.back();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The badge sits beside the chat button in the frame that BadgeView puts around it. */
    private BadgeView badge() {
        return (BadgeView) ((ViewGroup) host.find("iv_bottom_chat").getParent()).getChildAt(1);
    }

    @Test
    public void chatRightsSwitchTheInputOffAndOn() {
        host.click("iv_bottom_chat").type("chat_sendmessage", "hi");
        assertTrue(canWrite() && host.find("iv_send").isEnabled());
        // A room-wide ban disables both the input and the send button and shows the ban text.
        Participants.enableRoomChat(ROOM, false);
        host.settle();
        assertFalse(canWrite() || host.find("iv_send").isEnabled());
        assertTrue(host.screen().contains("聊天已被禁止"));
        // public chat on again does not lift the room-wide ban
        Participants.enablePubChat(ROOM, true);
        host.settle();
        assertFalse(canWrite());
        Participants.enableRoomChat(ROOM, true);
        host.settle();
        assertTrue(canWrite());
        assertFalse(host.screen().contains("聊天已被禁止"));

        // This is a ban on the local user only. Reopening chat must keep the input off, so the
        // state is applied when chat opens, not just at the moment of change.
        Participants.enableUserChat(Participants.localUserId(), false);
        host.settle();
        assertFalse(canWrite());
        host.back().click("iv_bottom_chat");
        assertFalse(canWrite());
        Participants.enableUserChat(Participants.localUserId(), true);
        host.settle();
        assertTrue(canWrite());
    }

    /**
     * Only the input's enabled flag is read here; the send button is checked separately where
     * needed.
     */
    private boolean canWrite() {
        return host.find("chat_sendmessage").isEnabled();
    }
}
