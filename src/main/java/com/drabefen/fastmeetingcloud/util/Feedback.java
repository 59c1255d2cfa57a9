/*
 * Collects diagnostic data for a user's problem report or a crash, packs it with the day's log
 * files into a zip, and uploads that zip to an FTP server on a background thread. The usual order
 * is createFeedbackXML to write Report.xml into the log folder, then zipLogFile or zipCrashFile to
 * build the archive, then uploadFTP or uploadCrash to send it. The zip is kept in uploadFile,
 * which links the zipping and upload steps and is deleted once an upload finishes. Day folders,
 * both local and on the server, are named from the crash time saved by XmlUtil, or from the
 * current time when none is saved.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPListParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;
import org.zeroturnaround.zip.NameMapper;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 
 * 功能：手动反馈问题，捕获崩溃异常反馈也用此类
 */
public class Feedback {

	/**
	 * Message codes sent to the handler given to uploadFTP: start, fail, completed, progress and
	 * aborted, matching ftpListener's callbacks.
	 */
	public static final int HANLDER_MSG_START = 101;
	public static final int HANLDER_MSG_FAIL = 102;
	public static final int HANLDER_MSG_COMPLETED = 103;
	public static final int HANLDER_MSG_TRANSFERRED = 104;
	public static final int HANLDER_MSG_ABORTED = 105;

	/**
	 * Set by zipFile and zipCrashFile and read by both upload methods and the listeners; uploadFTP
	 * does nothing while it is null.
	 */
	private File uploadFile = null;

	private final String FTP_SERVER = "feedback.example";
	private final String FTP_USERNAME = "FTP_USERNAME_PLACEHOLDER";
	private final String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";

	private final String FTP_ANDROID = "android/manual";
	private final String FTP_CRASH = "android/crash";

	private final String TAG = "Feedback";

	private Activity activity;

	/**
	 * Held as a field because ftpListener posts to it from the upload thread after uploadFTP has
	 * returned.
	 */
	private Handler uiHandler;

	public Feedback(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 手动反馈，创建问题报告
	 * 
	 * @param desc
	 */
	public void createFeedbackXML(String desc, String itemText) {
		// Does nothing without an SD card or a log path; the written file is later packed and
		// removed by zipFile.
		if (SDUtils.isExistSD()) {
			String logPath = SDUtils.getLogPath();
			if (!TextUtils.isEmpty(logPath)) {
				File file = new File(logPath, "Report.xml");
				XmlSerializer serializer = Xml.newSerializer();

				CrashUtils crashUtils = new CrashUtils(activity);
				FileOutputStream fileOutputStream = null;

				try {
					fileOutputStream = new FileOutputStream(
							file);
					serializer.setOutput(fileOutputStream, "UTF-8");

					serializer.startDocument("UTF-8", true);

					serializer.startTag(null, "root");

					addXMLTag(serializer, "time",
							crashUtils.getCurrentTime());
					addXMLTag(serializer, "osinfo",
							crashUtils.getOSVersion());
					addXMLTag(serializer, "cpuinfo",
							crashUtils.getCPUInfo());
					addXMLTag(serializer, "meminfo",
							crashUtils.getMemoryInfo());
					addXMLTag(serializer, "productid",
							crashUtils.getProductId());
					addXMLTag(serializer, "product",
							crashUtils.getProductName());
					addXMLTag(serializer, "version",
							crashUtils.getAPPVersion());
					addXMLTag(serializer, "runinfo",
							crashUtils.getRunInfo());
					addXMLTag(serializer, "audiocap", "");
					addXMLTag(serializer, "audioplay", "");
					addXMLTag(serializer, "videocap",
							crashUtils.getCameraInfo());

					// The error element wraps one item with the fixed code 2001 and the given
					// text, followed by the user's description.
					serializer.startTag(null, "error");
					serializer.startTag(null, "item");

					addXMLTag(serializer, "code", "2001");
					addXMLTag(serializer, "text", itemText);

					serializer.endTag(null, "item");
					addXMLTag(serializer, "desc", desc);
					serializer.endTag(null, "error");

					addXMLTag(serializer, "contact", "");

					serializer.endTag(null, "root");

					serializer.endDocument();

					// Any exception below is only printed, so the caller gets no signal that
					// writing failed; the stream is still closed in finally.
					fileOutputStream.flush();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
					}
				}
			}
		}
	}

