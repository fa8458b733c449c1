/*
 * Only onLayoutChildren is changed; any other exception, and any failure outside layout, still
 * propagates.
 */
package com.jallalor.mds.im.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 聊天列表的布局管理器：数据在布局过程中被替换时（notifyDataSetChanged 与滚动交错），
 * 忽略 RecyclerView 的下标越界，下次布局再按新数据排列。
 */
class XLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // An IndexOutOfBoundsException is printed and swallowed, leaving that layout pass
        // unfinished instead of crashing.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
