/*
 * Collects the data for a crash report. It reads the report URL and app key from manifest
 * meta-data and resolves a device id through a fallback chain that is persisted with XmlUtil. It
 * scans crash log text for the first exception class name, finds the newest crash file under
 * HstFile.rootPath, and builds a download path from a crash time. Every method is static except
 * neeadPost, and the only shared state is the three static fields. Most lookup failures are
 * swallowed and come back as an empty string or null instead of an exception.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.function.HstFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalysisUtil {
    /**
     * Separator placed between the date directory and the file name in getDownUrl.
     */
    public static String sparator = File.separator;

    /**
     * Root directory that getNewsCrashFilePath walks: it takes the root's last child directory,
     * then that directory's last file.
     */
    public static String pathCrash = HstFile.rootPath;

    /**
     * Cheap substring test that each line must pass before the regex in getAnalysisException is
     * applied.
     */
    private static String exceptionFilter = "Exception";

    /**
     * 获取崩溃信息上报地址
     */
    public static String getUrl(Context context) {
        String urlHead = "";
        try {
            // A missing meta-data bundle makes getString throw NullPointerException, and that is
            // swallowed with any other failure, so urlHead stays empty and the result is just
            // "/postCrashInfo".
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            urlHead = appInfo.metaData.getString("BASE_URL", "");
        } catch (Exception e) {
        }
        return urlHead + "/postCrashInfo";
    }

    public static String getUniqueId(Context context) {
        // The fallback chain is the stored id, then the telephony device id, then ANDROID_ID, then
        // a generated value; the first non-empty one wins.
        String formalUniqueDeviceID = XmlUtil.getDeviceId(context);

        String unqueId = formalUniqueDeviceID;
        if (TextUtils.isEmpty(unqueId)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            unqueId = tm.getDeviceId();
        }
        if (TextUtils.isEmpty(unqueId)) {
            unqueId = Settings.Secure.getString(context
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        if (TextUtils.isEmpty(unqueId)) {
            // As a last resort, manufacturer plus model, the current milliseconds and a random
            // number from 0 to 99999 are joined, so each generation differs and the id stays
            // stable only because it is stored below.
            String productTag = Build.MANUFACTURER + Build.MODEL;
            unqueId = productTag + System.currentTimeMillis() + new Random().nextInt(100000);
        }

        // Writes back only when the id came from a fallback, so later calls return the stored id
        // without querying the other sources.
        if (!TextUtils.isEmpty(unqueId) && !unqueId.equals(formalUniqueDeviceID)) {
            XmlUtil.setDeviceId(context, unqueId);
        }
        return unqueId;
    }

    public static String getAnalysisException(File file) {
        String exceptionType = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            Pattern p = Pattern.compile(".*Exception");

            Matcher m;
            String[] splitarr;
            boolean result;

            // Stops at the first line containing "Exception". The greedy regex matches from the
            // line start to the last "Exception", and the dot-split keeps the last segment that
            // contains it. For example, "Caused by: java.lang.NullPointerException" splits into
            // "Caused by: java", "lang" and "NullPointerException", giving "NullPointerException".
            while ((line = bufferedReader.readLine()) != null) {
                result = line.contains(exceptionFilter);
                m = p.matcher(line);
                if (result && m.find()) {
                    splitarr = m.group().split("\\.");
                    for (int i = 0; i < splitarr.length; i++) {
                        if (splitarr[i].contains("Exception")) {
                            exceptionType = splitarr[i];
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

            } catch (Exception e) {

            }
        }
        // null when no line matches or the file cannot be read.
        return exceptionType;
    }

    public static String getAnalysisException(String path) {
        return getAnalysisException(new File(path));
    }


    public static String getAnalysisDesc(String path) {
        StringBuilder sBuilder = new StringBuilder();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(new File(path));
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            Pattern p = Pattern.compile(".*Exception");

            // Lines are appended without separators, so the result has no line breaks; on a read
            // error the text read so far is returned.
            while ((line = bufferedReader.readLine()) != null) {
                sBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

            } catch (Exception e) {

            }
        }
        return sBuilder.toString();
    }


    public static String getSdcardRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    public static ArrayList<String> getAnalysisExceptionDirAll(String path) {
        ArrayList<String> dataArrayList = new ArrayList<>();
        File file = new File(path);
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            String result;
            // Adds one entry per child in listing order, with null where a file has no matching
            // line; a path that is not a directory gives an empty list.
            for (int i = 0; i < childFiles.length; i++) {
                result = getAnalysisException(childFiles[i]);
                dataArrayList.add(result);
            }
        }

        return dataArrayList;
    }

    public static String getVersion(Context context) {
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Empty when the package lookup throws NameNotFoundException.
        return version;
    }

    public static String getAppkey(Context context) {
        String appkey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString without a default returns null for an absent key, so the empty
            // initial value survives only when the lookup throws.
            appkey = appInfo.metaData.getString("UMS_APPKEY");
        } catch (Exception e) {
        }
        return appkey;
    }

    public static String getCrashTime(Context context) {
        // The context is not used; the time comes from DateUtils.getCurrDate.
        return DateUtils.getCurrDate();
    }

    public static String getNewsCrashFilePath(Context context) {
        // Takes the last listed entry at two levels. Returns null if the root is not a directory
        // or is empty, if its last entry is not a directory, or if that directory is empty.
        File file = new File(pathCrash);
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                File dataFile = childFiles[childFiles.length - 1];
                if (dataFile.isDirectory()) {
                    File[] crasFiles = dataFile.listFiles();
                    if (crasFiles != null && crasFiles.length > 0) {
                        return crasFiles[crasFiles.length - 1].getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }

    public static String getDownUrl(Context context, long crashTimeMills) {
        // Builds the relative path "/android/crash/<dir>/<name>.zip", with both parts derived from
        // the same crash time; the context is not used.
        return "/android/crash/" + DateUtils.getCrashFileDir(crashTimeMills) + sparator + DateUtils.getCrashFileName(crashTimeMills) + ".zip";
    }

    public boolean neeadPost(Context context) {
        // Instance method that returns true for any context.
        return true;
    }

}
