/*
 * Stand-in for the native UserManager: the users of the local user's room as the app sees them,
 * including those who have left (marked offline), and id 0 as "everyone".
 */
package standin.core;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UserManager.class, isInAndroidSdk = false)
public class ShadowUserManager {

    @Implementation
    protected RoomUserInfo GetUser(long lUserID) {
        if (lUserID == 0) {
            RoomUserInfo everyone = new RoomUserInfo();
            everyone.strNickName = "";
            everyone.strUserName = "";
            return everyone;
        }
        return Meeting.seen(lUserID);
    }

    @Implementation
    protected long GetLocalUserID() {
        synchronized (Meeting.STORE) {
            return Meeting.localUserId;
        }
    }

    @Implementation
    protected RoomUserInfo GetLocalUser() {
        synchronized (Meeting.STORE) {
            return Meeting.localUserId == 0 ? null : Meeting.seen(Meeting.localUserId);
        }
    }
}
