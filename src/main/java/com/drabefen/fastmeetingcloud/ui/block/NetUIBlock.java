/*
 * Shows network prompts inside a meeting screen: a no-network dialog that can open the system
 * settings, and a mobile-data dialog whose cancel button leaves the meeting. The constructor
 * builds both dialogs and then checks the current connection once. Later connection changes are
 * fed in through dealNetType, which shows or dismisses the dialogs. The data dialog appears only
 * when the stored remind flag is on and the stored video-receive setting equals
 * Constant.VIDEO_RECEIVE_WIFI.
 */
package com.drabefen.fastmeetingcloud.ui.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.ui.HstMainMeetingActivity;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.NetUtil;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.view.DataNetDialog;
import com.drabefen.fastmeetingcloud.view.StyleOneDialog;

public class NetUIBlock {

    private Activity activity;
    private ConnectivityManager mConnectivityManager;
    private StyleOneDialog nonetDialog;
    private DataNetDialog dataNetDialog;

    /**
     * init must run before dealEnter, since dealEnter may show the data dialog that init builds.
     */
    public NetUIBlock(Activity activity) {
        this.activity = activity;
        init();
        dealEnter();
    }

    public void init() {
        mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        nonetDialog = new StyleOneDialog(activity);
        nonetDialog.setInfo(R.string.nonet_title);
        nonetDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nonetDialog.dimiss();
            }
        });
        nonetDialog.setRightButton(R.string.nonet_check, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the general system settings screen, then closes the dialog.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
                nonetDialog.dimiss();
            }
        });
        dataNetDialog = new DataNetDialog(activity);
        dataNetDialog.setInfo(R.string.datanet_title);
        dataNetDialog.setLeftButton(R.string.datanet_cancle, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dataNetDialog.dimiss();
                // Cancelling on mobile data quits the room through the main activity's static
                // instance; when that instance is null, only the dialog closes.
                if (HstMainMeetingActivity.instance != null) {
                    HstMainMeetingActivity.instance.quitRoomNormal(null);
                }
            }
        });
        // Confirming only closes the dialog and the meeting keeps running.
        dataNetDialog.setRightButton(R.string.datanet_sure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dataNetDialog.dimiss();
            }
        });
    }

    public void showNonetPopWindow() {
        if (nonetDialog != null) {
            nonetDialog.show();
        }
    }

    public void showDataNetPopWindow() {
        // Both stored settings are read again on each call, so a changed setting takes effect at
        // the next mobile-data report without rebuilding the dialog.
        boolean remian = XmlUtil.getDataRemind(activity);
        boolean receiveFlag = XmlUtil.getReceiveVideo(activity) == Constant.VIDEO_RECEIVE_WIFI ? true : false;
        if (dataNetDialog != null && remian && receiveFlag) {
            dataNetDialog.show();
        }
    }

    public void dissmissNonetPopWindow() {
        if (nonetDialog != null) {
            nonetDialog.dimiss();
        }
    }

    public void dissmissDataNetPopWindow() {
        if (dataNetDialog != null) {
            dataNetDialog.dimiss();
        }
    }

    // type: 1 = no network, 2 = wifi, 3 = mobile data
    public void dealNetType(int type) {
        // Example: NET_MOBILE shows the data dialog if the settings allow it and dismisses the
        // no-network dialog. NET_WIFI dismisses both. NET_NONE only shows the no-network dialog
        // and leaves the data dialog as it is.
        if (type == Constant.NET_NONE) {
            showNonetPopWindow();
        } else {
            if (type == Constant.NET_MOBILE) {
                showDataNetPopWindow();
            }
            if (type == Constant.NET_WIFI) {
                dissmissDataNetPopWindow();
            }
            dissmissNonetPopWindow();
        }
    }

    /**
     * Runs once from the constructor. Only mobile data triggers a prompt at entry; a missing
     * network shows nothing until dealNetType reports it.
     */
    private void dealEnter() {
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        int type = NetUtil.getNetType(mConnectivityManager);
        if (type == Constant.NET_MOBILE) {
            showDataNetPopWindow();
        }
    }
}
