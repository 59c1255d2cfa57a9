package com.drabefen.fastmeetingcloud.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings. The crash folder and file names match the zip names of Feedback and the folders of
 * HstFile, e.g. "2014-02-12" and "2014-02-12-10-30-05-1392172205000".
 */
public class DateUtils {

    private static String format(String pattern, long time) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. The default time
        // zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 当天日期，如 2014-02-12
     */
    public static String getCurrDate() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /**
     * 聊天时间，与 FsChatMessage.sendTime 同格式，如 14:05:09
     */
    public static String getChatData() {
        return format("HH:mm:ss", System.currentTimeMillis());
    }

    public static String getCrashTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getCrashFileDir(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getCrashFileName(long time) {
        // E.g. 1392172205000 in UTC+8 gives "2014-02-12-10-30-05-1392172205000"; the millis keep
        // names within the same second apart.
        return format("yyyy-MM-dd-HH-mm-ss", time) + "-" + time;
    }
}
