/*
 * Runs the quote chat screen end to end under Robolectric against the IM SDK and the local server.
 * Most tests open the chat through openQuoteChat, which logs in on the server and as IM user 2001,
 * builds the screen and waits for the first-dialogue tip. Each test then drives the views and
 * reads the chat adapter's message list. In these asserts, status 2 accompanies a delivered
 * message and 3 a failed one that shows the resend icon. Events raised by card taps are caught by
 * registering a subscriber only around the click.
 */
package com.jallalor.mds.im.activity.chats

import android.Manifest
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.jallalor.mds.im.ImTestSupport.chatList
import com.jallalor.mds.im.ImTestSupport.idle
import com.jallalor.mds.im.ImTestSupport.imLogin
import com.jallalor.mds.im.ImTestSupport.messages
import com.jallalor.mds.im.ImTestSupport.openQuoteChat
import com.jallalor.mds.im.ImTestSupport.quoteChatIntent
import com.jallalor.mds.im.ImTestSupport.row
import com.jallalor.mds.im.ImTestSupport.send
import com.jallalor.mds.im.ImTestSupport.sendMessages
import com.jallalor.mds.im.ImTestSupport.serverLogin
import com.jallalor.mds.im.ImTestSupport.waitFor
import com.jallalor.mds.im.R
import com.jallalor.mds.im.app.GenerateTestUserSig
import com.jallalor.mds.im.bean.SendMessage
import com.jallalor.mds.im.bean.qd.ImOrderInfo
import com.jallalor.mds.im.eventbus.IMEvenTag
import com.jallalor.utils.gson.GsonUtils
import com.luck.picture.lib.PictureSelectorActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity

