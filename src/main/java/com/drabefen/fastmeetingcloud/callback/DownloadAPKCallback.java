package com.drabefen.fastmeetingcloud.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

import java.io.File;

/**
 * Shows the APK download progress and opens the package installer when it is done. Both methods
 * are called on the UI thread by UpdateManager.
 */
public class DownloadAPKCallback {

    private Activity activity;

    private ProgressDialog progressDialog;

    public DownloadAPKCallback(Activity activity) {
        this.activity = activity;
    }

    public void progress(long downloaded, long total) {
        if (progressDialog == null) {
            // A mandatory update has already finished the activity, so no dialog is shown.
            if (activity.isFinishing()) {
                return;
            }
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setMax(100);
            progressDialog.show();
        }
        if (total > 0) {
            // The percentage is computed in long before the cast, e.g. 512 of 2048 bytes gives 25.
            // An unknown total (0 or less) leaves the bar where it was.
            progressDialog.setProgress((int) (downloaded * 100 / total));
        }
    }

    public void result(boolean success, File apk) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The application context still works after the activity has finished.
        Context context = activity.getApplicationContext();
        if (success && apk != null && apk.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // Needed to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Any failure, including a missing file, shows the network error toast.
            ToastUtils.shortToast(context, R.string.netError);
        }
    }
}
