/*
 * Stand-in for the native side of MeetingCoreMessage. The stand-in posts its callbacks to the main
 * looper itself, so the native message channel carries nothing.
 */
package standin.core;

import com.drabefen.nativeapi.interfaces.MeetingCoreMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MeetingCoreMessage.class, isInAndroidSdk = false)
public class ShadowMeetingCoreMessage {

    @Implementation
    protected void init() {
    }

    @Implementation
    protected void recvMessageFromMainThread(int cppMsgHandler, int cppMsg) {
    }
}
