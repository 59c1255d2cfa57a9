package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {

    /**
     * Daily log folders (see LogUtil) older than this many days are removed by logDelete.
     */
    private static final int LOG_KEEP_DAYS = 7;

    /**
     * Parses an int; null or non-numeric text gives 0.
     */
    public static int getStringValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimmed so " 12 " parses. Values outside the int range also give 0, since parseInt
            // throws NumberFormatException for them.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 删除过期的日志文件夹
     */
    public static void logDelete() {
        String logPath = SDUtils.getLogPath();
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        File[] dayDirs = new File(logPath).listFiles();
        if (dayDirs == null) {
            return;
        }
        // Folder names are yyyy-MM-dd, so they sort by date as plain strings.
        long keepFrom = System.currentTimeMillis() - LOG_KEEP_DAYS * 24L * 60 * 60 * 1000;
        String oldestKept = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(keepFrom));
        for (File dayDir : dayDirs) {
            // Entries that are not directories are skipped. Any folder whose name sorts before the
            // cut-off date is removed.
            if (dayDir.isDirectory() && dayDir.getName().compareTo(oldestKept) < 0) {
                File[] files = dayDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only plain files are deleted. A day folder that holds a subfolder stays,
                        // because delete fails on a non-empty directory.
                        file.delete();
                    }
                }
                dayDir.delete();
            }
        }
    }
}
