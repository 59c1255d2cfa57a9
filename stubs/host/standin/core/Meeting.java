/*
 * Stand-in for the native meeting core's session and the meeting server's room logic: who is in
 * which room of the MeetingStore, the local user's session, and the MeetingRoomConfStateNotify
 * events the local app receives. All stand-in state is guarded by the store's monitor; callbacks
 * are posted to the main looper and run only if still wanted when they run.
 */
package standin.core;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.store.MeetingStore;

final class Meeting {
    static final MeetingStore STORE = MeetingStore.get();
    /** Result of join(): the room password is missing or wrong. */
    static final int NEED_PASSWORD = -1;

    /** Room chosen by setCurrentRoomInfoByRoomID. */
    static long currentRoomId;
    /** Room the local user is in (0 = none) and the local user's id. */
    static long roomId;
    static long localUserId;
    static MeetingRoomConfStateNotify roomNotify;
    static int roomNotifyId;
    /** True from InitComplete until the session ends: room events go to roomNotify. */
    static boolean started;
    /** Changes whenever the local session ends; pending room events of an older one are dropped. */
    static int session;
    /** Users seen in the room who have left, kept for GetUser. */
    static final Map<Long, RoomUserInfo> departed = new HashMap<>();
    static final List<Participants.Message> messages = new ArrayList<>();
    static final Map<Long, RoomWndState> wndStates = new HashMap<>();
    private static int lastId;

    private Meeting() {
    }

    /** The native process starts: the previous local user drops out, all core state is new. */
    static void processStart() {
        synchronized (STORE) {
            leaveLocal();
            currentRoomId = roomId = localUserId = 0;
            roomNotify = null;
            roomNotifyId = 0;
            departed.clear();
            messages.clear();
            wndStates.clear();
            ShadowConfConfig.reset();
            ShadowConfDataContainer.reset();
            ShadowVideoRenderManager.reset();
            ShadowMultiWhiteBroad.reset();
            ShadowVncViewMP.reset();
            ShadowVideoDevice.reset();
            ShadowNativeCrashHelper.reset();
        }
    }

    static int nextId() {
        synchronized (STORE) {
            return ++lastId;
        }
    }

