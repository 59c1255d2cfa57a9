/*
 * Stand-in for the native VideoDevice: it takes the camera frames the app writes while its video
 * is sent, and counts them.
 */
package standin.core;

import com.drabefen.nativeapi.interfaces.VideoDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = VideoDevice.class, isInAndroidSdk = false)
public class ShadowVideoDevice {
    private static long frames;

    @Resetter
    public static void reset() {
        synchronized (Meeting.STORE) {
            frames = 0;
        }
    }

    @Implementation
    protected void WriteVideoSample(double timestamp, byte[] data, int length) {
        synchronized (Meeting.STORE) {
            if (data != null && length > 0) {
                frames++;
            }
        }
    }

    /** Frames written since the native process started. */
    public static long frames() {
        synchronized (Meeting.STORE) {
            return frames;
        }
    }
}
