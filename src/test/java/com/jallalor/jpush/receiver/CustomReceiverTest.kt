/*
 * Sends broadcasts shaped like push SDK intents to the push receiver, then reads back what it
 * posted and stored. Each push is delivered to this app's package, and the main looper is idled so
 * the receiver has finished before the asserts. Received and opened notifications are read as
 * sticky events on the default EventBus. The pending voice-broadcast record is read through the
 * database helper. setUp must run before each push, because the receiver reads the app context,
 * the configurator and the database.
 */
package com.jallalor.jpush.receiver

import android.content.Intent
import android.os.Looper

import cn.qqtheme.framework.utils.CommonConfigurator

import com.jallalor.arch.common.Common
import com.jallalor.jpush.event.JPushNotificationEvent
import com.jallalor.jpush.event.JPushNotificationOpenEvent
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.msc.pojo.MessageSettingBean
import com.jallalor.msc.util.JPSharedFileUtils

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // What the application's start sets up before pushes arrive.
        Common.appContext = app
        CommonConfigurator.getInstance().withContext(app)
        DatabaseHelper.initDatabase(app)
        // Sticky events outlive a test in the default EventBus, so they are cleared here. Without
        // this, getStickyEvent could return an event posted by an earlier test.
        EventBus.getDefault().removeAllStickyEvents()
    }

    private fun push(action: String, extra: String?) {
        // setPackage limits delivery to this app's receivers. extra is nullable, so a push with no
        // payload can also be sent.
        val intent = Intent(action).addCategory(app.packageName).setPackage(app.packageName)
                .putExtra("cn.jpush.android.ALERT", "您有新的维修订单")
                .putExtra("cn.jpush.android.EXTRA", extra)
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * playCount "2" is stored as playTimes 2. The second test replaces it with "x" so it cannot be
     * read as a number. biddingNumber B100 is the key later passed to updateJpushMessageRecord.
     */
    private val orderExtra = """{"audioType":"1","playCount":"2","msgType":"4","orderMsg":{"biddingNumber":"B100"}}"""

    @Test
    fun aNotificationIsPostedAndItsOrderMessageStoredForTheVoiceBroadcast() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", orderExtra)

        val event = EventBus.getDefault().getStickyEvent(JPushNotificationEvent::class.java)
        assertEquals(orderExtra, event.extra)
        val record = DatabaseHelper.queryJpushMessageRecord()!!
        assertEquals("B100", record.biddingNumber)
        assertEquals("您有新的维修订单", record.alert)
        assertEquals(2, record.playTimes)
        assertEquals(0, record.playEnd)
    }

    @Test
    fun voiceOffOrABadPlayCountStoresNothing() {
        // acceptVoiceMessage "0" turns voice off for the first push. A fresh MessageSettingBean
        // replaces this setting before the second push, so only the bad play count is left to
        // explain the empty table.
        JPSharedFileUtils.setMessageInfo(MessageSettingBean().apply { acceptVoiceMessage = "0" })
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", orderExtra)
        assertNull(DatabaseHelper.queryJpushMessageRecord())

        JPSharedFileUtils.setMessageInfo(MessageSettingBean())
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", orderExtra.replace("\"2\"", "\"x\""))
        assertNull(DatabaseHelper.queryJpushMessageRecord())
        // The notification itself is still posted.
        assertNotNull(EventBus.getDefault().getStickyEvent(JPushNotificationEvent::class.java))
    }

    @Test
    fun openingTheOrderEndsItsBroadcastAndATapIsPosted() {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", orderExtra)
        // After B100 is marked as played, no pending record is left, so the query returns null.
        DatabaseHelper.updateJpushMessageRecord("B100")
        assertNull(DatabaseHelper.queryJpushMessageRecord())

        // Opening a notification posts its own sticky event, which carries the same extra as the
        // received one.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", orderExtra)
        val open = EventBus.getDefault().getStickyEvent(JPushNotificationOpenEvent::class.java)
        assertEquals(orderExtra, open.extra)
    }
}