    /** Posts r to the main looper; it runs only if alive (checked under the lock) still holds then. */
    static void post(final BooleanSupplier alive, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                synchronized (STORE) {
                    ok = alive.getAsBoolean();
                }
                if (ok) {
                    r.run();
                }
            }
        });
    }

    /** Sends an event to the local app if its meeting screen is running in this room. */
    static void deliver(long room, final Consumer<MeetingRoomConfStateNotify> event) {
        synchronized (STORE) {
            if (!started || roomId != room || roomNotify == null) {
                return;
            }
            final MeetingRoomConfStateNotify notify = roomNotify;
            final int s = session;
            post(() -> session == s, () -> event.accept(notify));
        }
    }

    // ---- entering and leaving ----

    /** Checks the cached login against the store and puts the local user into the room. */
    static int join() {
        synchronized (STORE) {
            LoginParam login = ShadowConfDataContainer.login;
            long rid = currentRoomId != 0 ? currentRoomId : login.dwLoginRoomID;
            MeetingStore.Room room = STORE.room(rid);
            if (room == null) {
                return ProtocolError.WPROTOCOL_RESULT_ROOMNOTFOUND;
            }
            MeetingStore.Account account = null;
            if (login.nUserLoginType == 1) {
                account = STORE.account(login.strLastUserName);
                if (account == null || account.password == null || !account.password.equals(login.strUserPassword)) {
                    return ProtocolError.WPROTOCOL_RESULT_PASSWORDERROR;
                }
            }
            boolean creator = account != null && account.userName.equals(room.creator);
            if (room.verifyMode != 3 && account == null
                    || room.verifyMode == 1 && !creator && !room.members.contains(account.userName)) {
                return ProtocolError.WPROTOCOL_RESULT_ACCESSDENIED;
            }
            MeetingStore.Account owner = STORE.account(room.creator);
            long now = System.currentTimeMillis();
            if (owner != null && (owner.productEnd != 0 && owner.productEnd < now || owner.productStart > now)) {
                return ProtocolError.WPROTOCOL_RESULT_MEETING_ARRIVE;
            }
            if (room.maxUsers > 0 && room.users.size() >= room.maxUsers) {
                return ProtocolError.WPROTOCOL_RESULT_ROOMOVERFLOW;
            }
            String pw = login.strRoomPassword;
            boolean chair = creator || !empty(room.chairPassword) && room.chairPassword.equals(pw);
            if (!empty(room.roomPassword) && !room.roomPassword.equals(pw) && !chair) {
                return NEED_PASSWORD;
            }
            long uid = account != null ? account.userId : STORE.newUserId();
            if (find(room, uid) != null && !(uid == localUserId && room.roomId == roomId)) {
                return ProtocolError.WPROTOCOL_RESULT_USEREXISTED;
            }
            String nick = account == null ? login.strLastNickName
                    : !empty(account.nickName) ? account.nickName : account.userName;
            leaveLocal();
            RoomUserInfo me = newUser(uid, account != null ? account.userName : "",
                    nick != null ? nick : String.valueOf(uid), chair ? 3 : 2);
            me.TerminalType = RoomUserInfo.TERMINAL_MOBILE;
            room.users.add(me);
            departed.clear();
            roomId = room.roomId;
            localUserId = uid;
            return 0;
        }
    }

    /** The local user leaves its room and its meeting ends. */
    static void leaveLocal() {
        synchronized (STORE) {
            MeetingStore.Room room = STORE.room(roomId);
            RoomUserInfo me = room != null ? find(room, localUserId) : null;
            if (me != null) {
                room.users.remove(me);
                me.bUserState = RoomUserInfo.USER_OFFLINE;
                departed.put(me.dwUserID, me);
            }
            started = false;
            session++;
            roomId = 0;
            ShadowVideoRenderManager.reset();
            ShadowMultiWhiteBroad.clearBoards();
            ShadowVncViewMP.reset();
        }
    }

    static RoomUserInfo newUser(long uid, String userName, String nickName, int right) {
        RoomUserInfo u = new RoomUserInfo();
        u.dwUserID = uid;
        u.strUserName = userName;
        u.strNickName = nickName;
        u.bUserState = RoomUserInfo.USER_ONLINE;
        u.bUserRight = (byte) right;
        u.bEnableChat = 1;
        u.TerminalType = RoomUserInfo.TERMINAL_DESKTOP;
        u.audioChannel.bID = 0;
        u.audioChannel.bHasAudio = 1;
        VideoChannel video = new VideoChannel();
        video.bID = 0;
        video.bHasVideo = 1;
        u.vclmgr.addChannel(video);
        return u;
    }

    /** A far-side participant enters; the app sees OnUserEnter. */
    static long enter(long rid, String nickName, int right) {
        synchronized (STORE) {
            MeetingStore.Room room = STORE.room(rid);
            if (room == null) {
                throw new IllegalArgumentException("no room " + rid);
            }
            final RoomUserInfo u = newUser(STORE.newUserId(), "", nickName, right);
            room.users.add(u);
            final RoomUserInfo seen = copy(u);
            deliver(rid, n -> n.OnUserEnter(seen));
            return u.dwUserID;
        }
    }

    /** A far-side participant leaves (or is kicked); the local user kicked gets OnUserKicked. */
    static void leave(final long uid, boolean kicked) {
        synchronized (STORE) {
            MeetingStore.Room room = roomOf(uid);
            if (room == null) {
                return;
            }
            boolean local = uid == localUserId && room.roomId == roomId;
            if (local && !kicked) {
                return;
            }
            RoomUserInfo u = find(room, uid);
            if (u.bVNCState == 2) {
                vnc(uid, (byte) 0);
            }
            room.users.remove(u);
            u.bUserState = RoomUserInfo.USER_OFFLINE;
            if (room.roomId == roomId) {
                departed.put(uid, u);
            }
            if (local) {
                deliver(roomId, n -> n.OnUserKicked(uid));
                started = false;
            } else {
                deliver(room.roomId, n -> n.OnUserLeave(uid));
            }
        }
    }

    // ---- states ----

    /** A user may change its own state; another's needs a chair, attender or presenter. */
    private static boolean mayControl(MeetingStore.Room room, long actor, long uid) {
        RoomUserInfo a = find(room, actor);
        return a != null && (actor == uid || a.bUserRight >= 2 || a.bDataState == 2);
    }

    static void audio(long actor, final long uid, final byte channel, byte state) {
        synchronized (STORE) {
            MeetingStore.Room room = roomOf(uid);
            if (room == null || !mayControl(room, actor, uid)) {
                return;
            }
            RoomUserInfo u = find(room, uid);
            // The server grants a request to speak at once.
            final byte s = state == 1 ? 2 : state;
            u.audioChannel.bState = s;
            deliver(room.roomId, n -> n.OnUserAudioState(uid, channel, s));
        }
    }

    static void video(long actor, final long uid, final byte channel, byte state) {
        synchronized (STORE) {
            MeetingStore.Room room = roomOf(uid);
            if (room == null || !mayControl(room, actor, uid)) {
                return;
            }
            VideoChannel ch = find(room, uid).vclmgr.getChannel(channel);
            if (ch == null) {
                return;
            }
            final byte s = state == 1 ? 2 : state;
            ch.bState = s;
            deliver(room.roomId, n -> n.OnUserVideoState(uid, s, channel));
            ShadowVideoRenderManager.feedUser(uid, channel);
        }
    }

    /** Presenter: 1 applies (granted when nobody presents), 2 grants, 0 gives up. */
    static void data(long actor, final long uid, byte state) {
        synchronized (STORE) {
            MeetingStore.Room room = roomOf(uid);
            if (room == null || !mayControl(room, actor, uid)) {
                return;
            }
            RoomUserInfo presenter = null;
            for (RoomUserInfo u : room.users) {
                if (u.bDataState == 2 && u.dwUserID != uid) {
                    presenter = u;
                }
            }
            final byte s = state == 1 && presenter == null ? 2 : state;
            if (s == 2 && presenter != null) {
                setData(room, presenter, (byte) 0);
            }
            setData(room, find(room, uid), s);
        }
    }

    private static void setData(MeetingStore.Room room, RoomUserInfo u, final byte s) {
        final long uid = u.dwUserID;
        if (s != 2 && u.bVNCState == 2) {
            vnc(uid, (byte) 0);
        }
        u.bDataState = s;
        deliver(room.roomId, n -> n.OnUserDataState(uid, s));
    }

    /** Screen sharing of a far-side presenter (the app only views). */
    static void vnc(final long uid, final byte state) {
        synchronized (STORE) {
            MeetingStore.Room room = roomOf(uid);
            if (room == null) {
                return;
            }
            find(room, uid).bVNCState = state;
            deliver(room.roomId, n -> n.OnUserVNCState(uid, state));
            ShadowVncViewMP.feed();
        }
    }

    /** Chat goes to everyone in the room (to 0) or to one user, never back to its sender. */
    static void chat(final long from, final long to, final String text) {
        synchronized (STORE) {
            MeetingStore.Room room = roomOf(from);
            if (room == null) {
                return;
            }
            messages.add(new Participants.Message(room.roomId, from, to, text));
            if (from != localUserId && (to == 0 || to == localUserId)) {
                deliver(room.roomId, n -> n.OnChatMsg(from, to, 0, text));
            }
        }
    }

    /** Layout of the presenter, passed to everyone in the room but its sender. */
    static void wnd(long from, final RoomWndState state, final RECORD_VIDEOITEMPOS[] pos, final boolean single) {
        synchronized (STORE) {
            MeetingStore.Room room = roomOf(from);
            if (room == null) {
                return;
            }
            wndStates.put(room.roomId, copy(state));
            if (from != localUserId) {
                deliver(room.roomId, n -> n.OnWndState(state, pos, single));
            }
        }
    }

    // ---- look-ups ----

    static RoomUserInfo find(MeetingStore.Room room, long uid) {
        for (RoomUserInfo u : room.users) {
            if (u.dwUserID == uid) {
                return u;
            }
        }
        return null;
    }

    static MeetingStore.Room roomOf(long uid) {
        for (MeetingStore.Room room : STORE.rooms) {
            if (find(room, uid) != null) {
                return room;
            }
        }
        return null;
    }

    /** A user of the local user's room (present or departed) as the local app sees it, or null. */
    static RoomUserInfo seen(long uid) {
        synchronized (STORE) {
            MeetingStore.Room room = STORE.room(roomId);
            RoomUserInfo u = room != null ? find(room, uid) : null;
            return copy(u != null ? u : departed.get(uid));
        }
    }

    /** The user, if present in the local user's room and online (the live record). */
    static RoomUserInfo present(long uid) {
        MeetingStore.Room room = STORE.room(roomId);
        return room != null ? find(room, uid) : null;
    }

    static RoomInfo roomInfo() {
        synchronized (STORE) {
            MeetingStore.Room room = STORE.room(currentRoomId != 0 ? currentRoomId : roomId);
            if (room == null) {
                return null;
            }
            RoomInfo info = new RoomInfo();
            info.dwRoomID = room.roomId;
            info.strRoomName = room.roomName;
            info.strRoomNodeID = String.valueOf(room.roomId);
            info.dwMaxUserCount = room.maxUsers;
            info.dwCurUserCount = room.users.size();
            info.nVerifyMode = room.verifyMode;
            RoomUserInfo me = room.roomId == roomId ? find(room, localUserId) : null;
            info.bUserRight = me != null ? me.bUserRight : 0;
            info.bEnableChat = (byte) (room.enableChat ? 1 : 0);
            info.bEnablePubChat = (byte) (room.enablePubChat ? 1 : 0);
            info.bEnableP2PChat = 1;
            return info;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Deep copy of a nativeapi adaptor object (the app gets copies and may change them). */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        if (o == null || o instanceof Object[]) {
            return (T) copyValue(o);
        }
        try {
            Object n = o.getClass().getDeclaredConstructor().newInstance();
            for (Field f : o.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !f.getName().startsWith("__")) {
                    f.setAccessible(true);
                    f.set(n, copyValue(f.get(o)));
                }
            }
            return (T) n;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copyValue(Object v) {
        if (v instanceof ArrayList) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object e : (ArrayList<?>) v) {
                list.add(copyValue(e));
            }
            return list;
        }
        if (v instanceof Object[]) {
            Object[] a = ((Object[]) v).clone();
            for (int i = 0; i < a.length; i++) {
                a[i] = copyValue(a[i]);
            }
            return a;
        }
        if (v != null && v.getClass().getName().startsWith("com.drabefen.nativeapi.adaptor.")) {
            return copy(v);
        }
        return v;
    }
}
