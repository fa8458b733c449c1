/*
 * Sets up a RecyclerArrayAdapter for paged loading with a ClassicsMoreView footer and an error
 * view, and hooks SmartRefreshLayout pull-to-refresh to a callback.
 */
package com.belvevia.formaintenance.module.common.kt

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.widget.ClassicsMoreView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

fun <T : Any?> RecyclerArrayAdapter<T>.classicsStyle(refreshLayout: SmartRefreshLayout, pageSize: Int = 10, onRefresh: (() -> Unit)? = null, onLoadMore: (() -> Unit)? = null) {
    // The footer view needs the adapter's context; a null context throws NullPointerException.
    val context = this.context ?: throw NullPointerException()
    this.run {
        setMore(ClassicsMoreView(context), object : RecyclerArrayAdapter.OnMoreListener {
            // Loading more is triggered when the footer is shown, not when it is clicked.
            override fun onMoreShow() {
                onLoadMore?.let { it() }
            }

            override fun onMoreClick() {
            }
        })
        setError(R.layout.view_more_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorClick() {
                // Tapping the error view calls resumeMore to retry.
                resumeMore()
            }

            override fun onErrorShow() {
            }
        })
    }
    this.eventDelegate.setPageSize(pageSize)
    refreshLayout.run {
        // The layout's own load-more is turned off so that paging goes through the adapter footer;
        // a refresh listener is set only when onRefresh is given.
        setEnableLoadMore(false)
        onRefresh?.let { block -> setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                block.invoke()
            }
        }) }
    }
}
