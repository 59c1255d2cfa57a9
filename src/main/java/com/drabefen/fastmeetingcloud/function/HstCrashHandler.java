package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.util.Log;

import com.drabefen.fastmeetingcloud.util.CrashUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常: records the crash time (XmlUtil.saveCrashTime) and writes the report to
 * <crash dir>/<yyyy-MM-dd>/<HH-mm-ss>.txt (HstFile), which CrashAnalysis and Feedback upload on the
 * next start; then hands the exception on to the previous default handler.
 */
public class HstCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "HstCrashHandler";

    private static HstCrashHandler instance;

    private Context context;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private HstCrashHandler(Context context) {
        this.context = context;
        // The previous handler must be read before installing this one. Read afterwards, it would
        // be this object, and delegation would recurse forever.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Installs the handler on the first call; later calls only update the context it uses.
     */
    public static synchronized HstCrashHandler getInstance(Context context) {
        // Synchronized, so two first calls cannot both install a handler.
        if (instance == null) {
            instance = new HstCrashHandler(context);
        } else {
            // The saved crash time uses the newest context.
            instance.context = context;
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Saving errors are caught so the previous handler still runs.
        try {
            XmlUtil.saveCrashTime(context);
            new HstFile().writeCranshFile(getCrashInfo(ex));
        } catch (Throwable e) {
            Log.e(TAG, "saving crash report failed", e);
        }

        if (defaultHandler != null) {
            // On Android this is the system handler, which ends the process.
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no previous handler only the trace is printed; the thread still ends.
            ex.printStackTrace();
        }
    }

    /**
     * The stack trace comes first, so AnalysisUtil finds the exception name on its first matching
     * line; the device and session facts of CrashUtils follow.
     */
    private String getCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        StringBuilder sb = new StringBuilder(writer.toString());
        try {
            CrashUtils crashUtils = new CrashUtils(null);
            // If one getter throws, the facts already appended stay and the rest are dropped.
            sb.append("time:").append(crashUtils.getCurrentTime()).append("\n");
            sb.append("osinfo:").append(crashUtils.getOSVersion()).append("\n");
            sb.append("cpuinfo:").append(crashUtils.getCPUInfo()).append("\n");
            sb.append("version:").append(crashUtils.getAPPVersion()).append("\n");
            sb.append("runinfo:").append(crashUtils.getRunInfo()).append("\n");
            sb.append("videocap:").append(crashUtils.getCameraInfo()).append("\n");
        } catch (Throwable e) {
            Log.e(TAG, "collecting crash info failed", e);
        }
        return sb.toString();
    }
}
