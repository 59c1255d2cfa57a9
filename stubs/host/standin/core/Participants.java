/*
 * The far side of the meeting-core stand-in: a caller (a test or the start command, never the app)
 * acts here as the other participants of a MeetingStore room. Every action changes the room and
 * reaches the local app as the events the real meeting server would send.
 */
package standin.core;

import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.WFILELISTITEM;

import java.util.ArrayList;
import java.util.List;

import standin.store.MeetingStore;

public final class Participants {

    /** A chat message of a room; to 0 = everyone. */
    public static final class Message {
        public final long roomId;
        public final long from;
        public final long to;
        public final String text;

        Message(long roomId, long from, long to, String text) {
            this.roomId = roomId;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    private Participants() {
    }

    /** Joins a room as an attender; returns the new user id. */
    public static long join(long roomId, String nickName) {
        return join(roomId, nickName, RoomUserInfo.USERRIGHT_ATTENDER);
    }

    /** Joins with a right: 1 listener, 2 attender, 3 chair. */
    public static long join(long roomId, String nickName, int right) {
        return Meeting.enter(roomId, nickName, right);
    }

    public static void leave(long userId) {
        Meeting.leave(userId, false);
    }

    /** The server removes a user; the local user is told it was kicked. */
    public static void kick(long userId) {
        Meeting.leave(userId, true);
    }

    public static void chat(long userId, String text) {
        Meeting.chat(userId, 0, text);
    }

    public static void chat(long userId, long toUserId, String text) {
        Meeting.chat(userId, toUserId, text);
    }

    public static void audio(long userId, boolean on) {
        Meeting.audio(userId, userId, (byte) 0, (byte) (on ? 2 : 0));
    }

    public static void video(long userId, boolean on) {
        Meeting.video(userId, userId, (byte) 0, (byte) (on ? 2 : 0));
    }

    /** Takes the presenter role (from anyone holding it) or gives it up. */
    public static void presenter(long userId, boolean on) {
        Meeting.data(userId, userId, (byte) (on ? 2 : 0));
    }

    /** Applies for the presenter role; granted at once only when nobody presents. */
    public static void applyPresenter(long userId) {
        Meeting.data(userId, userId, (byte) 1);
    }

    /** Shares the screen; sharing makes the user presenter first. */
    public static void shareScreen(long userId, boolean on) {
        synchronized (Meeting.STORE) {
            MeetingStore.Room room = Meeting.roomOf(userId);
            if (on && room != null && Meeting.find(room, userId).bDataState != 2) {
                presenter(userId, true);
            }
            Meeting.vnc(userId, (byte) (on ? 2 : 0));
        }
    }

    /** The chair switches chat in a room on or off; the app sees OnRoomEnableChat. */
    public static void enableRoomChat(long roomId, boolean on) {
        synchronized (Meeting.STORE) {
            Meeting.STORE.room(roomId).enableChat = on;
            Meeting.deliver(roomId, n -> n.OnRoomEnableChat(on));
        }
    }

    /** The chair switches chat to everyone on or off; the app sees OnRoomEnablePubChat. */
    public static void enablePubChat(long roomId, boolean on) {
        synchronized (Meeting.STORE) {
            Meeting.STORE.room(roomId).enablePubChat = on;
            Meeting.deliver(roomId, n -> n.OnRoomEnablePubChat(on));
        }
    }

    /** The chair lets a user chat or forbids it; the app sees OnUserEnableChat. */
    public static void enableUserChat(long userId, boolean on) {
        synchronized (Meeting.STORE) {
            MeetingStore.Room room = Meeting.roomOf(userId);
            if (room != null) {
                Meeting.find(room, userId).bEnableChat = (byte) (on ? 1 : 0);
                Meeting.deliver(room.roomId, n -> n.OnUserEnableChat(userId, on));
            }
        }
    }

    /** The presenter's layout, as the app's own WndState sends it. */
    public static void wndState(long userId, RoomWndState state, RECORD_VIDEOITEMPOS[] positions) {
        Meeting.wnd(userId, state, positions, true);
    }

    /** Adds a document of some pages to a room folder (null = root); the app sees OnAddFile. */
    public static WFILELISTITEM addFile(long roomId, String parentGuid, String name, int pages) {
        return addItem(roomId, parentGuid, name, MeetingStore.FILE_DOC, pages);
    }

    /** Adds a folder to a room folder (null = root); the app sees OnAddDir. */
    public static WFILELISTITEM addFolder(long roomId, String parentGuid, String name) {
        return addItem(roomId, parentGuid, name, MeetingStore.FILE_DIR, 0);
    }

    private static WFILELISTITEM addItem(long roomId, String parentGuid, String name, long type, int pages) {
        synchronized (Meeting.STORE) {
            WFILELISTITEM item = Meeting.STORE.addFile(roomId, parentGuid, name, type, pages);
            if (item != null) {
                final WFILELISTITEM seen = Meeting.copy(item);
                if (type == MeetingStore.FILE_DOC) {
                    Meeting.deliver(roomId, n -> n.OnAddFile(seen));
                } else {
                    Meeting.deliver(roomId, n -> n.OnAddDir(seen));
                }
            }
            return item;
        }
    }

    /** Chat messages sent in a room so far, by anyone (the local user's too). */
    public static List<Message> messages(long roomId) {
        synchronized (Meeting.STORE) {
            List<Message> list = new ArrayList<>();
            for (Message m : Meeting.messages) {
                if (m.roomId == roomId) {
                    list.add(m);
                }
            }
            return list;
        }
    }

    /** The last layout a presenter sent in a room, or null. */
    public static RoomWndState lastWndState(long roomId) {
        synchronized (Meeting.STORE) {
            return Meeting.copy(Meeting.wndStates.get(roomId));
        }
    }

    /** A user present in any room (a copy of the server's record), or null. */
    public static RoomUserInfo user(long userId) {
        synchronized (Meeting.STORE) {
            MeetingStore.Room room = Meeting.roomOf(userId);
            return room == null ? null : Meeting.copy(Meeting.find(room, userId));
        }
    }

    /** The local app's user id in its room, 0 before it entered one. */
    public static long localUserId() {
        synchronized (Meeting.STORE) {
            return Meeting.roomId == 0 ? 0 : Meeting.localUserId;
        }
    }
}
