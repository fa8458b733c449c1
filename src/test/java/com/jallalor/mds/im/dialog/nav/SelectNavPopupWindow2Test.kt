/*
 * Tests the choice of navigation apps shown when a shared location message is tapped in the chat.
 * openSharedLocation delivers one custom JSON location message from owner2 through sendMessages.
 * It then opens ChatsActivity for that user, idles so the message is listed, and clicks the
 * location bubble of the first row. With no map apps installed, the latest toast reports that.
 * With two map packages installed, a popup lists them in the order the test checks. Choosing the
 * first one starts an intent for that package with the androidamap scheme and a converted
 * latitude, and closes the popup.
 */
package com.jallalor.mds.im.dialog.nav

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jallalor.mds.im.ImTestSupport.idle
import com.jallalor.mds.im.ImTestSupport.row
import com.jallalor.mds.im.ImTestSupport.sendMessages
import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.chats.ChatsActivity
import com.tencent.imsdk.v2.V2TIMManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectNavPopupWindow2Test {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The owner shares a location; the shop opens the chat and taps the location row. */
    private fun openSharedLocation(): ChatsActivity {
        // The latitude 31.2304 is the upper bound that the converted latitude is checked against
        // further down.
        val json = """{"dataType":"location_info","typeNum":513,"pointName":"人民广场","addressStr":"上海市黄浦区人民大道",
            "latitude":31.2304,"longititude":121.4737,"zoomMap":16}"""
        sendMessages("owner2", "2001", listOf(V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())), then = "2001")
        val intent = Intent(app, ChatsActivity::class.java).putExtra("userId", "owner2").putExtra("userName", "车主")
        // The userId extra matches the sender of the message, so the chat opens on the
        // conversation that holds it.
        val chat = Robolectric.buildActivity(ChatsActivity::class.java, intent).setup().get()
        // This runs queued main-looper work, so the message row exists before row(0) is read.
        idle()
        chat.findViewById<RecyclerView>(R.id.chatsRecyclerView).row(0).findViewById<View>(R.id.rlMessageLocation).performClick()
        return chat
    }

    @Test
    fun withoutAMapAppTheOwnerIsTold() {
        // No packages are installed and no permissions are granted here, so only the missing-app
        // path is reached.
        openSharedLocation()
        assertEquals("您的手机未安装任何地图应用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theChosenMapAppNavigatesToTheSharedPlace() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        for (name in listOf("com.autonavi.minimap", "com.tencent.map")) {
            // Each PackageInfo is registered with the shadow package manager, so the app finds
            // these packages by name.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        val chat = openSharedLocation()

        // This is the last PopupWindow shown in the application, which is the one opened by the
        // tap in openSharedLocation.
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        val maps = popup.contentView.findViewById<RecyclerView>(R.id.pullRefreshMainTain)
        assertEquals("高德地图", maps.row(0).findViewById<TextView>(R.id.tvNavMap).text.toString())
        assertEquals("腾讯地图", maps.row(1).findViewById<TextView>(R.id.tvNavMap).text.toString())

        maps.row(0).findViewById<View>(R.id.tvNavMap).performClick()
        // This is the intent the chat activity started when the first entry was chosen.
        val navigation = shadowOf(chat).nextStartedActivity
        assertEquals("com.autonavi.minimap", navigation.`package`)
        assertEquals("androidamap", navigation.data!!.scheme)
        // Baidu's coordinates are turned into the ones Amap uses
        val lat = navigation.data!!.getQueryParameter("lat")!!.toDouble()
        // A worked check: the sent latitude must land between 31.22 and 31.2304. The conversion
        // therefore lowers it by less than 0.0104 and does not return it unchanged.
        assertTrue(lat < 31.2304 && lat > 31.22)
        assertTrue(!popup.isShowing)
    }
}
