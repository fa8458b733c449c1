/*
 * On a long press of a chat message, builds an option list and shows it in a CopyWindow anchored
 * at the pressed view. Text messages get copy, and own messages the IM SDK reports as sent get
 * revoke. Copy puts the text on the clipboard, and revoke hands the SDK message to ChatsPresenter.
 */
package com.jallalor.mds.im.activity.chats

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.jallalor.mds.im.bean.IMMessage
import com.jallalor.mds.im.dialog.CopyWindow
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * 长按消息：文字可“复制”，自己发送成功的消息可“撤回”，在消息上方弹出选项
 */
internal class CommonsItemLongClickListener(private val activity: ChatsActivity) : OnItemChildLongClickListener {

    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val message = adapter.getItem(position) as IMMessage
        // Items without an SDK message get no menu, and false leaves the press unconsumed.
        val v2TIMMessage = message.v2TIMMessage ?: return false
        val options = ArrayList<String>()
        if (v2TIMMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            options.add(COPY)
        }
        if (v2TIMMessage.isSelf && v2TIMMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            options.add(REVOKE)
        }
        // For example, an own sent image gets only revoke, while another user's image gets
        // nothing, so no window opens.
        if (options.isEmpty()) {
            return false
        }
        val window = CopyWindow(activity, options) { value ->
            if (value == COPY) {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("message", v2TIMMessage.textElem.text))
                ToastUtil.toastShortMessage("已复制")
            } else if (value == REVOKE) {
                activity.chatsPresenter!!.revokeMessage(v2TIMMessage)
            }
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // NO_GRAVITY takes the coordinates as the window's top-left, lifted by one row height. A
        // row at y 800 with height 120 puts the window's top at 680.
        window.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - view.height)
        return true
    }

    companion object {
        /**
         * The labels double as the values CopyWindow passes back, so the callback's comparisons
         * depend on these exact strings.
         */
        const val COPY = "复制"
        const val REVOKE = "撤回"
    }
}
