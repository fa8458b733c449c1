/*
 * Smooth-scrolls the chat list to its last message when the observed view's bottom edge moves up
 * while the activity's isSmoothToEnd flag is set.
 */
package com.jallalor.mds.im.activity.chats

import android.view.View

internal class LayoutChangeScrollListener(val activity: ChatsActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // For example, oldBottom 1800 with bottom 1000 triggers the scroll, while an oldBottom of
        // -1 is excluded.
        if (activity.isSmoothToEnd && oldBottom != -1 && oldBottom > bottom) {
            if (activity.recyclerView != null) {
                activity.recyclerView!!.requestLayout()
            }
            if (activity.recyclerView != null) {
                activity.recyclerView!!.post(
                    SmoothScrollRunnable(this)
                )
            }
        }
    }
}
