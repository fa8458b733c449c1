/*
 * Watchdog service paired with MscService. Below API 26, each start schedules a Timer that
 * restarts MscService once a second whenever ServiceUtils reports it is not running. From API 26
 * on, the service only enters the foreground with a notification; 3000 ms later it removes its
 * channel, leaves the foreground and stops itself. guardTimer and destroyed are shared between
 * onDestroy on the main thread and the worker that schedules the timer, and are touched only under
 * the service's monitor.
 */
package com.jallalor.msc.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.qqtheme.framework.utils.ServiceUtils;
import cn.qqtheme.framework.utils.SysGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class MscGuardService extends Service {

    public static final String TAG = "com.jallalor.msc.service.MscGuardService";

    private Timer guardTimer;
    private boolean destroyed;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // MscService starts this service with startForegroundService on API 26+, which requires a
        // startForeground call, so the channel and notification are created before anything else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();//开启化前台服务
            // A Handler built without a Looper uses the current thread's Looper; onStartCommand
            // runs on the main thread, so the delayed stop runs there too.
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void run() {
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService
                            (Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        // Removes channel "123", the same id that both this service and MscService
                        // create.
                        mNotificationManager.deleteNotificationChannel("123");//删除通知栏渠道
                    }
                    stopForeground(true);//停止前台服务
                    stopSelf();
                }
            }, 3000);
        }
        else
        {
           executeThread();
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the lock in executeThread: a timer stored before this point is cancelled
        // here, and one built afterwards sees destroyed and is cancelled there.
        synchronized (this) {
            destroyed = true;
            if (guardTimer != null) {
                guardTimer.cancel();
                guardTimer = null;
            }
        }
        stopForeground(true);//停止前台服务
    }

    //创建通知栏渠道
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {// 通知渠道
            // The channel id must match setChannelId below for the notification to post on Android
            // 8+.
            NotificationChannel channel = new NotificationChannel("123", "汽修抢单", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);// 是否开启指示灯
            channel.setLightColor(Color.RED);// 指示灯颜色
            channel.setShowBadge(true); // 是否在桌面icon显示角标
            channel.setDescription("qxqd"); ////渠道描述
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); ////设置是否应在锁定屏幕上显示此频道的通知
            mNotificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this)
                    .setChannelId("123")
                    .setContentTitle("汽修抢单").setContentText("")
                    .setWhen(System.currentTimeMillis())
                    .build();
            startForeground(1, notification);
        }
    }

    /**
     * The timer is created on a SysGlobal worker, and its task then runs on the Timer's own
     * thread, not on the main thread.
     */
    private void executeThread()
    {
        SysGlobal.execute(new Runnable() {
            @Override
            public void run() {
                Timer timer = new Timer();
                TimerTask timerTask=new TimerTask() {
                    @Override
                    public void run() {
                        // MscService is looked up by its TAG, which is its fully qualified class
                        // name.
                        boolean isWorked= ServiceUtils.isServiceWorked(MscGuardService.this,MscService.TAG);
                        if(!isWorked)
                        {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            {
                                Intent intent = new Intent(MscGuardService.this, MscService.class);
                                startForegroundService(intent);//启动前台服务
                            }
                            else
                            {
                                Intent intent = new Intent(MscGuardService.this, MscService.class);
                                startService(intent);//启动服务
                            }
                        }
                    }
                };
                // Checks immediately, then every 1000 ms. Each onStartCommand below API 26 replaces
                // the previous timer.
                synchronized (MscGuardService.this) {
                    // A set destroyed flag means onDestroy has already run, so the new timer is
                    // dropped and no checks start after the service is gone.
                    if (destroyed) {
                        timer.cancel();
                        return;
                    }
                    if (guardTimer != null) {
                        guardTimer.cancel();
                    }
                    guardTimer = timer;
                    timer.schedule(timerTask,0,1000);
                }
            }
        });
    }
}
