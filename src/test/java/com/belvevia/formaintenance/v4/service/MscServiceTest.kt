package com.belvevia.formaintenance.v4.service

import android.content.Intent

import com.belvevia.formaintenance.v4.PageSteps
import com.belvevia.formaintenance.v4.PageSteps.waitFor
import com.belvevia.formaintenance.v4.main.MainActivity
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.msc.pojo.JpushOrderMsg
import com.jallalor.msc.pojo.MessageSettingBean
import com.jallalor.msc.util.JPSharedFileUtils
import com.jallalor.msc.util.MscEvenTag

import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The voice alert of new bids that the main screen starts: it asks the server whether each stored bid is still open. */
@RunWith(RobolectricTestRunner::class)
class MscServiceTest {

    private var controller: ServiceController<MscService>? = null

    @After
    fun tearDown() {
        // the service's timer never stops: the broadcast is switched off for the tests that follow
        MscServiceManager.isServiceRunning = false
        controller?.destroy()
        JPSharedFileUtils.setMessageInfo(MessageSettingBean())
        PageSteps.logout()
    }

    private fun message(bid: String, playTimes: Int) = JpushOrderMsg().apply {
        biddingNumber = bid
        alert = "您有新的竞价订单"
        this.playTimes = playTimes
        createTime = System.currentTimeMillis()
        DatabaseHelper.insertJpushMessage(this)
    }

    @Test
    fun anOpenBidIsSpokenAndAClosedOneEndsUnspoken() {
        PageSteps.login()
        EventBus.getDefault().removeAllStickyEvents()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val started = generateSequence { shadowOf(app).nextStartedService }.map(Intent::getComponent)
        val intent = Intent().setComponent(started.first { it?.className == MscService::class.java.name })
        controller = Robolectric.buildService(MscService::class.java, intent).create().startCommand(0, 1)
        val service = controller!!.get()

        // BD1001 is open: it is spoken, and its end counts the one play it was to have
        message("BD1001", 0)
        service.playContent()
        waitFor { DatabaseHelper.queryJpushMessageRecord() == null }
        assertEquals(MscEvenTag.TAG_PLAY_END, EventBus.getDefault().getStickyEvent(MscEvenTag::class.java)?.tag)

        // BD1005 has found its shop: it is counted without being spoken
        EventBus.getDefault().removeAllStickyEvents()
        message("BD1005", 0)
        service.playContent()
        waitFor { DatabaseHelper.queryJpushMessageRecord() == null }
        assertNull(EventBus.getDefault().getStickyEvent(MscEvenTag::class.java))

        // with the voice switched off nothing is played
        JPSharedFileUtils.setMessageInfo(MessageSettingBean().apply { acceptVoiceMessage = "0" })
        message("BD1001", 1)
        service.playContent()
        PageSteps.waitFor { true }
        assertEquals(0, DatabaseHelper.queryJpushMessageRecord()!!.playedTimes)
    }

    @Test
    fun aServiceTheSystemRestartsKeepsSpeaking() {
        PageSteps.login()
        EventBus.getDefault().removeAllStickyEvents()
        // restarted as sticky in a fresh process: MscServiceManager.startService never ran
        controller = Robolectric.buildService(MscService::class.java).create().startCommand(0, 1)
        message("BD1001", 0)
        controller!!.get().playContent()
        waitFor { DatabaseHelper.queryJpushMessageRecord() == null }
        assertEquals(MscEvenTag.TAG_PLAY_END, EventBus.getDefault().getStickyEvent(MscEvenTag::class.java)?.tag)
    }
}
