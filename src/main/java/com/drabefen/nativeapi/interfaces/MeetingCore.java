/*
 * Starts the native meeting stack. init loads a platform-specific set of shared libraries,
 * registers JNI, creates the message handler and initialises the native data container. The order
 * matters: native methods cannot link until their libraries load, and
 * MeetingCoreMessage.getInstance() returns null until initMessageHandler has run.
 */
package com.drabefen.nativeapi.interfaces;

public class MeetingCore {
    public enum MeetingCorePlatform {
        App,
        A2
    }

    /**
     * Created when the class loads; getInstance returns this field.
     */
    public static MeetingCore instance = new MeetingCore();

    static public MeetingCore getInstance() {
        return instance;
    }

    /**
     * Run this on a thread with a Looper, because the message handler binds to Looper.myLooper().
     * For a null platform, neither branch runs and no library is loaded here.
     */
    public void init(String projectPath, String oemInfo, String tmpPath, MeetingCorePlatform platform) {

        if (platform == MeetingCorePlatform.App) {
            // Both platforms load thirteen libraries in the same order, except App loads h264dec
            // before h264enc, while A2 loads ffdec after h264enc.
            System.loadLibrary("stlport_shared");
            System.loadLibrary("framecore32");
            System.loadLibrary("net32");
            System.loadLibrary("avnet");
            System.loadLibrary("h264dec");
            System.loadLibrary("h264enc");
            System.loadLibrary("avdevice");
            System.loadLibrary("vp8codecplus");
            System.loadLibrary("vncmp");
            System.loadLibrary("filemanager");
            System.loadLibrary("filemp");
            System.loadLibrary("wmultiwhiteboard");
            System.loadLibrary("fmclientcommon");

        } else if (platform == MeetingCorePlatform.A2) {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("framecore32");
            System.loadLibrary("net32");
            System.loadLibrary("avnet");
            System.loadLibrary("h264enc");
            System.loadLibrary("ffdec");
            System.loadLibrary("avdevice");
            System.loadLibrary("vp8codecplus");
            System.loadLibrary("vncmp");
            System.loadLibrary("filemanager");
            System.loadLibrary("filemp");
            System.loadLibrary("wmultiwhiteboard");
            System.loadLibrary("fmclientcommon");
        }

        initJNI();
        MeetingCoreMessage.initMessageHandler();
        MeetingCoreMessage.getInstance().init();
        // tmpPath becomes sysTmpPath, and the project config path is passed as an empty string.
        ConfDataContainer.getInstance().init(projectPath, oemInfo, "", tmpPath);
    }

    public static native void initJNI();

    public static native void releaseJNIObject(Object object);
}
