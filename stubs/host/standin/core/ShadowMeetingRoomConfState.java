/*
 * Stand-in for the native MeetingRoomConfState: the local user's meeting. Events flow to the
 * registered notify from InitComplete (which reports the users already present) until
 * ExitMainMeetingRoom or Destroy. The app's requests change the room in the MeetingStore and come
 * back as events. Arguments are read as the app's callers pass them: (user, channel, state).
 */
package standin.core;

import com.drabefen.nativeapi.adaptor.RECORD_VIDEOITEMPOS;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

import standin.store.MeetingStore;

@Implements(value = MeetingRoomConfState.class, isInAndroidSdk = false)
public class ShadowMeetingRoomConfState {

    /** All meeting-core state; ConfDataContainer.init (each app start) does the same. */
    @Resetter
    public static void reset() {
        Meeting.processStart();
    }

    @Implementation
    protected int SetUICallBack(MeetingRoomConfStateNotify notify) {
        synchronized (Meeting.STORE) {
            Meeting.roomNotify = notify;
            Meeting.roomNotifyId = Meeting.nextId();
            return Meeting.roomNotifyId;
        }
    }

    @Implementation
    protected void Destroy(int objectID) {
        synchronized (Meeting.STORE) {
            if (objectID == Meeting.roomNotifyId) {
                Meeting.roomNotify = null;
                Meeting.roomNotifyId = 0;
                Meeting.started = false;
                Meeting.session++;
            }
        }
    }

    @Implementation
    protected void StartMainMeetingRoom() {
    }

    @Implementation
    protected void InitComplete() {
        synchronized (Meeting.STORE) {
            MeetingStore.Room room = Meeting.STORE.room(Meeting.roomId);
            if (room == null || Meeting.started) {
                return;
            }
            Meeting.started = true;
            List<RoomUserInfo> others = new ArrayList<>();
            for (RoomUserInfo u : room.users) {
                if (u.dwUserID != Meeting.localUserId) {
                    others.add(Meeting.copy(u));
                }
            }
            final RoomUserInfo[] users = others.toArray(new RoomUserInfo[0]);
            Meeting.deliver(room.roomId, n -> n.OnUserEnter(users));
        }
    }

    @Implementation
    protected void ExitMainMeetingRoom() {
        Meeting.leaveLocal();
    }

    /** The first argument is the sender, the local user. */
    @Implementation
    protected void ChatMsg(long roomId, long userTo, String content) {
        synchronized (Meeting.STORE) {
            Meeting.chat(Meeting.localUserId, userTo, content);
        }
    }

    @Implementation
    protected void UserVideoState(long userID, byte channel, byte state) {
        synchronized (Meeting.STORE) {
            Meeting.video(Meeting.localUserId, userID, channel, state);
        }
    }

    @Implementation
    protected void UserAudioState(long userID, byte channel, byte state) {
        synchronized (Meeting.STORE) {
            Meeting.audio(Meeting.localUserId, userID, channel, state);
        }
    }

    @Implementation
    protected void UserDataState(long userID, byte state) {
        synchronized (Meeting.STORE) {
            Meeting.data(Meeting.localUserId, userID, state);
        }
    }

    @Implementation
    protected void WndState(RoomWndState wndState, RECORD_VIDEOITEMPOS[] dispInfo, boolean isSingleUser) {
        synchronized (Meeting.STORE) {
            Meeting.wnd(Meeting.localUserId, wndState, dispInfo, isSingleUser);
        }
    }
}