	private void addXMLTag(XmlSerializer serializer, final String tag,
			final String text) {
		// Null or empty text writes an empty element, so every tag still appears in the report.
		String temp = TextUtils.isEmpty(text) ? "" : text;

		try {
			serializer.startTag(null, tag);
			serializer.text(temp);
			serializer.endTag(null, tag);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手动反馈，zip日志文件,返回zip文件用于崩溃反馈
	 */
	public File zipLogFile() {

		String logPath = SDUtils.getLogPath();
		if (TextUtils.isEmpty(logPath)) {
			return null;
		}

		// The day's log folder is named yyyy-MM-dd by getTodayFormat.
		final String todayFormat = getTodayFormat();
		File logFile = new File(logPath, todayFormat);
		if (!logFile.exists()) {
			// A folder created here is empty, so zipFile then returns null and no archive is made.
			logFile.mkdirs();
		}

		return zipFile(logFile);// 压缩日志文件
	}

	/**
	 * 崩溃反馈，zip崩溃日志文件
	 */
	public void zipCrashFile() {

		// zipLogFile has already set uploadFile to this zip; the crash files are appended to it
		// below.
		File outFile = zipLogFile();// 压缩日志文件后，得到zip文件

		String crashPath = SDUtils.getCrashDir();
		if (outFile == null || TextUtils.isEmpty(crashPath)) {
			return;
		}

		File crashFile = new File(crashPath, getTodayFormat());
		if (crashFile == null || !crashFile.isDirectory()
				|| !crashFile.exists() || crashFile.list().length < 1) {
			return;
		}

		File[] crashFiles = crashFile.listFiles();
		if (crashFiles == null || crashFiles.length < 1) {
			return;
		}

		for (File file : crashFiles) {
			if (file == null || !file.isFile()) {
				continue;
			}

			LogUtil.i(TAG, file.getName() + "");

			// addEntry writes a new archive, so each crash file goes into tmp.zip beside the zip,
			// the old zip is deleted and tmp.zip takes its name; with three crash files this
			// rebuild runs three times.
			File crashOutFile = new File(outFile.getParent(), "tmp.zip");
			ZipUtil.addEntry(outFile, file.getName(), file, crashOutFile);

			outFile.delete();
			crashOutFile.renameTo(outFile);
		}

		uploadFile = outFile;
	}

	/**
	 * 压缩日志文件夹
	 * 
	 * @param file
	 */
	private File zipFile(File file) {
		// A null, non-directory or empty folder gives null.
		if (file == null || !file.isDirectory() || file.list().length < 1) {
			return null;
		}

		File mZipFile = null;
		final String todayFormat = getTodayFormat();
		String logPath = SDUtils.getLogPath();

		long mCrashTime = XmlUtil.getCrashTime(activity);
		if (mCrashTime < 0) {
			mCrashTime = System.currentTimeMillis();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String sdfTime = sdf.format((new Date(mCrashTime)));

		String zipPath = SDUtils.getCacheDir();
		// Named from the crash time as yyyy-MM-dd-HH-mm-ss, a hyphen, then the same time in epoch
		// milliseconds, with .zip appended.
		String zipFileName = sdfTime + "-" + mCrashTime + ".zip";
		String tempfile = "tmp.zip";
		mZipFile = new File(zipPath, zipFileName);
		File tempFile = new File(zipPath, tempfile);// 临时文件
		if (tempFile.exists()) {
			// Removes a tmp.zip left by an earlier run so pack starts from nothing.
			tempFile.delete();
		}
		ZipUtil.pack(file, tempFile, new NameMapper() {

			@Override
			public String map(String arg) { // 对文件重命名
				// Each entry path is prefixed with log/ and the day folder name, so the archive
				// mirrors the day folder.
				return "log/" + todayFormat + "/" + arg;
			}
		});

		File report = new File(logPath, "Report.xml");// 将Report.xml打包进zip文件，并删除Report.xml
		// Without Report.xml, tmp.zip itself becomes the returned zip.
		if (report.exists()) {
			// addEntry copies tmp.zip plus Report.xml into the final zip; the report is then
			// deleted so the next report starts from a fresh file.
			ZipUtil.addEntry(tempFile, "Report.xml", report, mZipFile);
			tempFile.delete();
			report.delete();// 删除Report.xml文件
		} else {
			tempFile.renameTo(mZipFile);
		}

		uploadFile = mZipFile;

		return mZipFile;
	}

	/**
	 * 生成日期格式字符串:2014-02-12
	 * 
	 * @return
	 */
	private String getTodayFormat() {

		// A negative stored crash time means none was saved, so the current time is used.
		long crashtime = XmlUtil.getCrashTime(activity);
		if (crashtime < 0) {
			crashtime = System.currentTimeMillis();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format((new Date(crashtime)));
	}

	/**
	 * 上传日志文件至ＦＴＰ服务器
	 * 
	 * @param handler
	 */
	public void uploadFTP(Handler handler) {
		// Needs a handler and an existing zip; otherwise it returns without sending any message.
		if (handler == null || uploadFile == null || !uploadFile.exists()) {
			return;
		}

		uiHandler = handler;

		new Thread(new Runnable() {
			@Override
			public void run() {
				FTPClient client = new FTPClient();
				try {
					client.connect(FTP_SERVER);
					client.login(FTP_USERNAME, FTP_PASSWORD);

					// Manual reports go under android/manual and then into a folder named for the
					// day, created when the listing shows no directory of that name.
					client.changeDirectory(FTP_ANDROID);

					String sFileDir = getTodayFormat();// 新建目录的名称，当天日期
					if (!isExistDir(client.list(), sFileDir))
						client.createDirectory(sFileDir);
					client.changeDirectory(sFileDir);

					client.upload(uploadFile, ftpListener);

				} catch (IllegalStateException e) {
					e.printStackTrace();
					// Each connect, login, directory or upload exception is reported to the
					// handler as HANLDER_MSG_FAIL.
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPDataTransferException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPAbortedException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				} catch (FTPListParseException e) {
					e.printStackTrace();
					uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
				}
			}
		}).start();
	}

	private FTPDataTransferListener ftpListener = new FTPDataTransferListener() {

		@Override
		public void transferred(int len) {// 上传量
			Message msg = uiHandler.obtainMessage();
			msg.arg1 = (int) (len / (uploadFile.length()));
			msg.what = HANLDER_MSG_TRANSFERRED;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void started() {// 开始上传
			uiHandler.sendEmptyMessage(HANLDER_MSG_START);
		}

		@Override
		public void failed() {// 上传失败
			uiHandler.sendEmptyMessage(HANLDER_MSG_FAIL);
			// The zip is deleted after failure, completion and abort alike, so sending again needs
			// a new zip.
			deleteZipFile();
		}

		@Override
		public void completed() {// 上传完成
			uiHandler.sendEmptyMessage(HANLDER_MSG_COMPLETED);
			deleteZipFile();
		}

		@Override
		public void aborted() {// 停止上传
			uiHandler.sendEmptyMessage(HANLDER_MSG_ABORTED);
			deleteZipFile();
		}
	};

	/**
	 * 上传崩溃报告至ＦＴＰ服务器
	 */
	public void uploadCrash() {
		// Crash uploads report to no handler; the exceptions below are only printed and the zip
		// stays on disk unless the upload completes.
		if (uploadFile == null || crashListener == null) {
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {

				FTPClient client = new FTPClient();
				try {
					client.connect(FTP_SERVER);
					client.login(FTP_USERNAME, FTP_PASSWORD);

					// Crash archives go under android/crash, in a folder for the day.
					client.changeDirectory(FTP_CRASH);

					String sFileDir = getTodayFormat();// 新建目录的名称，当天日期
					if (!isExistDir(client.list(), sFileDir))
						client.createDirectory(sFileDir);
					client.changeDirectory(sFileDir);

					client.upload(uploadFile, crashListener);

				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
				} catch (FTPException e) {
					e.printStackTrace();
				} catch (FTPDataTransferException e) {
					e.printStackTrace();
				} catch (FTPAbortedException e) {
					e.printStackTrace();
				} catch (FTPListParseException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 是否存在指定文件夹名称
	 * 
	 * @param ftpFiles
	 * @param curDir
	 * @return
	 */
	private boolean isExistDir(FTPFile[] ftpFiles, String curDir) {
		if (ftpFiles == null || TextUtils.isEmpty(curDir)) {
			return false;
		}

		for (FTPFile ftpFile : ftpFiles) {
			// Only a directory entry with exactly that name counts; a plain file of the same name
			// does not.
			if (ftpFile.getType() == FTPFile.TYPE_DIRECTORY
					&& ftpFile.getName().equals(curDir)) {
				return true;
			}
		}

		return false;
	}

	private FTPDataTransferListener crashListener = new FTPDataTransferListener() {

		@Override
		public void transferred(int len) {

		}

		@Override
		public void started() {

		}

		@Override
		public void failed() {

		}

		@Override
		public void completed() {// 上传完成
			// Only a completed crash upload removes the zip; on failure or abort it stays on disk.
			deleteZipFile();
		}

		@Override
		public void aborted() {

		}
	};

	/**
	 * 删除手动反馈或崩溃反馈产生的ＺＩＰ文件
	 */
	private void deleteZipFile() {
		// Removes whichever zip uploadFile points to, manual or crash.
		if (uploadFile != null && uploadFile.exists()) {
			uploadFile.delete();
		}
	}
}
