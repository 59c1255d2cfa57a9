/*
 * Stand-in for the native MultiAVMP: receiving a user's video into a render of the
 * VideoRenderManager stand-in. The app passes (userId, type, channel, renderId) to start,
 * (renderId, type, channel, pause) to pause and (userId, type, channel) to stop.
 */
package standin.core;

import com.drabefen.nativeapi.interfaces.MultiAVMP;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MultiAVMP.class, isInAndroidSdk = false)
public class ShadowMultiAVMP {

    @Implementation
    protected void StartRecvMedia(long userId, byte mediaType, byte channel, long renderId) {
        synchronized (Meeting.STORE) {
            ShadowVideoRenderManager.Render r = ShadowVideoRenderManager.renders.get(renderId);
            if (r != null && r.userId == userId && r.channel == channel) {
                r.receiving = true;
                r.recvPaused = false;
                ShadowVideoRenderManager.feed(renderId);
            }
        }
    }

    @Implementation
    protected void PauseRecvMedia(long renderId, byte mediaType, byte channel, boolean pause) {
        synchronized (Meeting.STORE) {
            ShadowVideoRenderManager.Render r = ShadowVideoRenderManager.renders.get(renderId);
            if (r != null) {
                r.recvPaused = pause;
                ShadowVideoRenderManager.feed(renderId);
            }
        }
    }

    @Implementation
    protected void StopRecvMedia(long userId, byte mediaType, byte channel) {
        synchronized (Meeting.STORE) {
            for (ShadowVideoRenderManager.Render r : ShadowVideoRenderManager.renders.values()) {
                if (r.userId == userId && r.channel == channel) {
                    r.receiving = false;
                }
            }
        }
    }
}
