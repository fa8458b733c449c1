/*
 * Tests the chat's common phrases against the local server. After the server and IM logins, the
 * screen loads its phrases. The test adds one through the add dialog, taps one into the input and
 * deletes the shop's own. Server replies arrive on other threads, so each change is awaited with
 * waitFor on the list or the adapter count instead of a single idle.
 */
package com.jallalor.mds.im.activity.chats

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.mds.im.ImTestSupport.imLogin
import com.jallalor.mds.im.ImTestSupport.quoteChatIntent
import com.jallalor.mds.im.ImTestSupport.serverLogin
import com.jallalor.mds.im.ImTestSupport.waitFor
import com.jallalor.mds.im.ImTestSupport.row
import com.jallalor.mds.im.R

import io.github.rockerhieu.emojicon.EmojiconEditText

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommonWordsTest {

    /**
     * Reads the phrase texts in adapter order. Index 0 is the add entry, so the phrases start at
     * 1.
     */
    private fun words(activity: ChatsActivity) =
        (0 until activity.commonWordsAdapter!!.count).map { activity.commonWordsAdapter!!.getItem(it).content }

    @Test
    fun phrasesAreListedAddedUsedAndDeleted() {
        val guid = serverLogin()
        imLogin("2001")
        val activity = Robolectric.buildActivity(ChatsActivity::class.java, quoteChatIntent(guid, "owner1")).setup().get()
        // The phrases load in the background after setup, so the test polls until the list is
        // filled.
        waitFor { activity.commonWordsList.isNotEmpty() }

        activity.findViewById<ImageView>(R.id.imgBtnCommonWords).performClick()
        val list = activity.findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).recyclerView
        // the add entry, the two system phrases, then the shop's own
        assertEquals(listOf("+ 添加常用语", "您好，请问有什么可以帮您？", "本店营业时间 8:30-18:30", "车辆已检查完毕，请放心"), words(activity))

        // Row 0, the add entry, opens a dialog with a text field instead of filling the input.
        list.row(0).performClick()
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.edit_common_words).setText("明天上午可以到店")
        add.findViewById<TextView>(R.id.btnSure).performClick()
        waitFor { activity.commonWordsAdapter!!.count == 5 }
        // The new phrase is appended after the three already listed, so it sits at index 4.
        assertEquals("明天上午可以到店", words(activity)[4])

        // a tap puts the phrase into the input box
        list.row(2).performClick()
        assertEquals("本店营业时间 8:30-18:30", activity.findViewById<EmojiconEditText>(R.id.edit_sendText).text.toString())

        // a system phrase can't be deleted; the shop's own can
        activity.findViewById<ImageView>(R.id.imgBtnCommonWords).performClick()
        // false means no long-click handler took the press, so no delete dialog opens for a system
        // phrase.
        assertEquals(false, list.row(1).performLongClick())
        list.row(4).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnSure).performClick()
        waitFor { activity.commonWordsAdapter!!.count == 4 }
        // Deleting the added phrase brings the count back to 4, with the shop's own phrase last at
        // index 3 again.
        assertEquals("车辆已检查完毕，请放心", words(activity)[3])
    }
}
