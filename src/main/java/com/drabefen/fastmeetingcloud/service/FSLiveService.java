/*
 * onBind returns null, so the service can only be started, not bound.
 */
package com.drabefen.fastmeetingcloud.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务: 以前台服务运行, 降低进程被回收的概率 (API 18~23 由 JoinMeetingActivity 启动)
 */
public class FSLiveService extends Service {
    public static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground with an empty Notification under NOTIFICATION_ID, the same id
        // that FakeService reuses.
        startForeground(NOTIFICATION_ID, new Notification());
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