import io.github.rockerhieu.emojicon.EmojiconEditText

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatsActivityTest {

    /**
     * This is a getter, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun ChatsActivity.input() = findViewById<EmojiconEditText>(R.id.edit_sendText)

    /**
     * Idling after the click lets the send and its callback run before any assert reads the list.
     */
    private fun ChatsActivity.tapSend() {
        findViewById<ImageView>(R.id.imgBtnSendmessage).performClick()
        idle()
    }

    private fun ChatsActivity.sendText(text: String) {
        input().setText(text)
        tapSend()
    }

    @Test
    fun theShopWritesToTheOwnerAboutTheOrderInBidding() {
        val activity = openQuoteChat("owner1")

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.orderLayout).visibility)
        // biddingState 20 in the intent's order JSON is shown as 竞价中.
        assertEquals("竞价中", activity.findViewById<TextView>(R.id.tvOrderBiddingState).text.toString())
        // The plate's middle three characters are masked, so 沪A12345 appears as 沪A***45 ahead of
        // the vehicle name.
        assertEquals("[沪A***45]大众 朗逸", activity.findViewById<TextView>(R.id.tvChartOrderCar).text.toString())

        // the bidding ends in an hour
        assertTrue(activity.findViewById<TextView>(R.id.tvOrderTime).text.matches(Regex("00:59:[0-5]\\d")))
        // a tap on the card asks the main screen to open the bidding
        val events = Events()
        // Registering only around the click captures events posted synchronously by it; anything
        // posted later is missed.
        EventBus.getDefault().register(events)
        activity.findViewById<View>(R.id.rightLayout).performClick()
        EventBus.getDefault().unregister(events)
        // single() also fails if more or fewer than one event was posted.
        assertEquals("functionBidding", events.got.single().tag)
        // The order number BD1001 from the intent arrives as the event value's bindingNum.
        assertEquals("BD1001", (events.got.single().`val` as ImOrderInfo).bindingNum)

        activity.sendText("您好，保养报价已发出")

        val sent = activity.messages().single()
        assertEquals(2, sent.status)
        assertEquals("您好，保养报价已发出", sent.v2TIMMessage.textElem.text)
        assertEquals("owner1", sent.v2TIMMessage.userID)
        // The order number is carried in the message's cloudCustomData as SendMessage JSON.
        assertEquals("BD1001", GsonUtils.fromJson(sent.v2TIMMessage.cloudCustomData, SendMessage::class.java).orderNumber)
        // The input box is emptied once the send succeeds.
        assertTrue(activity.input().text!!.isEmpty())
    }

    class Events {
        val got = ArrayList<IMEvenTag>()

        @Subscribe
        fun on(event: IMEvenTag) {
            got.add(event)
        }
    }

    @Test
    fun aLongPressCopiesTheTextOrRevokesTheMessage() {
        val chat = openQuoteChat("owner11")
        chat.sendText("报价是300元")
        // This is a lambda because each long press opens a new popup, and the latest one must be
        // looked up after it appears.
        val menu = { shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.menu_listView) }

        chat.chatList().row(0).findViewById<View>(R.id.textChat).performLongClick()
        // A sent text offers two entries, copy and then revoke. row lays out the popup's list so
        // both holders exist.
        assertEquals(listOf("复制", "撤回"), (0..1).map { menu().row(it).findViewById<TextView>(R.id.tv_copy).text.toString() })
        menu().row(0).performClick()
        idle()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("报价是300元", clipboard.primaryClip!!.getItemAt(0).text.toString())

        chat.chatList().row(0).findViewById<View>(R.id.textChat).performLongClick()
        menu().row(1).performClick()
        idle()
        // The revoked message's row becomes a notice, shown in its time field.
        assertEquals("您撤回了一条消息", chat.chatList().row(0).findViewById<TextView>(R.id.tvMessageTime).text.toString())
    }

    @Test
    fun theShopCardIsPreviewedSentAndOpensTheShop() {
        val chat = openQuoteChat("owner13")
        chat.findViewById<ImageView>(R.id.imgBtnMore).performClick()
        // Entry 4 of the more panel is the shop card. Its preview dialog shows the company from
        // the BusinessInfo extra.
        chat.findViewById<RecyclerView>(R.id.input_bottom_recycler).row(4).performClick()
        val preview = ShadowDialog.getLatestDialog()
        assertEquals("好车汽修", preview.findViewById<TextView>(R.id.ivItemShopName).text.toString())
        preview.findViewById<View>(R.id.btnSure).performClick()
        idle()

        val card = chat.chatList().row(0).findViewById<View>(R.id.rlShopInfo)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(2, chat.messages().single().status)
        val events = Events()
        EventBus.getDefault().register(events)
        card.performClick()
        EventBus.getDefault().unregister(events)
        assertEquals("shopDetailIm", events.got.single().tag)
        // The event value is the businessId 2001 from the BusinessInfo extra.
        assertEquals("2001", events.got.single().`val`)
    }

    @Test
    fun emojisGoIntoTheTextAndBackClosesTheirPanelFirst() {
        val chat = openQuoteChat("owner3")
        chat.findViewById<ImageView>(R.id.sendFace).performClick()
        val grid = chat.findViewById<GridView>(R.id.emojicon_grid)
        chat.input().setText("好的")
        chat.input().setSelection(2)
        // Position 0 inserts the grid's first emoji at the cursor, which setSelection(2) placed
        // after the two characters.
        grid.performItemClick(null, 0, 0)
        assertEquals("好的\uD83D\uDE00", chat.input().text.toString())
        // Backspace removes the emoji as a whole, that is, both UTF-16 units of its surrogate
        // pair.
        chat.findViewById<View>(R.id.emojicon_backspace).performClick()
        assertEquals("好的", chat.input().text.toString())
        grid.performItemClick(null, 1, 1)

        // While the emoji panel is open, back only hides it, and the second emoji stays in the
        // text to be sent.
        chat.onBackPressed()
        assertFalse(chat.isFinishing)
        assertEquals(View.GONE, chat.findViewById<View>(R.id.emojicons).visibility)

        chat.tapSend()
        assertEquals("好的\uD83D\uDE01", chat.messages().single().v2TIMMessage.textElem.text)
    }

    @Test
    fun afterATapOnTheInputThePhrasesOpenAndBackLeaves() {
        val chat = openQuoteChat("owner17")
        chat.input().performClick()
        chat.findViewById<ImageView>(R.id.imgBtnCommonWords).performClick()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.commonWordsRecycler).visibility)

        // Back after this second tap on the input finishes the screen instead of closing a panel,
        // unlike back with the emoji panel open.
        chat.input().performClick()
        chat.onBackPressed()
        assertTrue(chat.isFinishing)
    }

    private fun View.touch(action: Int) {
        // Down time and event time are both now, and the point lies inside the view. Idling then
        // lets the handlers that start or stop recording run.
        dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0))
        idle()
    }

    @Test
    fun aHeldVoiceNoteNeedsTheMicrophoneAndAFailedOneIsResent() {
        val chat = openQuoteChat("owner4")
        val speak = chat.findViewById<TextView>(R.id.btn_to_speak)
        // the microphone refused: the input stays on text
        chat.findViewById<ImageView>(R.id.sendVoice).performClick()
        idle()
        val request = shadowOf(chat).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // The result is fed back by hand, because Robolectric records the request but does not
        // answer it.
        chat.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("权限没有授权部分功能无法使用", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, speak.visibility)

        // Once the permission is granted, a tap shows the hold-to-talk button without a new
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.findViewById<ImageView>(R.id.sendVoice).performClick()
        assertEquals(View.VISIBLE, speak.visibility)

        speak.touch(MotionEvent.ACTION_DOWN)
        // Down followed at once by up is under the minimum length, so nothing is added to the
        // list.
        speak.touch(MotionEvent.ACTION_UP)
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast())
        assertTrue(chat.messages().isEmpty())

        speak.touch(MotionEvent.ACTION_DOWN)
        // A hold of 1.1 seconds passes the minimum and is shown as 1″ on the resent row.
        Thread.sleep(1100)
        speak.touch(MotionEvent.ACTION_UP)
        // no microphone writes the recording here, so the IM service refuses it and the row offers a resend
        val note = chat.messages().single()
        assertEquals(3, note.status)
        assertEquals(View.VISIBLE, chat.chatList().row(0).findViewById<View>(R.id.imgSendFail).visibility)

        // 32 bytes give the recorded path a file, so the resend has content to upload.
        File(note.v2TIMMessage.soundElem.path).writeBytes(ByteArray(32))
        chat.chatList().row(0).findViewById<View>(R.id.imgSendFail).performClick()
        // The resend icon asks for confirmation first. Sure sends the same sound message again.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnSure).performClick()
        idle()
        val resent = chat.messages().single()
        assertEquals(2, resent.status)
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, resent.v2TIMMessage.elemType)
        assertEquals("1″", chat.chatList().row(0).findViewById<TextView>(R.id.tvSoundDuration).text.toString())
    }

    @Test
    fun aSecondVoiceNoteLeavesTheFirstOnesRecordingToResend() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openQuoteChat("owner14")
        chat.findViewById<ImageView>(R.id.sendVoice).performClick()
        val speak = chat.findViewById<TextView>(R.id.btn_to_speak)
        speak.touch(MotionEvent.ACTION_DOWN)
        Thread.sleep(1100)
        speak.touch(MotionEvent.ACTION_UP)
        File(chat.messages().single().v2TIMMessage.soundElem.path).writeBytes(ByteArray(32))

        // the next note is begun and slid away
        speak.touch(MotionEvent.ACTION_DOWN)
        // ACTION_CANCEL abandons the second note and adds no message. The first note's file must
        // still exist for its resend to reach status 2.
        speak.touch(MotionEvent.ACTION_CANCEL)
        chat.chatList().row(0).findViewById<View>(R.id.imgSendFail).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnSure).performClick()
        idle()
        assertEquals(2, chat.messages().single().status)
    }

    @Test
    fun galleryPicturesAndVideosAndACameraPhotoAreSent() {
        val pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        File(pictures, "a.png").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val video = File(pictures, "b.mp4").apply { writeBytes(ByteArray(64)) }
        // The shadow retriever reports 3000 ms for the video. The message carries this as a
        // duration of 3 seconds.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        ShadowMediaMetadataRetriever.addFrame(video.path, 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val chat = openQuoteChat("owner7")

        chat.findViewById<ImageView>(R.id.imgBtnMore).performClick()
        // Entry 0 of the more panel is the gallery and entry 1 the camera.
        chat.findViewById<RecyclerView>(R.id.input_bottom_recycler).row(0).performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult
        val gallery = Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).setup().get()
        // In the picker's screen, child 1 is a ListView of the two files and child 2 the confirm
        // button. Checking rows 0 and 1 selects a.png and b.mp4.
        val screen = gallery.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (screen.getChildAt(1) as ListView).apply { setItemChecked(0, true); setItemChecked(1, true) }
        (screen.getChildAt(2) as Button).performClick()
        // The picker's result is handed to the chat by hand, because activities built separately
        // by Robolectric do not pass results to each other.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)
        idle()

        // then a photo from the camera
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        chat.findViewById<RecyclerView>(R.id.input_bottom_recycler).row(1).performClick()
        // The chat's started intent opens the camera screen, whose first child is the capture
        // button.
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        (camera.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as Button).performClick()
        idle()

        val sent = chat.messages()
        // The gallery's image and video come first in their picked order, followed by the camera
        // photo.
        assertEquals(listOf(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE),
            sent.map { it.v2TIMMessage.elemType })
        assertEquals(listOf(2, 2, 2), sent.map { it.status })
        assertEquals(3, sent[1].v2TIMMessage.videoElem.duration)
    }

    @Test
    fun theOwnersVideoOfOverAMinuteShowsMinutesAndSeconds() {
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.apply { mkdirs() }
        val video = File(dir, "c.mp4").apply { writeBytes(ByteArray(64)) }
        val snapshot = File(dir, "c.png")
        snapshot.outputStream().use { Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The owner sends a 75-second video before the chat opens, so it is already in the history
        // the screen loads.
        sendMessages("owner16", "2001", listOf(V2TIMManager.getMessageManager().createVideoMessage(video.path, "mp4", 75, snapshot.path)), then = null)

        val chat = openQuoteChat("owner16")
        // 75 seconds are shown as minutes and seconds: 01:15.
        assertEquals("01:15", chat.chatList().row(0).findViewById<TextView>(R.id.video_duration_tv).text.toString())
    }

    @Test
    fun olderMessagesLoadWhenThePageIsPulledDown() {
        val texts = (1..25).map { "消息$it" }
        // the service orders by whole seconds: the older messages a second before the newer
        send("owner5", "2001", texts.take(6), then = null)
        // With the batches a second apart, the first six are strictly older. The first page of 20
        // therefore holds 消息6 to 消息25 and lacks 消息1 to 消息5.
        Thread.sleep(1000)
        send("owner5", "2001", texts.drop(6), then = null)
        val chat = openQuoteChat("owner5")
        assertEquals(20, chat.messages().size)
        assertFalse(chat.messages().any { it.v2TIMMessage.textElem.text == "消息5" })

        // Pulling down loads the remaining five, bringing the list to all 25.
        chat.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        idle()
        assertEquals(texts.toSet(), chat.messages().map { it.v2TIMMessage.textElem.text }.toSet())
        assertEquals(25, chat.messages().size)
    }

    @Test
    fun theOwnersReadReceiptMarksTheShopsMessageRead() {
        val chat = openQuoteChat("owner6")
        chat.sendText("报价已更新，请查看")
        assertEquals("未读", chat.chatList().row(0).findViewById<TextView>(R.id.tvRead).text.toString())

        // the owner reads it on the phone; the receipt reaches the shop's session
        imLogin("owner6")
        // The receipt comes from owner6 marking the conversation with 2001 as read.
        V2TIMManager.getMessageManager().markC2CMessageAsRead("2001", object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })
        // Logging back in as 2001 lets the receipt reach the shop's session, and the row switches
        // from 未读 to 已读.
        V2TIMManager.getInstance().login("2001", GenerateTestUserSig.genTestUserSig("2001"), null)
        idle()
        assertEquals("已读", chat.chatList().row(0).findViewById<TextView>(R.id.tvRead).text.toString())
    }

    @Test
    fun blankTextAndALoggedOutImSessionSendNothing() {
        val chat = openQuoteChat("owner8")
        // With an empty input, the send tap only shows a toast.
        chat.tapSend()
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast())

        // After the IM logout, a send is refused with a toast. Nothing is added to the list, and
        // the text stays in the box.
        V2TIMManager.getInstance().logout(null)
        chat.sendText("在吗")
        assertEquals("您的账号已退出登录，请重新登录", ShadowToast.getTextOfLatestToast())
        assertTrue(chat.messages().isEmpty())
        assertEquals("在吗", chat.input().text.toString())
    }

    @Test
    fun anExpiredSessionGetsTheServersAnswerAndTheMessageStays() {
        serverLogin()
        imLogin("2001")
        // The guid saved by serverLogin is overwritten, so every server call the chat makes
        // carries the expired one.
        JBTSharedPreference.addCustomAppProfile("guid", "expired-guid")
        val chat = Robolectric.buildActivity(ChatsActivity::class.java, quoteChatIntent("expired-guid", "owner10")).setup().get()
        chat.sendText("在吗")
        // the phrase list, the first-dialogue tip and the tip before sending are all refused
        waitFor { ShadowToast.shownToastCount() >= 3 }
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"))
        assertTrue(chat.messages().isEmpty())
    }
}
