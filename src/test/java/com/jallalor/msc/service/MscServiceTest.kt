/*
 * Robolectric tests of MscService, which replays stored order push messages, and of
 * MscServiceManager, which starts it. setUp wires the fresh application into Common, the
 * configurator and the database, clears sticky events and sets a guid. startService goes through
 * the manager, takes the intent it fired, and drives the service through create and startCommand.
 * It keeps the controller so tearDown can destroy the service. Messages are written straight to
 * the database with a stop time in the past. tick calls playContent and idles the main looper, and
 * the tests then check the stored record's playedTimes and playEnd. Other cases cover a restart
 * without the manager, a used-up play count, a missing guid, the guard service, and a service
 * already listed as running.
 */
package com.jallalor.msc.service

import android.app.ActivityManager
import android.content.ComponentName
import android.os.Looper

import cn.qqtheme.framework.utils.CommonConfigurator
import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.jallalor.arch.common.Common
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.msc.pojo.JpushOrderMsg

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MscServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * 180000 ms = 3 × 60 × 1000, which is three minutes.
     */
    private val threeMinutes = 180000L

    @Before
    fun setUp() {
        Common.appContext = app
        CommonConfigurator.getInstance().withContext(app)
        DatabaseHelper.initDatabase(app)
        // EventBus.getDefault() is a process-wide singleton, so sticky events from an earlier test
        // would otherwise still be delivered to the new service.
        EventBus.getDefault().removeAllStickyEvents()
        JBTSharedFileUtils.setGuid("guid-1")
    }

    /**
     * This stays null in tests that never build MscService (aRunningServiceIsNotStartedAgain). The
     * safe call in tearDown then skips destroy.
     */
    private var controller: ServiceController<MscService>? = null

    @After
    fun tearDown() {
        // isServiceRunning outlives the service: switch the broadcast off for the tests that follow.
        MscServiceManager.isServiceRunning = false
        controller?.destroy()
    }

    private fun startService(): MscService {
        MscServiceManager.startService(app)
        // This takes the intent the manager fired and asserts it targets MscService before the
        // service is built from it.
        val intent = shadowOf(app).nextStartedService
        assertEquals(MscService::class.java.name, intent.component!!.className)
        // Flags 0 and start id 1 are passed to onStartCommand.
        controller = Robolectric.buildService(MscService::class.java, intent).create().startCommand(0, 1)
        return controller!!.get()
    }

    /**
     * createTime is now, and stopTime is stoppedAgo ms earlier. With threeMinutes that is exactly
     * 180000 ms before now. The record is inserted before it is returned.
     */
    private fun storedMessage(stoppedAgo: Long, playTimes: Int) = JpushOrderMsg().apply {
        biddingNumber = "B200"
        alert = "新订单"
        this.playTimes = playTimes
        createTime = System.currentTimeMillis()
        stopTime = System.currentTimeMillis() - stoppedAgo
        DatabaseHelper.insertJpushMessage(this)
    }

    private fun tick(service: MscService) {
        service.playContent()
        // Work that playContent posts to the main looper runs here, before the record is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aStoredOrderMessageIsReplayedThreeMinutesAfterItsLastPlay() {
        val service = startService()
        storedMessage(threeMinutes, 2)

        tick(service)
        // The !! asserts that a record is still stored after the tick.
        val played = DatabaseHelper.queryJpushMessageRecord()!!
        assertEquals(1, played.playedTimes)
        assertEquals(0, played.playEnd)

        // Just played: the next tick waits.
        tick(service)
        assertEquals(1, DatabaseHelper.queryJpushMessageRecord()!!.playedTimes)
    }

    @Test
    fun aServiceTheSystemRestartsKeepsPlaying() {
        // restarted as sticky in a fresh process: MscServiceManager.startService never ran
        controller = Robolectric.buildService(MscService::class.java).create().startCommand(0, 1)
        // The message is stored after create and startCommand, so the service must find it on the
        // tick rather than at start.
        storedMessage(threeMinutes, 2)
        tick(controller!!.get())
        assertEquals(1, DatabaseHelper.queryJpushMessageRecord()!!.playedTimes)
    }

    @Test
    fun aMessagePlayedMoreThanItsCountEnds() {
        val service = startService()
        // With playTimes 0 the tick removes the record instead of playing it, so the query gives
        // null.
        storedMessage(threeMinutes, 0)
        tick(service)
        assertNull(DatabaseHelper.queryJpushMessageRecord())
    }

    @Test
    fun withoutGuidNothingIsPlayed() {
        JBTSharedFileUtils.setGuid("")
        val service = startService()
        storedMessage(threeMinutes, 2)
        tick(service)
        assertEquals(0, DatabaseHelper.queryJpushMessageRecord()!!.playedTimes)
    }

    @Test
    fun theServiceStartsItsGuardWhichStopsItselfOnNewerAndroid() {
        startService()
        // startService already took MscService's own intent, so the next one recorded is the one
        // the service itself started.
        val guardIntent = shadowOf(app).nextStartedService
        assertEquals(MscGuardService::class.java.name, guardIntent.component!!.className)
        val guard = Robolectric.buildService(MscGuardService::class.java, guardIntent).create().startCommand(0, 1).get()
        // Advancing the clock three seconds lets delayed work run. isStoppedBySelf is true only if
        // the guard called stopSelf.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(shadowOf(guard).isStoppedBySelf)
    }

    @Test
    fun aRunningServiceIsNotStartedAgain() {
        val running = ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, MscService::class.java)
        }
        // The shadow ActivityManager now lists MscService as running. The manager then starts
        // nothing, so no intent is recorded.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        MscServiceManager.startService(app)
        assertNull(shadowOf(app).nextStartedService)
    }
}
