package com.jallalor.easyrecyclerview

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A grid of two spans scrolling sideways: positions 0 and 1 form the first column, 4 the last. */
@RunWith(RobolectricTestRunner::class)
class DividerGridDecorationTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun offsets(decoration: DividerGridDecoration): List<Rect> {
        val list = RecyclerView(context)
        list.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 5
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { i ->
            Rect().also { decoration.getItemOffsets(it, list.getChildAt(i), list, RecyclerView.State()) }
        }
    }

    // Strips across the scroll direction are 2px high, strips along it 3px wide.
    private fun decoration() = DividerGridDecoration(Color.GRAY, 2, 3)

    @Test
    fun withEdgesTheTopSpanGetsTheOuterTopStrip() {
        assertEquals(listOf(Rect(3, 2, 3, 2), Rect(3, 0, 3, 2), Rect(0, 2, 3, 2), Rect(0, 0, 3, 2),
                Rect(0, 2, 3, 2)), offsets(decoration()))
    }

    @Test
    fun withoutEdgesEverySpanButTheBottomOneGetsAStripBelow() {
        val decoration = decoration().apply { setPaddingEdgeSide(false) }
        assertEquals(listOf(Rect(3, 0, 3, 2), Rect(3, 0, 3, 0), Rect(0, 0, 3, 2), Rect(0, 0, 3, 0),
                Rect(0, 0, 3, 2)), offsets(decoration))
    }

    @Test
    fun withoutTheLastItemOnlyTheLastColumnLosesItsRightStrip() {
        val decoration = decoration().apply { setDrawLastItem(false) }
        assertEquals(listOf(3, 3, 3, 3, 0), offsets(decoration).map { it.right })
    }
}
