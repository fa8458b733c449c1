package com.jallalor.arch.common.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 *@description: RecyclerView 拓展
 */
fun RecyclerView.hideVerticalScrollBar() {
    //隐藏滚动条
    this.isVerticalScrollBarEnabled = false
    //取消滚动到边缘时的阴影
    this.overScrollMode = View.OVER_SCROLL_NEVER
}
