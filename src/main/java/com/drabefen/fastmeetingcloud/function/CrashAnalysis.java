/*
 * Uploads a report for the newest crash log once. needPostCrash compares the newest crash file
 * with the name recorded after the last successful upload. initData fills a CrashModel from
 * AnalysisUtil and XmlUtil, buildCrashJson serializes it, and the JSON is posted as the form field
 * content to AnalysisUtil.getUrl. The request runs asynchronously on OkHttp; only an HTTP 200
 * response records the file name, so a failed or rejected upload is tried again on the next
 * postCrash call.
 */
package com.drabefen.fastmeetingcloud.function;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.CrashModel;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.AnalysisUtil;
import com.drabefen.fastmeetingcloud.util.DateUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能：crash日志上传处理<br>
 */

public class CrashAnalysis {
	public static final int MSG_RESPONE = 0x01;
	public static final int MSG_FAILURE = 0x02;

	private CrashModel crashModel;

	private Context context;

	public CrashAnalysis(Context context) {
		this.context = context;
	}



	/**
	 * Example: newest file b, last posted a, crash time recorded gives true; an empty newest name,
	 * a newest name equal to the posted one, or a crash time of -1 gives false.
	 */
	private boolean needPostCrash(Context context) {
		boolean result = false;
		String postFileName = XmlUtil.getPostCrashFileName(context);
		String newsCrashName = AnalysisUtil.getNewsCrashFilePath(context);
		long crashTime = XmlUtil.getCrashTime(context);

		if (!TextUtils.isEmpty(newsCrashName)) {
			if (TextUtils.isEmpty(postFileName) || (!TextUtils.isEmpty(postFileName) && !newsCrashName.equals(postFileName))) {
				if (crashTime != -1) {
					result = true;
				}
			}
		}

		return result;
	}

	private void initData() {
		crashModel = new CrashModel();
		crashModel.setAppKey(AnalysisUtil.getAppkey(context));
		crashModel.setVersion(AnalysisUtil.getVersion(context));
		crashModel.setDeviceId(AnalysisUtil.getUniqueId(context));

		long time = XmlUtil.getCrashTime(context);
		crashModel.setTime(DateUtils.getCrashTime(time));

		String crashFileName = AnalysisUtil.getNewsCrashFilePath(context);
		crashModel.setCrashFile(crashFileName);

		crashModel.setCrashAddress(AnalysisUtil.getAnalysisException(crashFileName));
		crashModel.setCrashDesc(AnalysisUtil.getAnalysisDesc(crashFileName));
		crashModel.setDownloadURL(AnalysisUtil.getDownUrl(context, time));
	}

	/**
	 * initData must run before postCrashRequest because buildCrashJson reads crashModel.
	 */
	public void postCrash() {
		if (needPostCrash(context)) {
			initData();
			postCrashRequest();
		}
	}

	private void postCrashRequest() {
		String json = buildCrashJson();
		// buildCrashJson returns null when building the JSON throws, and then nothing is sent.
		if (!TextUtils.isEmpty(json)) {
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			bodyBuilder.add("content", json);
			FormBody body = bodyBuilder.build();

			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(AnalysisUtil.getUrl(context));
			requestBuilder.post(body);
			requestBuilder.addHeader("connection","close");
			runRequest(requestBuilder.build());
		}
	}

	/* 构建exception请求json */
	private String buildCrashJson() {
		String json = null;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("appkey", crashModel.getAppKey());
			jsonObject.put("version", crashModel.getVersion());
			jsonObject.put("deviceId", crashModel.getDeviceId());
			jsonObject.put("time", crashModel.getTime());

			jsonObject.put("crashAddress", crashModel.getCrashAddress());
			jsonObject.put("crashFile", crashModel.getCrashFile());
			jsonObject.put("crashDesc", crashModel.getCrashDesc());
			jsonObject.put("downloadURL", crashModel.getDownloadURL());

			json = jsonObject.toString();
		} catch (Exception e) {

		}

		return json;
	}

	private void runRequest(Request request) {

		// A new client is built for each upload; the callback runs on an OkHttp worker thread, not
		// the caller's.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
		Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (crashModel != null && response.code() == HttpRequest.HTTP_REQUEST_SUCCESS_200) {
					XmlUtil.setPostCrashFileName(context, crashModel.getCrashFile());
				}
				// The response is closed to release its connection; onFailure does nothing, so the
				// recorded name stays unchanged and the crash remains pending.
				response.close();
			}

			@Override
			public void onFailure(Call call, IOException e) {
			}
		});

	}

}
