/*
 * Stand-in for the native screen-share viewer: it views the screen of a user of the local user's
 * room and reports the first picture (OnVncViewMPNotify) once that user shares.
 */
package standin.core;

import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = VncViewMP.class, isInAndroidSdk = false)
public class ShadowVncViewMP {
    static int viewId;
    static long sharerId;
    static VncViewMPNotify notify;
    static SurfaceView view;
    static final Rect viewRect = new Rect();
    private static boolean shown;

    @Resetter
    public static void reset() {
        synchronized (Meeting.STORE) {
            viewId = 0;
            sharerId = 0;
            notify = null;
            view = null;
            viewRect.setEmpty();
            shown = false;
        }
    }

    @Implementation
    protected int StartVncViewMP(long lUserID, SurfaceView pWnd, VncViewMPNotify pNotify) {
        synchronized (Meeting.STORE) {
            viewId = Meeting.nextId();
            sharerId = lUserID;
            notify = pNotify;
            view = pWnd;
            shown = false;
            feed();
            return viewId;
        }
    }

    @Implementation
    protected void StopVncViewMP() {
        synchronized (Meeting.STORE) {
            viewId = 0;
            sharerId = 0;
            notify = null;
        }
    }

    @Implementation
    protected void SetView(SurfaceView vncSurface) {
        synchronized (Meeting.STORE) {
            view = vncSurface;
        }
    }

    @Implementation
    protected void SetViewRect(Rect rect) {
        synchronized (Meeting.STORE) {
            viewRect.set(rect);
        }
    }

    @Implementation
    protected void MoveViewPos(int x1, int y1, int x2, int y2) {
        synchronized (Meeting.STORE) {
            viewRect.offset(x2 - x1, y2 - y1);
        }
    }

    @Implementation
    protected void ZoomViewSize(int offsetX, int offsetY, int centerX, int centerY) {
        synchronized (Meeting.STORE) {
            viewRect.inset(-offsetX / 2, -offsetY / 2);
        }
    }

    /** Reports the first picture once the viewed user shares its screen. */
    static void feed() {
        RoomUserInfo u = Meeting.present(sharerId);
        if (viewId == 0 || shown || notify == null || u == null || u.bVNCState != 2) {
            return;
        }
        shown = true;
        final int v = viewId;
        final VncViewMPNotify n = notify;
        Meeting.post(() -> viewId == v, () -> n.OnVncViewMPNotify(v, 0));
    }
}
