/*
 * Application entry point that prepares the native meeting core and process-wide services before
 * any screen runs. onCreate runs a fixed sequence: native core setup with cached login and network
 * parameters, XML configuration loading, native crash hook registration, capture of the
 * application context, analytics setup, then the Java crash handler. The static context is shared
 * with nativeCrashCallback, which the native crash helper reaches by reflection and which records
 * a crash flag through XmlUtil.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.ConfigEntity;
import com.drabefen.fastmeetingcloud.function.ConfigService;
import com.drabefen.fastmeetingcloud.function.HstCrashHandler;
import com.drabefen.fastmeetingcloud.util.AssetsUtil;
import com.drabefen.fastmeetingcloud.util.LogUtil;
import com.drabefen.fastmeetingcloud.util.SystemInitor;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.NativeCrashHelper;
import com.wbtech.ums.UmsAgent;

import java.lang.reflect.Method;

public class HstApplication extends Application {
    private static final String TAG = "HstApplication";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        initJni();
        initConfData();
        initNativeCrash();
        // Stored statically so nativeCrashCallback, which receives no Context of its own, can
        // write the crash flag.
        context = this.getApplicationContext();
        initUMS();
        HstCrashHandler.getInstance(this);
     }

    public void initJni() {
        ConfigEntity configEntity = ConfigService.LoadConfig(this);

        String appfilePath = getFilesDir().getAbsolutePath() + "/";
        // Derives the native library directory from the files directory by text replacement, e.g.
        // "/x/files/" becomes "/x/lib/".
        String componentPath = appfilePath.replace("files", "lib");

        // The core is initialized here, before ConfConfig reads the login and network parameters
        // below; it receives the library path, config.xml from assets and the files path.
        MeetingCore.getInstance().init(componentPath ,
                AssetsUtil.getAssertFile(this, "config.xml") ,
                appfilePath,
                MeetingCore.MeetingCorePlatform.App);

        LoginParam login = ConfConfig.getInstance().ReadLoginParam();
        // With the saved default server chosen, the address flag is cleared and the stored address
        // is left alone; otherwise the configured serverIp is forced in as the last server
        // address.
        if (configEntity.IsSaveDefaultServer) {
            login.bSetServerAddr = false;
        } else {
            login.bSetServerAddr = true;
            login.strLastServerAddr = configEntity.serverIp;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(login);


        NetworkParam netParam = ConfConfig.getInstance().ReadNetworkParam();
        // The port override is always switched off before the network parameters are cached for
        // login.
        netParam.bSetServerPort = false;

        ConfDataContainer.getInstance().setLoginNetworkParamToCache(netParam);
    }

    public void initConfData() {
        XmlResourceParser xrp = getResources().getXml(R.xml.conf);
        SystemInitor sysIni = SystemInitor.getInstance();
        sysIni.initor(xrp);
    }

    private void initUMS() {
        // Any exception in the package lookup or the agent setup is printed, the remaining
        // analytics calls are skipped, and startup continues.
        try {
            String versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;

            ApplicationInfo applicationInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Manifest meta-data and the version name feed UmsUtils, whose base URL is then handed
            // to UmsAgent.
            UmsUtils.initUMSData(applicationInfo.metaData, versionName);

            UmsAgent.setBaseURL(UmsUtils.getBaseUrl());
            UmsAgent.setDebugMode(true);
            UmsAgent.onError(this);
            UmsAgent.setDefaultReportPolicy(this, 1);
            UmsAgent.postClientData(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Registers nativeCrashCallback (looked up by name) with the native crash helper
    private void initNativeCrash() {
        Class classType = HstApplication.class;
        try {
            // getMethod finds only public methods, so nativeCrashCallback must stay public with
            // this exact name and one String parameter; otherwise NoSuchMethodException is printed
            // and no hook is registered.
            Method crashMethod = classType.getMethod("nativeCrashCallback", String.class);
            int resultCode = NativeCrashHelper.getInstance().InitHelper(crashMethod);
            LogUtil.i(TAG, "initNativeCrash() resultCode=" + resultCode);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the crash text from the native helper; it only logs it and sets the native-crash
     * flag through the static context.
     */
    public static void nativeCrashCallback(String crash) {
        LogUtil.i(TAG, "nativeCrashCallback() crash=" + crash);
        XmlUtil.setNativeCrashFlag(context, true);
    }
}
