/*
 * Stand-in for the native crash helper: it keeps the name of the Java method a native crash
 * reports to, and crash(info) reports a crash through it as the native side would.
 */
package standin.core;

import com.drabefen.nativeapi.interfaces.NativeCrashHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Method;

@Implements(value = NativeCrashHelper.class, isInAndroidSdk = false)
public class ShadowNativeCrashHelper {
    private static String callbackName;

    @Resetter
    public static void reset() {
        callbackName = null;
    }

    @Implementation
    protected boolean InitNative(String strCallBackMethodName) {
        callbackName = strCallBackMethodName;
        return true;
    }

    /** Reports a native crash to the registered callback; false if none is registered. */
    public static boolean crash(String crashInfo) throws Exception {
        if (callbackName == null) {
            return false;
        }
        Method m = NativeCrashHelper.class.getDeclaredMethod(callbackName, String.class);
        m.setAccessible(true);
        m.invoke(null, crashInfo);
        return true;
    }
}
