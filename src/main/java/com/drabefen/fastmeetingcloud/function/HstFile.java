/*
 * Writes crash reports and log lines under a crash folder on external storage. The constructor
 * creates that folder when storage is mounted, and both writers skip writing when it is not. Crash
 * text goes to a new file on each call, grouped in one folder per day. Log text is appended to a
 * single shared file in the root folder.
 */
package com.drabefen.fastmeetingcloud.function;

import android.os.Environment;
import android.util.Log;

import com.drabefen.fastmeetingcloud.util.SDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HstFile {
	private String TAG = "CrashFile";
	private static String dir = SDUtils.FSMEETING_DIR + File.separator + "crash";
	/**
	 * Absolute crash root, made of the external storage path followed by the app folder and
	 * "crash". It is static and shared by every instance.
	 */
	public static String rootPath = Environment.getExternalStorageDirectory().getPath() + dir;
	private File rootFile;
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

	// 创建目录
	public HstFile() {
		initDir();
	}

	private void initDir() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootFile = new File(rootPath);
			if (!rootFile.exists()) {
				rootFile.mkdirs();
			}
		}
	}

	/**
	 * Writes CrashInfo to <day>/<HH-mm-ss>.txt and returns that path, or null when storage is not
	 * mounted. Errors are only logged, so a path assigned before a failure is still returned. Two
	 * calls in the same second of a day share one name, and the later write replaces the earlier.
	 */
	public String writeCranshFile(String CrashInfo) {

		String currentDay = getCurrentDay();
		String currentTime = getCurrentTime();
		String fileName = currentTime + ".txt";
		FileOutputStream fos = null;
		String filePath = null;
		try {
			Log.v(TAG, "Environment.getExternalStorageState()=" + Environment.getExternalStorageState());
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dayDir = new File(rootFile, currentDay);

				if (!dayDir.exists()) {
					dayDir.mkdirs();
				}
				filePath = dayDir.getAbsolutePath() + File.separator + fileName;
				fos = new FileOutputStream(filePath);

				// The bytes use the platform default charset.
				fos.write(CrashInfo.toString().getBytes());
			}

			Log.e(TAG, "错误" + CrashInfo.toString());
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}

	private static final String logFileName = "日志记录.txt";

	public void writeLogToFile(String logtext) {

		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File filelog = new File(rootFile, logFileName);

				// The file is opened in append mode so earlier lines stay. Each line is stamped
				// with the formatter's yyyy-MM-dd-HH-mm-ss pattern and ends with a carriage
				// return.
				FileWriter fw = new FileWriter(filelog.getAbsoluteFile(), true);
				if (logtext != null) {
					String time = formatter.format(new Date());
					String line = time + ":" + logtext;
					fw.write(line + "\r");
					fw.close();
				}
			}
		} catch (Exception e) {
		}

	}

	private String getCurrentDay() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return year + "-" + getNumber(month) + "-" + getNumber(day);
	}

	private String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		return getNumber(hour) + "-" + getNumber(minute) + "-" + getNumber(second);
	}

	// 时间显示处理
	public String getNumber(int num) {
		String twoDigits = "";
		if (num >= 10) {
			twoDigits = "" + num;
		} else {
			twoDigits = "0" + num;
		}
		return twoDigits;
	}

}
