package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logs to logcat and appends the line to the daily log file <log path>/<yyyy-MM-dd>/log.txt,
 * the folder that Feedback.zipLogFile packs and uploads. Without external storage only logcat is
 * written.
 */
public class LogUtil {

    private static final String LOG_FILE_NAME = "log.txt";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        writeLogFile(tag, msg);
    }

    /**
     * Synchronized so that lines from different threads are never interleaved in the same file.
     */
    private static synchronized void writeLogFile(String tag, String msg) {
        String logPath = SDUtils.getLogPath();
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        File dayDir = new File(logPath, DateUtils.getCurrDate());
        // The exists() check comes first because mkdirs() also returns false when the folder is
        // already there.
        if (!dayDir.exists() && !dayDir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opened in append mode and closed on every call, so each line reaches the file before
            // the method returns.
            writer = new FileWriter(new File(dayDir, LOG_FILE_NAME), true);
            writer.write(DateUtils.getChatData() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogUtil", "write log file failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
