/*
 * Robolectric tests that drive the chat's location picker from opening to sending. openPicker
 * grants both location permissions, opens a quote chat through ImTestSupport, taps the more button
 * and the fourth entry of the bottom panel, then builds the WhiteContainerActivity from the intent
 * the chat started. The first test waits for the nearby list to show the starting position,
 * searches a place, selects it, sends it, and checks that the one chat message reaches status 2
 * with that place's name and address in its JSON data. The second test sets a LocalPlaces system
 * property so no fix is found and expects the failure toast. tearDown clears that property,
 * because system properties stay set for the whole JVM.
 */
package com.jallalor.mds.im.activity.common.map

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.core.LocalPlaces
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.mds.im.ImTestSupport.messages
import com.jallalor.mds.im.ImTestSupport.openQuoteChat
import com.jallalor.mds.im.ImTestSupport.row
import com.jallalor.mds.im.ImTestSupport.waitFor
import com.jallalor.mds.im.R
import com.jallalor.mds.im.activity.chats.ChatsActivity
import com.jallalor.mds.im.bean.IMLocationMessage
import com.jallalor.utils.gson.GsonUtils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ImMapAddressPickerActivityTest {

    @After
    fun tearDown() {
        System.clearProperty(LocalPlaces.LOCATION_PROPERTY)
    }

    /**
     * A getter, so each use reads the application Robolectric created for the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The shop taps 定位 in the chat with [owner]; the picker opens in its container. */
    private fun openPicker(owner: String): Pair<ChatsActivity, WhiteContainerActivity> {
        // Both permissions are granted before anything opens, so the tests never go through a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val chat = openQuoteChat(owner)
        chat.findViewById<ImageView>(R.id.imgBtnMore).performClick()
        // The test relies on the location entry being at index 3 of the bottom panel.
        chat.findViewById<RecyclerView>(R.id.input_bottom_recycler).row(3).performClick()
        // Robolectric only records the intent the chat started. The test builds the container from
        // that intent and runs setup, which creates, starts and resumes it.
        return chat to Robolectric.buildActivity(WhiteContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun aPlaceFoundOnTheMapIsSentToTheOwnerAsALocation() {
        val (chat, picker) = openPicker("owner9")

        // the picker opens on the device's position (the location stand-in's: 人民广场) with the places nearby
        val nearby = picker.findViewById<RecyclerView>(R.id.rvAddress)
        // This is a lambda so that each call reads row 0 again. The safe calls give null while the
        // row has no title yet.
        val firstNearby = { nearby.row(0).findViewById<TextView>(R.id.tvAddressTittle)?.text?.toString() }
        waitFor { firstNearby() == "人民广场" }

        // Typing the query fills rvPoiSearch, which is a different list from the nearby one.
        picker.findViewById<EditText>(R.id.edtAddress).setText("静安寺")
        val found = picker.findViewById<RecyclerView>(R.id.rvPoiSearch)
        waitFor { found.row(0).findViewById<TextView>(R.id.tvTitle)?.text?.toString() == "静安寺" }
        found.row(0).findViewById<View>(R.id.layoutMain).performClick()
        // Selecting a result must both enable send and move the nearby list to the chosen place.
        waitFor { picker.findViewById<View>(R.id.linearMapSend).isEnabled && firstNearby() == "静安寺" }

        picker.findViewById<View>(R.id.linearMapSend).performClick()
        // singleOrNull is null for zero messages or for more than one, so a duplicate message also
        // keeps this wait from passing.
        waitFor { chat.messages().singleOrNull()?.status == 2 }
        // The custom element's bytes are read as UTF-8 (the Kotlin String default) and parsed into
        // IMLocationMessage.
        val location = GsonUtils.fromJson(String(chat.messages().single().v2TIMMessage.customElem.data), IMLocationMessage::class.java)
        assertEquals("静安寺", location.pointName)
        assertEquals("南京西路1686号", location.addressStr)
        waitFor { picker.isFinishing }
    }

    @Test
    fun withoutAFixThePickerSaysLocatingFailed() {
        // The property is set before the picker opens, so the picker's first location attempt
        // already finds no fix.
        System.setProperty(LocalPlaces.LOCATION_PROPERTY, "no fix")
        openPicker("owner12")
        waitFor { ShadowToast.showedToast("定位失败") }
    }
}
