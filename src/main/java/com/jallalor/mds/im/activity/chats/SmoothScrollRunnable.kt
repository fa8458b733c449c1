/*
 * Posted by LayoutChangeScrollListener, this animates the list to the last message through
 * smoothMoveToPosition. It does nothing when the list is empty or recyclerView is null.
 */
package com.jallalor.mds.im.activity.chats

internal class SmoothScrollRunnable(private val outer: LayoutChangeScrollListener) : Runnable {
    override fun run() {
        if (outer.activity.mV2IMMessageList!!.size != 0) {
            if (outer.activity.recyclerView != null) {
                outer.activity.smoothMoveToPosition(
                    outer.activity.recyclerView!!,
                    outer.activity.mV2IMMessageList!!.size - 1
                )
            }
        }
    }
}
