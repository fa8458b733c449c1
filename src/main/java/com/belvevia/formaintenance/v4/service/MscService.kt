/*
 * Runs a foreground service that polls once a second for stored push order messages and speaks
 * them while their bid is still open. onCreate sets up the foreground notification and guard
 * service on Android O and later, registers for EventBus events, then starts a Timer whose task
 * calls playContent each tick. playContent skips logged-out users and muted voice settings, then
 * on the main thread loads a record and checks its bid state before speaking. The playing flag and
 * current record are shared by playContent, the bid-check callbacks and the play-end handler,
 * which each count attempts against the record's play limit.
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
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.ServiceUtils
import cn.qqtheme.framework.utils.SysGlobal

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GetBiddingStateResponse
import com.belvevia.formaintenance.module.common.repository.bean.isBidOrderAvalidae
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.msc.MscManager
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.msc.pojo.JpushOrderMsg
import com.jallalor.msc.util.JPSharedFileUtils
import com.jallalor.msc.util.MscEvenTag

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Timer

class MscService : Service() {

    companion object {
        var channelId: String? = null
    }

    var notification: Notification? = null

    private val TAG = "==Service"

    override fun onCreate() {
        super.onCreate()
        Log.d("TAG", "已开启语音播报服务")
        // playContent returns early while this flag is false, so ticks do nothing until it is set.
        MscServiceManager.isServiceRunning = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            // The guard service is matched by its fully qualified class name string, so moving or
            // renaming MscGuardService requires changing this string too.
            if (!ServiceUtils.isServiceWorked(this, "com.belvevia.formaintenance.v4.service.MscGuardService")) {
                val intent = Intent(this, MscGuardService::class.java)
                startForegroundService(intent)
            }
        }
        // Guarded because EventBus throws when the same subscriber registers twice; registering
        // also delivers any sticky MscEvenTag at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        executeThread() // 启动轮询任务
    }

    override fun onDestroy() {
        timer?.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private val synClock: Object = Object()

    private fun getNotificationMsc(): Notification? {
        return notification
    }

    //创建通知用于启动该服务
    private fun createNotificationChannel() {
        // Kept in the companion so MscInnerService can reuse this channel and later delete it; the
        // timestamp suffix varies the id between runs.
        channelId = "qd_" + System.currentTimeMillis()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(channelId, "汽修抢单", NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.setShowBadge(true)
        channel.description = "扫描新订单"
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)
        val remoteViews = RemoteViews(packageName, R.layout.qd_empty_notification)
        notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidx.core.app.NotificationCompat.Builder(this, channelId!!)
                    .setContentTitle("汽修抢单")
                    .setContentText("正在扫描车主订单....")
                    .setCustomContentView(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .build()
        } else {
            Notification.Builder(this)
                    .setChannelId(channelId)
                    .setContentTitle("汽修抢单")
                    .setContentText("正在扫描车主订单....")
                    .setCustomContentView(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .build()
        }
        // MscInnerService also calls startForeground with id 1 on this same channel.
        startForeground(1, notification)
    }

    /**
     * Volatile so the value written inside the SysGlobal.execute runnable is seen by onDestroy.
     */
    @Volatile
    private var timer: Timer? = null

    // 定时扫描待播报的消息
    private fun executeThread() {
        SysGlobal.execute(Runnable {
            val task = ExecuteThreadTask(this)
            // Delay 0 and period 1000 ms: the first tick runs at once on the Timer's own thread,
            // then one follows every second.
            timer = Timer().apply { schedule(task, 0, 1000) }
        })
    }

    // 判断是否需要播报
    private fun isBidMessageAvalidate(record: JpushOrderMsg) {
        // Valid bid: playing stays true and the alert is spoken, and the play-end event counts the
        // attempt later. Invalid bid or error: the attempt is counted here and playing is cleared.
        AppProperty.repository.getBidState(orderNumber = record.biddingNumber)
                .subscribeLifecycle(null, object : BaseObserver<GetBiddingStateResponse>() {
                    override fun onNext(t: GetBiddingStateResponse) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            if (t.isBidOrderAvalidae()) {
                                playing = true
                                MscManager.Builder.speak(record.alert)
                            } else {
                                // Shared counting rule: with playTimes 2, the third count makes
                                // playedTimes 3 > 2 and sets playEnd to 1; stopTime restarts the
                                // three-minute wait.
                                record.playedTimes += 1
                                record.stopTime = System.currentTimeMillis()
                                if (record.playedTimes > record.playTimes) {
                                    record.playEnd = 1
                                }
                                DatabaseHelper.updateJpushMessageRecord(record)
                                playing = false
                            }
                        }
                    }

                    // A failed request still counts as one attempt, so a message whose bid state
                    // can never be fetched still reaches its limit.
                    override fun onError(e: Throwable) {
                        record.playedTimes += 1
                        record.stopTime = System.currentTimeMillis()
                        if (record.playedTimes > record.playTimes) {
                            record.playEnd = 1
                        }
                        DatabaseHelper.updateJpushMessageRecord(record)
                        playing = false
                    }

                })
    }

    /**
     * Set true before a bid check starts and cleared when the check rejects, fails or a play-end
     * event arrives; while true, ticks load no new record.
     */
    private var playing: Boolean = false
    /**
     * Message currently being checked or spoken; onEventMainThread counts the finished play
     * against it.
     */
    private var record: JpushOrderMsg? = null
    //开始执行消息语音播报
    @Synchronized
    fun playContent() {
        // Heartbeat log only when the millisecond clock is a multiple of 10, so it appears on some
        // ticks, not every one.
        if (System.currentTimeMillis() % 10 == 0L) {
            Log.d("MscInnerService", "正在扫描车主新订单...")
        }
        try {
            if (!MscServiceManager.isServiceRunning) {
                return
            }
            if (TextUtils.isEmpty(JBTSharedFileUtils.getGuid())) {
                Log.d("", "该用户还未登录")
                return
            }
            val messageInfo = JPSharedFileUtils.getMessageInfo()
            if (messageInfo == null) {
                Log.d("", "获取语音播报失败")
                return
            }
            // Only the exact string "1" enables playback; null or any other value mutes it.
            if ("1" != messageInfo.acceptVoiceMessage) {
                Log.d("", "该用户已关闭语音播报")
                return
            }
            // The record lookup and every change to playing and record here run on the main
            // looper, the thread EventBus uses for onEventMainThread.
            Handler(Looper.getMainLooper()).post { //切换到主线程处理
                if (!playing) {
                    record = DatabaseHelper.queryJpushMessageRecord()
                    if (record != null) { // 判断该消息
                        if (JPSharedFileUtils.isLoginState()) {
                            // 已登录
                            if (System.currentTimeMillis() - record!!.stopTime >= 1000 * 60 * 3) {
                                // 1000 * 60 * 3 is 180000 ms, so a record stopped at time T is
                                // eligible from T + 180000; playing is set before the asynchronous
                                // check so later ticks do not start a second one.
                                playing = true
                                isBidMessageAvalidate(record!!)
                            }
                        } else {
                            // 检查是否再次播放，是否标记未播放完成
                            record!!.playedTimes += 1
                            // When logged out the record is never spoken but is still counted, so
                            // it advances toward playEnd without any audio.
                            record!!.stopTime = System.currentTimeMillis()
                            if (record!!.playedTimes > record!!.playTimes) {
                                record!!.playEnd = 1
                            }
                            DatabaseHelper.updateJpushMessageRecord(record)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 每次播放结束时，接收标记信息
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    fun onEventMainThread(evenTag: MscEvenTag?) {
        // Only TAG_PLAY_END acts: it counts the finished play against record, then clears playing
        // even when record is null, so the next tick can load another message.
        synchronized(synClock) {
            if (evenTag != null) {
                if (MscEvenTag.TAG_PLAY_END == evenTag.tag) {
                    if (record != null) {
                        record!!.playedTimes += 1
                        record!!.stopTime = System.currentTimeMillis()
                        if (record!!.playedTimes > record!!.playTimes) {
                            record!!.playEnd = 1
                        }
                        DatabaseHelper.updateJpushMessageRecord(record)
                    }
                    playing = false
                }
            }
        }
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, and onCreate then
     * restarts the timer.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return Service.START_STICKY
    }


    /**
     * 内部服务
     */
    class MscInnerService : Service() {

        /**
         * On Android O and later it enters the foreground with the shared channel, then 100 ms
         * later removes the notification, deletes the channel, clears channelId and stops itself;
         * below O it does nothing.
         */
        override fun onCreate() {
            super.onCreate()
            val TAG = "MscInnerService"
            Log.d(TAG, "MscInnerService onCreate invoke...")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel()
                // Handler() binds to the current thread's looper, and onCreate runs on the main
                // thread.
                Handler().postDelayed({ // 结束掉启动消息
                    stopForeground(true)
                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (channelId != null) {
                        notificationManager.deleteNotificationChannel(channelId!!)
                        channelId = null
                    }
                    stopSelf()
                }, 100)
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            stopForeground(true)
        }

        override fun onBind(intent: Intent?): IBinder? {
            return null
        }

        //创建通知用于启动该服务
        private fun createNotificationChannel() {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (channelId == null) channelId = "qd_" + System.currentTimeMillis()
            if (null != notificationManager) {
                val channel = NotificationChannel(channelId, "汽修抢单", NotificationManager.IMPORTANCE_HIGH)
                channel.enableLights(true)
                channel.lightColor = Color.RED
                channel.setShowBadge(true)
                channel.description = "扫描新订单..."
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notificationManager.createNotificationChannel(channel)
                val remoteViews = RemoteViews(packageName, R.layout.qd_empty_notification)
                val notification: Notification
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notification = androidx.core.app.NotificationCompat.Builder(this, channelId!!)
                            .setContentTitle("汽修抢单")
                            .setContentText("正在扫描车主订单....")
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .setCustomContentView(remoteViews)
                            .build()
                } else {
                    notification = Notification.Builder(this)
                            .setChannelId(channelId)
                            .setContentTitle("汽修抢单")
                            .setContentText("正在扫描车主订单....")
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(false)
                            .setOngoing(true)
                            .setCustomContentView(remoteViews)
                            .build()
                }
                startForeground(1, notification)
            }
        }
    }
}
