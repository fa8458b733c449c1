/*
 * Handles a tap on the message input. It focuses the field, shows the soft keyboard and collapses
 * the other input panels so that only the keyboard remains. It then jumps the chat list to its
 * newest message.
 */
package com.jallalor.mds.im.activity.chats

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.mds.im.R
import com.jallalor.mds.im.utils.EditUtils
import com.jallalor.mds.im.views.InputBottomView

import io.github.rockerhieu.emojicon.EmojiconEditText

internal class EditTextClickListener(val activity: ChatsActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Setting this flag arms LayoutChangeScrollListener, which smooth-scrolls to the end when
        // the observed view's bottom edge moves up.
        activity.isSmoothToEnd = true
        activity.findViewById<EmojiconEditText>(R.id.edit_sendText).requestFocus()
        val et_sendText = activity.findViewById<EmojiconEditText>(R.id.edit_sendText)
        EditUtils.showSoftInput(activity, et_sendText)
        // After 100 ms on the main looper, ScrollToEndAfterClickRunnable jumps the list to the
        // last index of mV2IMMessageList.
        Handler(Looper.getMainLooper()).postDelayed(
            ScrollToEndAfterClickRunnable(this),
            100
        )
        // Both flags are cleared because the emoji and common-words panels are hidden below.
        activity.hasClick = false
        activity.isShowCommon = false
        activity.findViewById<FrameLayout>(R.id.emojicons).visibility = View.GONE
        activity.findViewById<EasyRecyclerView>(R.id.commonWordsRecycler).visibility = View.GONE
        val input = activity.findViewById<InputBottomView>(R.id.input_more)
        // Also hides the input_more panel and resets the sendFace icon to its default, matching
        // the cleared isShowMore flag.
        input.visibility = View.GONE
        activity.isShowMore = false
        activity.findViewById<ImageView>(R.id.sendFace).setImageResource(R.mipmap.icon_sendface_btn)
    }
}
