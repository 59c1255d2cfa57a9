/*
 * Builds paths under the external storage root and creates folders there, giving null or false
 * when storage is not mounted for reading and writing. The Hst folder holds crash and cache
 * subfolders, which getCrashDir and getCacheDir create when asked; the log path lies directly
 * under the root and is only computed, not created.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDUtils {
    /**
     * These start with the separator so they can be appended straight to the root path, giving
     * <root>/Hst, <root>/Hst/crash and <root>/Hst/cache; FSMEETING_LOG has none, and getLogPath
     * adds the slash itself.
     */
    public static final String FSMEETING_DIR = File.separator + "Hst";
    public static final String FSMEETING_CRASH = FSMEETING_DIR + File.separator + "crash";
    public static final String FSMEETING_CACHE = FSMEETING_DIR + File.separator + "cache";
    public static final String FSMEETING_LOG = "log";


    /**
     * 判断SD卡是否已挂载
     *
     * @return
     */
    public static boolean isExistSD() {
        String SDCardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
        // gives false.
        if (SDCardState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 在SD卡根目录下创建文件夹
     *
     * @param dirName
     * @return
     */
    public static boolean createDirInSDRoot(String dirName) {
        boolean bRet = false;
        if (isExistSD()) {
            File sDir = Environment.getExternalStorageDirectory();
            File f = new File(sDir.getPath() + "/" + dirName);
            // True when the path already exists or mkdirs creates it along with any missing
            // parents; false when storage is not mounted or creation fails.
            if (f.exists()) {
                bRet = true;
            } else {
                if (f.mkdirs()) {
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * 在Hst文件夹下创建文件夹
     *
     * @param dirName
     * @return
     */
    public static boolean createDirInHst(String dirName) {
        boolean bRet = false;
        if (isExistSD()) {
            File sDir = Environment.getExternalStorageDirectory();
            // dirName is joined under <root>/Hst, so "logs" gives <root>/Hst/logs, and a nested
            // name such as "a/b" creates each level.
            File f = new File(sDir.getPath() + FSMEETING_DIR + File.separator + dirName);
            if (f.exists()) {
                bRet = true;
            } else {
                if (f.mkdirs()) {
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * 创建指定的文件
     *
     * @param file 创建的文件
     * @return 是否创建成功
     */
    public static boolean writeFileToHstCache(File file) {
        boolean bRet = false;
        try {
            // createNewFile returns false when the file already exists, so an existing file gives
            // false just as a null argument or an IOException does; the file may be anywhere, not
            // only in the cache folder.
            if (file != null && file.createNewFile()) {// 文件创建成功
                bRet = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bRet;
    }


    public static String getCacheDir() {
        String path = null;
        if (!isExistSD()) {
            return path;
        } else {
            // Returns null when storage is not mounted; the path is returned either way.
            path = Environment.getExternalStorageDirectory().getPath() + FSMEETING_CACHE;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        }
    }


    /**
     * 获取日志存储路径
     *
     * @return
     */
    public static String getLogPath() {
        String path = null;
        if (!isExistSD()) {
            return path;
        } else {
            // Unlike the crash and cache folders, this path is not under Hst and no folder is made
            // for it.
            return Environment.getExternalStorageDirectory().getPath() + "/" + FSMEETING_LOG;
        }
    }

    /**
     * 获取崩溃日志文件夹路径
     *
     * @return
     */
    public static String getCrashDir() {
        String path = null;
        if (!isExistSD()) {
            return path;
        } else {
            // mkdirs also creates the Hst parent; the path is returned even if creation failed.
            path = Environment.getExternalStorageDirectory().getPath() + FSMEETING_CRASH;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        }
    }

}
