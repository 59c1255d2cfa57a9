/*
 * Presents an app update described by a CheckUpdateRet and starts the APK download when the user
 * accepts. setCheckUpdateRet must be called before show(), which fills in the title and
 * description once the views exist. When the update is not optional, every dismissal finishes the
 * hosting activity, whichever button caused it. Accepting dismisses the dialog and then downloads
 * into a fixed file in external storage, passing a DownloadAPKCallback built on the activity to
 * UpdateManager.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.drabefen.fastmeetingcloud.util.SDUtils;
import com.drabefen.fastmeetingcloud.util.SnackbarUtils;
import com.drabefen.fastmeetingcloud.util.UpdateManager;
import com.wbtech.ums.objects.CheckUpdateRet;

import java.io.File;

/**
 * 更新对话框
 *
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Button btnUpdateLater;

    private Button btnUpdateNow;

    private TextView tvTitle;

    private TextView tvDesc;

    private Activity activity;

    private CheckUpdateRet checkUpdateRet;

    public UpdateDialog(Activity context, int theme) {
        super(context, theme);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        initView();
        initData();

    }

    private void initView() {

        btnUpdateLater = findViewById(R.id.btn_update_later);
        btnUpdateNow = findViewById(R.id.btn_update_now);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);

    }

    private void initData() {

        btnUpdateLater.setOnClickListener(this);

        btnUpdateNow.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_update_later:
                dismiss();
                break;

            case R.id.btn_update_now:
                // In a forced update this call already finishes the activity; the download is
                // started afterwards using the same activity.
                dismiss();
                downloadAPK();

                break;

            default:
                break;

        }

    }

    @Override
    public void dismiss() {

        super.dismiss();
        //强制更新
        if (checkUpdateRet != null && !checkUpdateRet.optionalUpdate) {
            activity.finish();
        }

    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null becomes "", so the view is cleared rather than keeping its old text; tvTitle is
        // bound in onCreate, so this works only once the dialog is showing.
        title = (title == null) ? "" : title;
        tvTitle.setText(title);
    }


    /**
     * 设置描述
     *
     * @param desc
     */
    public void setDesc(String desc) {
        desc = (desc == null) ? "" : desc;
        tvDesc.setText(desc);
    }


    /**
     * 设置版本更新信息
     *
     * @param checkUpdateRet 版本更新信息
     */
    public void setCheckUpdateRet(CheckUpdateRet checkUpdateRet) {
        this.checkUpdateRet = checkUpdateRet;
    }

    private void downloadAPK() {

        // Nothing happens when no CheckUpdateRet is set or the URL is null or empty; without
        // external storage, a snackbar says so instead.
        if (checkUpdateRet != null) {

            String downUrl = checkUpdateRet.updateUrl;
            if (!TextUtils.isEmpty(downUrl)) {

                if (!SDUtils.isExistSD()) {
                    SnackbarUtils.showShort(activity.findViewById(R.id.cl_snakebar), activity.getString(R.string.no_sd_card));
                } else {
                    // 文件保存目录和文件
                    File dir = new File(Environment.getExternalStorageDirectory().getPath());
                    // Any earlier fsmeeting.apk in the storage root is deleted first, so the
                    // download writes a fresh file.
                    File apkFile = new File(dir, "fsmeeting.apk");
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    UpdateManager.downloadAPK(downUrl, apkFile, new DownloadAPKCallback(activity));
                }

            }

        }

    }

    @Override
    public void show() {

        super.show();

        if (checkUpdateRet != null) {

            setTitle(checkUpdateRet.title);
            setDesc(checkUpdateRet.desc);
        }


    }
}
