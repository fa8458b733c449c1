/*
 * Handles taps on ChatsActivity's common-phrase list, reading the adapter, client kind and ids
 * straight from the activity. The entry with id -1000 opens CommonDialog to add a phrase, and the
 * typed text goes to the server presenter according to the client kind. Any other entry puts its
 * text into the message box and hides the list.
 */
package com.jallalor.mds.im.activity.chats

import androidx.recyclerview.widget.RecyclerView

import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.mds.im.R
import com.jallalor.mds.im.constant.ImConfig
import com.jallalor.mds.im.dialog.CommonDialog
import com.jallalor.mds.im.dialog.OnSureClickListener
import com.jallalor.mds.im.module.kt.setTextSelectionEnd

import io.github.rockerhieu.emojicon.EmojiconEditText

/**
 * 常用语点击：第一项（id -1000）弹出添加常用语，其余填入输入框
 */
internal class CommonWordsItemClickListener(private val activity: ChatsActivity) : RecyclerArrayAdapter.OnItemClickListener {

    override fun onItemClick(parent: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, id: Long) {
        // commonWordsAdapter must already be set, or the !! throws.
        val bean = activity.commonWordsAdapter!!.getItem(position)
        if (bean.id == -1000) {
            // A null CLIENT_NUM reaches the dialog as an empty string.
            CommonDialog(activity, activity, activity.CLIENT_NUM ?: "", object : OnSureClickListener {
                override fun sureClick(value: String) {
                    // Only the bid and performance client kinds send the new phrase, and any other
                    // CLIENT_NUM drops it. The bid path needs usernameBid and the other needs
                    // guid, and each throws if its id is null.
                    if (activity.CLIENT_NUM == ImConfig.CLIENT_BID_NUM) {
                        activity.imChatsServerPresenter?.chatddResponseBid(activity.usernameBid!!, value)
                    } else if (activity.CLIENT_NUM == ImConfig.CLIENT_FORMANCE_NUM) {
                        activity.imChatsServerPresenter?.chatddResponse(activity.guid!!, value)
                    }
                }
            }).show()
        } else {
            activity.findViewById<EmojiconEditText>(R.id.edit_sendText).setTextSelectionEnd(bean.content)
            activity.findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility = android.view.View.GONE
            // Keeps the activity's shown flag in step with the list that was just hidden.
            activity.isShowCommon = false
        }
    }
}
