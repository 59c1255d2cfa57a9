/*
 * Stand-in for the native VideoRenderManager: remote renders, each bound to a user's video channel.
 * While a render receives (MultiAVMP), is not paused and the user sends on that channel, the stand-in
 * reports the first frame with OnVideoRenderNotify(userId, renderId), as the app reads it.
 */
package standin.core;

import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

@Implements(value = VideoRenderManager.class, isInAndroidSdk = false)
public class ShadowVideoRenderManager {

    static final class Render {
        long userId;
        byte channel;
        SurfaceView surface;
        VideoRenderNotify notify;
        int displayMode;
        boolean receiving;
        boolean recvPaused;
        boolean renderPaused;
    }

    static final Map<Long, Render> renders = new HashMap<>();

    @Resetter
    public static void reset() {
        synchronized (Meeting.STORE) {
            renders.clear();
        }
    }

    @Implementation
    protected long AddRemoteRender(long lUserID, byte byChannel, SurfaceView pWnd, VideoRenderNotify pNotify) {
        synchronized (Meeting.STORE) {
            Render r = new Render();
            r.userId = lUserID;
            r.channel = byChannel;
            r.surface = pWnd;
            r.notify = pNotify;
            long id = Meeting.nextId();
            renders.put(id, r);
            return id;
        }
    }

    @Implementation
    protected void SetRemoteRenderWnd(long lRenderID, SurfaceView pWnd, VideoRenderNotify pNotify) {
        synchronized (Meeting.STORE) {
            Render r = renders.get(lRenderID);
            if (r != null) {
                r.surface = pWnd;
                r.notify = pNotify;
            }
        }
    }

    @Implementation
    protected void SetRemoteRenderDisplayMode(long lRenderID, int byMode) {
        synchronized (Meeting.STORE) {
            Render r = renders.get(lRenderID);
            if (r != null) {
                r.displayMode = byMode;
            }
        }
    }

    @Implementation
    protected void PauseRender(long lRenderID, boolean bPause) {
        synchronized (Meeting.STORE) {
            Render r = renders.get(lRenderID);
            if (r != null) {
                r.renderPaused = bPause;
                feed(lRenderID);
            }
        }
    }

    @Implementation
    protected void RemoveRemoteRender(long lRenderID) {
        synchronized (Meeting.STORE) {
            renders.remove(lRenderID);
        }
    }

    /** Reports the first frame of a render that can show one now. */
    static void feed(final long renderId) {
        final Render r = renders.get(renderId);
        if (r == null || !r.receiving || r.recvPaused || r.renderPaused) {
            return;
        }
        RoomUserInfo u = Meeting.present(r.userId);
        if (u == null || u.vclmgr.getChannelState(r.channel) != 2) {
            return;
        }
        final VideoRenderNotify n = r.notify;
        Meeting.post(() -> renders.get(renderId) == r && r.receiving && !r.recvPaused && !r.renderPaused,
                () -> n.OnVideoRenderNotify(r.userId, renderId));
    }

    static void feedUser(long userId, byte channel) {
        for (Map.Entry<Long, Render> e : renders.entrySet()) {
            if (e.getValue().userId == userId && e.getValue().channel == channel) {
                feed(e.getKey());
            }
        }
    }
}
