/*
 * Stand-in for the native StartupRoomConfState: entering a room. StartupMeetingRoom reports the
 * connect states 0, 1, 2, then checks the cached login against the MeetingStore and answers with
 * OnActionResult(0) (local user now in the room), InputRoomPassword or an error code.
 */
package standin.core;

import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = StartupRoomConfState.class, isInAndroidSdk = false)
public class ShadowStartupRoomConfState {
    private StartupRoomConfStateNotify notify;
    private int objId;
    /** Changes on cancel and destroy; pending callbacks of an older attempt are dropped. */
    private int attempt;

    @Implementation
    protected int SetUICallBack(StartupRoomConfStateNotify obj) {
        synchronized (Meeting.STORE) {
            notify = obj;
            objId = Meeting.nextId();
            return objId;
        }
    }

    @Implementation
    protected void Destroy(int nObjID) {
        synchronized (Meeting.STORE) {
            if (nObjID == objId) {
                notify = null;
                objId = 0;
                attempt++;
            }
        }
    }

    @Implementation
    protected void CancelStartup() {
        synchronized (Meeting.STORE) {
            attempt++;
        }
    }

    @Implementation
    protected void StartupMeetingRoom() {
        synchronized (Meeting.STORE) {
            attempt++;
            for (int i = 0; i <= 2; i++) {
                final int state = i;
                send(n -> n.OnState(state));
            }
            enter();
        }
    }

    @Implementation
    protected void StartupMeetingRoomWhenInputRoomPassWord() {
        synchronized (Meeting.STORE) {
            enter();
        }
    }

    private void enter() {
        send(n -> {
            int result = Meeting.join();
            if (result == Meeting.NEED_PASSWORD) {
                n.InputRoomPassword("");
            } else {
                n.OnActionResult(result);
            }
        });
    }

    private void send(final java.util.function.Consumer<StartupRoomConfStateNotify> event) {
        final StartupRoomConfStateNotify n = notify;
        final int a = attempt;
        if (n != null) {
            Meeting.post(() -> attempt == a, () -> event.accept(n));
        }
    }
}
