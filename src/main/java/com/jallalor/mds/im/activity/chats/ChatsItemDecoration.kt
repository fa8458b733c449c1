/*
 * Spaces chat rows by setting item offsets in raw pixels, which are not scaled by screen density.
 */
package com.jallalor.mds.im.activity.chats

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 聊天消息之间的间距：每条消息下方留 10px，第一条上方也留 10px
 */
internal class ChatsItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only adapter position 0 gets the top gap, so the gap between two rows comes from one
        // bottom offset and is not doubled.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 10
        }
        outRect.bottom = 10
    }
}
