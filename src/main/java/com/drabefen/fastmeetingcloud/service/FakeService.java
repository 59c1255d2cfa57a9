/*
 * Refuses binding, and does all its work in one onStartCommand pass that ends the service.
 */
package com.drabefen.fastmeetingcloud.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 辅助服务: 用与 FSLiveService 相同的通知 ID 进入前台后立即退出, 把前台通知一并移除,
 * FSLiveService 仍保持前台状态
 */
public class FakeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FSLiveService.NOTIFICATION_ID, new Notification());
        // true also removes the notification, which is tied to the id shared with FSLiveService.
        stopForeground(true);
        stopSelf();
        // START_NOT_STICKY keeps the system from restarting the service after it stops itself.
        return START_NOT_STICKY;
    }
}
