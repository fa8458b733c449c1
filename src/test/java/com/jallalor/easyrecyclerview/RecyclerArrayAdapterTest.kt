/*
 * Tests RecyclerArrayAdapter inside EasyRecyclerView. Rows is an adapter of strings whose holder
 * shows each string in a TextView. layout measures the list and lays it out at 480 by 800 so that
 * rows are created. The tests cover four cases: a click below a header reports the data position,
 * and the more footer asks for a page only while the last page was full. A cleared list shows the
 * empty view, and a short page swaps the shown more footer for the no-more view.
 */
package com.jallalor.easyrecyclerview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecyclerArrayAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * OnCreateViewHolder, with a capital O, is the adapter's hook for building data rows, and this
     * test overrides it.
     */
    private class Rows(context: android.content.Context) : RecyclerArrayAdapter<String>(context) {
        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
                object : BaseViewHolder<String>(TextView(parent.context)) {
                    override fun setData(data: String?) {
                        (itemView as TextView).text = data
                    }
                }
    }

    /**
     * Without an exact measure and a layout pass, the RecyclerView creates no child views, so
     * childCount and getChildAt would find nothing.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
    }

    @Test
    fun aClickReportsTheDataPositionBelowTheHeaders() {
        val adapter = Rows(context)
        val list = EasyRecyclerView(context)
        list.setLayoutManager(LinearLayoutManager(context))
        list.setAdapter(adapter)
        // The header is added after the adapter is set, and it takes adapter position 0.
        adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View = TextView(parent.context).apply { text = "header" }
            override fun onBindView(headerView: View) {}
        })
        val clicked = mutableListOf<String>()
        // position is used straight as an index into getItem, so the listener must receive a data
        // position.
        adapter.setOnItemClickListener { _, _, position, _ -> clicked.add(adapter.getItem(position)) }
        adapter.addAll(listOf("a", "b"))
        layout(list)

        val rows = list.recyclerView
        // One header plus two rows makes 3 children.
        assertEquals(3, rows.childCount)
        // Child 2 is adapter position 2. With the header's offset taken off, that is data position
        // 1, so b must be reported.
        rows.getChildAt(2).performClick()
        assertEquals(listOf("b"), clicked)
    }

    @Test
    fun moreAsksForPagesUntilAShortPageAndAnEmptyListShowsTheEmptyView() {
        val adapter = Rows(context)
        val list = EasyRecyclerView(context)
        list.setLayoutManager(LinearLayoutManager(context))
        list.setEmptyView(TextView(context))
        list.setAdapterWithProgress(adapter)
        var pagesAsked = 0
        adapter.setMore(TextView(context), object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                pagesAsked++
            }

            override fun onMoreClick() {}
        })
        // With pageSize 2, a page of 2 items counts as full, and a page of fewer counts as the
        // last.
        adapter.eventDelegate.pageSize = 2

        adapter.addAll(listOf("a", "b"))
        layout(list)
        // Laying out the full page brings the more footer into view, and it asks for one page.
        assertEquals(1, pagesAsked)
        // Two rows plus the footer make 3 items.
        assertEquals(3, adapter.itemCount)

        adapter.addAll(listOf("c"))
        // count covers the data alone: a, b and c.
        assertEquals(3, adapter.count)
        // A page shorter than pageSize is the last: the footer no longer asks for more.
        layout(list)
        assertEquals(1, pagesAsked)

        adapter.clear()
        layout(list)
        // Clearing all data leaves nothing to list, so the container that holds the empty view
        // must be visible.
        assertEquals(View.VISIBLE, list.emptyView!!.parent.let { it as View }.visibility)
    }

    @Test
    fun aShortPageTurnsTheShownMoreFooterIntoTheNoMoreView() {
        val adapter = Rows(context)
        val list = EasyRecyclerView(context)
        list.setLayoutManager(LinearLayoutManager(context))
        list.setAdapter(adapter)
        val more = adapter.setMore(TextView(context), object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {}
            override fun onMoreClick() {}
        })
        // Both setters return a view, which the footer later holds as its first child.
        val noMore = adapter.setNoMore(TextView(context), null)
        adapter.eventDelegate.pageSize = 2

        adapter.addAll(listOf("a", "b"))
        layout(list)
        // Child 2, after a and b, is the footer. Its first child is the more view because the page
        // was full.
        assertSame(more, (list.recyclerView.getChildAt(2) as ViewGroup).getChildAt(0))

        adapter.addAll(listOf("c"))
        layout(list)
        // After c the footer has moved to child 3 and holds the no-more view, since a page of 1 is
        // shorter than pageSize 2.
        assertSame(noMore, (list.recyclerView.getChildAt(3) as ViewGroup).getChildAt(0))
    }
}
