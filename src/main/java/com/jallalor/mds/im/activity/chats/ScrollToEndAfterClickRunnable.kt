/*
 * Jumps the chat list without animation to the last index of mV2IMMessageList;
 * EditTextClickListener posts it after a tap.
 */
package com.jallalor.mds.im.activity.chats

internal class ScrollToEndAfterClickRunnable(private val outer: EditTextClickListener) : Runnable {
    override fun run() {
        val index = outer.activity.mV2IMMessageList.size - 1
        outer.activity.recyclerView!!.scrollToPosition(index)
    }
}
