/*
 * Provides two services that each enter the foreground briefly on API 26 and above and then tear
 * themselves down. Both keep their notification channel id in the shared companion field
 * channelId. MscGuardService always makes a new time-based id, while the inner service reuses the
 * id if it is still set. Each onCreate creates the channel and calls startForeground, then after
 * 100 ms a posted runnable stops the foreground, deletes the channel, clears channelId and calls
 * stopSelf.
 */
package com.belvevia.formaintenance.v4.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import cn.qqtheme.framework.utils.SysGlobal

import com.belvevia.formaintenance.R

/**
 * On API 26 and above this enters the foreground with a notification. About 100 ms later it
 * leaves the foreground, deletes that channel and stops itself.
 */
class MscGuardService : Service() {

    /**
     * If the system kills the process after this returns, START_REDELIVER_INTENT asks it to
     * recreate the service and deliver the last intent again. Nothing here reads that intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel()
            // Handler() binds to the looper of the thread running onCreate, which is the main
            // thread, so the runnable runs there about 100 ms later.
            Handler().postDelayed(object :Runnable{
                override fun run() {
                    //stop the notification
                    stopForeground(true)
                    try {
                        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                                .run {
                                    // channelId is shared with MscGuardInnerService. Whichever
                                    // teardown runs first deletes the current id and nulls it, and
                                    // a later runner finds null and deletes nothing.
                                    channelId?.let {
                                        deleteNotificationChannel(it)
                                        channelId = null
                                    }
                                }
                    } catch (e: Exception) {
                        // A failed channel delete is only logged. The service still stops.
                        e.printStackTrace()
                    }
                    //stop the service
                    stopSelf()
                }

            },100L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeating stopForeground here removes the notification even if the service is destroyed
        // before the posted runnable has run.
        stopForeground(true)//停止前台服务--参数：表示是否移除之前的通知
    }

    private fun createNotificationChannel() {
        // Example: a call at 12345 ms gives the id "qd_12345". A later start normally gets a
        // different id from the one deleted before it.
        channelId = "qd_${System.currentTimeMillis()}"
        val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(channelId, "汽修抢单", NotificationManager.IMPORTANCE_HIGH)
        //开启指示灯
        channel.enableLights(true)
        //指示灯颜色
        channel.lightColor = Color.RED
        //是否在桌面icon右上角展示小红点
        channel.setShowBadge(true)
        channel.description="扫描新订单..."
        //锁屏时显示通知内容
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        manager.createNotificationChannel(channel)
        // The empty custom layout replaces the standard content view of the notification.
        val remoteViews = RemoteViews(packageName, R.layout.qd_empty_notification)
        val notification: Notification
        if (Build.VERSION.SDK_INT>=26){
            notification = NotificationCompat.Builder(this,channelId!!)
                    .setContentTitle("汽修抢单")
                    .setContentText("")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setCustomContentView(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .build()
        }else{
            notification = Notification.Builder(this).let {
                it.setChannelId(channelId)
                it.setContentTitle("汽修抢单")
                it.setContentText("")
                it.setAutoCancel(false)
                it.setOngoing(true)
                it.setCustomContentView(remoteViews)
                it.setWhen(System.currentTimeMillis())
                it.build()
            }
        }
        // The channel must already exist at this point, because the notification names it. Both
        // services use notification id 1.
        startForeground(1, notification)
    }

    private fun executeThread() {
        // Hands ExecuteThreadRunnable to SysGlobal.execute. That runnable starts the
        // once-per-second check that restarts MscService when it is not running.
        SysGlobal.execute(ExecuteThreadRunnable(this))
    }

    companion object {
        val TAG:String = MscGuardService::class.java.name
        /**
         * Written by both services and their posted runnables. It stays set only between a
         * service's channel creation and the first teardown that deletes it.
         */
        var channelId: String? = null

    }

    /**
     * Uses the companion channelId as MscGuardService left it, or sets a new time-based one when
     * it is null.
     */
    class MscGuardInnerService:Service(){
        override fun onBind(intent: Intent?): IBinder? {
            return null
        }

        override fun onCreate() {
            super.onCreate()
            Log.d("MscInnerService", "MscInnerService onCreate invoke...")
            if (Build.VERSION.SDK_INT >= 26) {
                createNotificationChannel()
                Handler().postDelayed(object :Runnable{
                    override fun run() {
                        //stop the notification
                        stopForeground(true)
                        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                                .run {
                                    channelId?.let {
                                        deleteNotificationChannel(it)
                                        channelId = null
                                    }
                                }
                        //stop the service
                        stopSelf()
                    }

                },100L)
            }

        }

        override fun onDestroy() {
            // Unlike MscGuardService, this does not call stopForeground. Only the posted runnable
            // removes the notification.
            super.onDestroy()

        }

        private fun createNotificationChannel() {
            // The result is cast as nullable. If it is null, channel creation, the notification
            // and startForeground are all skipped, even though channelId may already have been
            // set.
            val manager: NotificationManager? = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (channelId == null) channelId = "qd_${System.currentTimeMillis()}"
            manager?.run {
                val channel = NotificationChannel(channelId, "汽修抢单", NotificationManager.IMPORTANCE_HIGH)
                //开启指示灯
                channel.enableLights(true)
                //指示灯颜色
                channel.lightColor = Color.RED
                //是否在桌面icon右上角展示小红点
                channel.setShowBadge(true)
                channel.description="扫描新订单..."
                //锁屏时显示通知内容
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                createNotificationChannel(channel)
                val notification: Notification

                if (Build.VERSION.SDK_INT>=26){
                    // channelId was set above if it was null.
                    notification = NotificationCompat.Builder(this@MscGuardInnerService,channelId!!)
                            .setContentTitle("汽修抢单")
                            .setContentText("正在扫描车主订单....")
                            .setWhen(System.currentTimeMillis())
                            .build()
                }else{
                    notification = Notification.Builder(this@MscGuardInnerService).let {
                        it.setChannelId(channelId)
                        it.setContentTitle("汽修抢单")
                        it.setContentText("正在扫描车主订单....")
                        it.setWhen(System.currentTimeMillis())
                        it.build()
                    }
                }
                // Uses the same notification id 1 as MscGuardService. The channel is the same one
                // if channelId was still set when this service was created.
                startForeground(1, notification)
            }
        }

    }


}
