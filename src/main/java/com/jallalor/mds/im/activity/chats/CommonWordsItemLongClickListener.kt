/*
 * Deletes a phrase the user added when they long-press it and then confirm. System phrases are
 * passed over, and the confirm asks the server presenter to delete the phrase by its id.
 */
package com.jallalor.mds.im.activity.chats

import androidx.recyclerview.widget.RecyclerView

import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.mds.im.constant.ImConfig
import com.jallalor.mds.im.dialog.MessageTipsDialog
import com.jallalor.mds.im.dialog.SureOnClick

/**
 * 长按自己添加的常用语：确认后删除（系统常用语不能删除）
 */
internal class CommonWordsItemLongClickListener(private val activity: ChatsActivity) : RecyclerArrayAdapter.OnItemLongClickListener {

    override fun onItemLongClick(parent: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, id: Long): Boolean {
        val bean = activity.commonWordsAdapter!!.getItem(position)
        // Returning false leaves the long press unconsumed for system phrases, and no dialog
        // opens.
        if (bean.isBaseCommonWord) {
            return false
        }
        val dialog = MessageTipsDialog(activity, activity, "确定删除该常用语吗？")
        dialog.setSureOnClick(object : SureOnClick {
            override fun sure() {
                // The phrase id is sent as text. The bid client uses usernameBid and the
                // performance client uses guid, each throwing if null, and any other client does
                // nothing.
                if (activity.CLIENT_NUM == ImConfig.CLIENT_BID_NUM) {
                    activity.imChatsServerPresenter?.chatDelResponseBid(activity.usernameBid!!, bean.id.toString())
                } else if (activity.CLIENT_NUM == ImConfig.CLIENT_FORMANCE_NUM) {
                    activity.imChatsServerPresenter?.chatDelResponse(activity.guid!!, bean.id.toString())
                }
            }
        })
        dialog.show()
        return true
    }
}
