/*
 * Voice-broadcast service that replays stored push order messages. Each start sets
 * MscServiceManager.isServiceRunning, goes foreground and starts MscGuardService on API 26+,
 * registers with EventBus, and replaces a 1000 ms timer whose task calls playContent. On the main
 * thread, playContent speaks the stored record once 180000 ms have passed since its stopTime. The
 * play-end event then counts the play, stamps stopTime and clears playing.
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
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import cn.qqtheme.framework.utils.JBTSharedFileUtils;
import cn.qqtheme.framework.utils.ServiceUtils;
import cn.qqtheme.framework.utils.SysGlobal;

import com.jallalor.msc.MscManager;
import com.jallalor.msc.database.DatabaseHelper;
import com.jallalor.msc.pojo.JpushOrderMsg;
import com.jallalor.msc.util.JPSharedFileUtils;
import com.jallalor.msc.util.MscEvenTag;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MscService extends Service {
    public static final String TAG = "com.jallalor.msc.service.MscService";
    private Object synClock = new Object();
    /**
     * While playing is true, the main-thread runnable does not query again, so record stays the
     * row being spoken until the play-end event updates it.
     */
    private JpushOrderMsg record;
    /**
     * Set and cleared only on the main thread, by the runnable in playContent and by
     * onEventMainThread.
     */
    private boolean playing;
    /**
     * timer and destroyed are read and written under the service's monitor, from onDestroy and
     * from the SysGlobal worker in executeThread.
     */
    private Timer timer;
    private boolean destroyed;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("TAG", "已开启语音播报服务");
        MscServiceManager.isServiceRunning=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();//开启化前台服务
            // On API 26+ the guard is started as a foreground service on every start; below that,
            // the timer task restarts it when it is missing.
            Intent mscguardIntent = new Intent(this, MscGuardService.class);
            startForegroundService(mscguardIntent);//启动前台服务
        }
        // onStartCommand can run many times. EventBus throws on a second register, hence the
        // check. executeThread replaces the previous timer on every start.
        if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
        executeThread();
        // If the process is killed, the system recreates the service and calls onStartCommand
        // again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Pairs with executeThread: a timer stored earlier is cancelled here, and a worker that
        // runs afterwards sees destroyed and schedules nothing.
        synchronized (this) {
            destroyed = true;
            if (timer != null)
                timer.cancel();
        }
        super.onDestroy();
    }

    //创建通知栏渠道
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {// 通知渠道
            NotificationChannel channel = new NotificationChannel("123", "汽修抢单", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);// 是否开启指示灯
            channel.setLightColor(Color.RED);// 指示灯颜色
            channel.setShowBadge(true); // 是否在桌面icon显示角标
            channel.setDescription("qxqd"); ////渠道描述
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); ////设置是否应在锁定屏幕上显示此频道的通知
            mNotificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this)
                    .setChannelId("123")
                    .setContentTitle("汽修抢单").setContentText("正在扫描车主订单....")
                    .setWhen(System.currentTimeMillis())
                    .build();
            startForeground(1, notification);
        }
    }

    private void executeThread()
    {
        SysGlobal.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (MscService.this) {
                if (destroyed)
                    return;
                if (timer != null)
                    timer.cancel();
                timer = new Timer();
                TimerTask timerTask=new TimerTask() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        // The guard is restarted here only below API 26; on newer versions
                        // onStartCommand starts it instead.
                        boolean isWorked= ServiceUtils.isServiceWorked(MscService.this,MscGuardService.TAG);
                        if(!isWorked)
                        {
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            {
                                Intent mscguardIntent = new Intent(MscService.this, MscGuardService.class);
                                startService(mscguardIntent);//启动守护服务

                            }
                        }
                        playContent();
                    }

                };
              timer.schedule(timerTask,0,1000);
                }

            }
        });
    }

    /**
     * Synchronized on the same monitor as the block in executeThread and onDestroy; the timer
     * thread holds it only while checking settings and posting.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public synchronized void playContent()
    {
        // Set when the service starts, however it was started.
        if(!MscServiceManager.isServiceRunning)
            return ;
        // No stored guid means the user is not logged in, so nothing is posted.
        String guid= JBTSharedFileUtils.getGuid();
       if(TextUtils.isEmpty(guid))
       {//本地没有guid。
           Log.d("","该用户还未登录");
           return ;
       }
      String isAcceptVoiceMessage=JPSharedFileUtils.getMessageInfo().getAcceptVoiceMessage();
       if(!"1".equals(isAcceptVoiceMessage))
       {
           Log.d("","该用户已关闭语音播报");
           return ;
       }
        // Posting to the main looper keeps record and playing on the same thread as the MAIN-mode
        // event handler.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!playing) {
                    //获取数据
                    record = DatabaseHelper.queryJpushMessageRecord();
                    final int timeSlot=180000;
                    if(JPSharedFileUtils.isLoginState()) {//已登录
                        if (record != null) {
                            // E.g. with stopTime 1,000,000 and now 1,150,000, the gap of 150,000
                            // is below 180,000, so nothing is spoken; from 1,180,000 on, the alert
                            // is spoken and playing blocks further queries.
                            if ((System.currentTimeMillis() - record.getStopTime()) >= timeSlot) {
                                playing = true;
                                MscManager.Builder.INSTANCE.speak(record.getAlert());
                            }
                        }
                    } else if (record != null) {//未登录
                        record.setPlayedTimes(record.getPlayedTimes()+1);
                        record.setStopTime(System.currentTimeMillis());
                        if(record.getPlayedTimes()>record.getPlayTimes())
                            record.setPlayEnd(1);
                        DatabaseHelper.updateJpushMessageRecord(record);
                    }
                }
            }
        });
   }

    /**
     * sticky = true makes EventBus deliver the last posted MscEvenTag as soon as register runs in
     * onStartCommand, and ThreadMode.MAIN runs this handler on the main thread.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MscEvenTag evenTag){
        synchronized (synClock) {
            if (evenTag != null) {
                if (MscEvenTag.TAG_PLAY_END.equals(evenTag.getTag())) {
                    if (record != null) {
                        record.setPlayedTimes(record.getPlayedTimes() + 1);
                        record.setStopTime(System.currentTimeMillis());
                        // With playTimes 2 and playedTimes starting at 0, the third finished play
                        // makes playedTimes 3 and sets playEnd to 1.
                        if (record.getPlayedTimes() > record.getPlayTimes())
                            record.setPlayEnd(1);
                        DatabaseHelper.updateJpushMessageRecord(record);
                    }
                    // Cleared even when there is no record, so the next tick may query and speak
                    // again.
                    playing = false;
                }
            }
        }
    }
}
