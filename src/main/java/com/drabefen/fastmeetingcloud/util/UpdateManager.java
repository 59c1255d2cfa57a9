/*
 * Downloads a file over HTTP on an AsyncTask, streaming it to disk while reporting byte counts to
 * a DownloadAPKCallback, and builds a CheckUpdateReq from the values UmsUtils loaded. downloadAPK
 * starts a task and keeps it in a static field so that cancelDown can stop it. Progress and the
 * final result reach the callback through AsyncTask's main-thread hooks. getCheckUpdateReq depends
 * on UmsUtils.initUMSData having run first; otherwise its key, version, channel and ID are null.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.wbtech.ums.objects.CheckUpdateReq;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {

    /**
     * Only the latest task is kept: starting a second download replaces this reference, and
     * cancelDown then reaches only the newer task.
     */
    private static AsyncDownload asyncDownload;

    public static void downloadAPK(String URL, File downloadFile,
                                   DownloadAPKCallback callback) {
        // On invalid input the method returns silently, so the callback is never invoked.
        if (TextUtils.isEmpty(URL) || callback == null || downloadFile == null) {
            return;
        }
        asyncDownload = new AsyncDownload(URL, downloadFile, callback);
        asyncDownload.execute();
    }

    /**
     * Cancels the HTTP call first, which makes the read loop stop or its blocking read throw, then
     * cancels the task. A cancelled AsyncTask skips onPostExecute, so callback.result is not
     * called.
     */
    public static void cancelDown() {
        if (asyncDownload != null) {
            asyncDownload.cancleCall();
            asyncDownload.cancel(true);
        }
    }

    public static CheckUpdateReq getCheckUpdateReq(Activity activity) {
        CheckUpdateReq checkUpdateReq = new CheckUpdateReq();
        checkUpdateReq.appKey = UmsUtils.getAppKey();
        checkUpdateReq.curVersion = UmsUtils.getVersionName();
        checkUpdateReq.channel = UmsUtils.getChannel();
        checkUpdateReq.appID = UmsUtils.getAppID();
        checkUpdateReq.lang = SystemUtils.getLanguage();
        return checkUpdateReq;
    }

    /**
     * Asynchronous download
     */
    private static class AsyncDownload extends AsyncTask<Void, Long, Boolean> {
        private final String URL;
        private final DownloadAPKCallback callback;
        private final File file;
        private Call call;

        public AsyncDownload(String URL, File downloadFile, DownloadAPKCallback callback) {
            this.URL = URL;
            this.file = downloadFile;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Response response = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            boolean downloadSucc = false;
            try {
                OkHttpClient.Builder cBuilder = new OkHttpClient.Builder();
                cBuilder.connectTimeout(30, TimeUnit.SECONDS);
                cBuilder.readTimeout(30, TimeUnit.SECONDS);
                OkHttpClient client = cBuilder.build();

                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(URL);
                Request request = requestBuilder.build();

                call = client.newCall(request);
                // Send Request
                response = call.execute();
                // Deal with response
                if (response.code() != 200) {
                    return false;
                }
                inputStream = response.body().byteStream();
                byte[] buff = new byte[2048];
                int len = 0;
                long download = 0;
                // OkHttp reports -1 when the length is unknown, so the total passed to progress
                // can be -1.
                long total = response.body().contentLength();

                publishProgress(download, total);
                outputStream = new FileOutputStream(file);
                // Reads up to 2048 bytes per pass; for a 5000-byte body with full reads, progress
                // goes (0,5000), (2048,5000), (4096,5000), (5000,5000). Cancellation is checked
                // once per chunk, and stopping leaves a partial file behind.
                while ((len = inputStream.read(buff)) != -1) {
                    if (call.isCanceled()) {
                        LogUtil.i("UpdateManager", "call canceled.");
                        break;
                    }
                    download += len;
                    outputStream.write(buff, 0, len);
                    publishProgress(download, total);
                    LogUtil.i("UpdateManager", "download=" + download);
                }
                // Success means the stream ended without cancellation; the number of bytes written
                // is not compared with total.
                downloadSucc = !call.isCanceled();
            } catch (IOException e) {
                e.printStackTrace();
                downloadSucc = false;
            } finally {
                if (response != null  ) {
                    response.body().close();
                }
                // Cancels a call that is still active so its connection is released, and leaves an
                // already cancelled call alone.
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return downloadSucc;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            callback.progress(values[0], values[1]);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            callback.result(success, file);
        }
        /**
         * Has no effect if doInBackground has not yet created the call.
         */
        public void cancleCall(){
            if(call!=null){
                call.cancel();
            }
        }
    }
}
