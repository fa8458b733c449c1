/*
 * Shows wash projects as a three-column grid with 10dp spacing and reports taps to onPicker. The
 * view owns the projects list and hands that same instance to the adapter as its data. Because of
 * this, update refills the list in place and then asks the adapter to redraw. Selection is stored
 * on each WashProject through its select field and isSelectable(). To change what is shown, a
 * caller edits those items and calls notifyDataSetChanged.
 */
package com.belvevia.formaintenance.widget.wash

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.model.WashProject
import com.belvevia.formaintenance.model.isSelectable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.lzy.imagepickers.util.Utils
import com.lzy.imagepickers.view.GridSpacingItemDecoration

class WashProjectPickerView : FrameLayout {


    /**
     * This is mutated in place instead of reassigned, so the adapter keeps drawing from the same
     * list.
     */
    private val projects = mutableListOf<WashProject>()
    private var adapter: WashProjectPickerAdapter? = null
    /**
     * This receives the WashProject bound to the tapped cell.
     */
    var onPicker: ((WashProject) -> Unit)? = null


    /**
     * This constructor does not delegate, so it repeats the whole grid setup.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.qd_view_wash_project_picker, this)
        adapter = WashProjectPickerAdapter(projects)
        findViewById<RecyclerView>(R.id.rvProjects).layoutManager =
            GridLayoutManager(context, 3)
        // The RecyclerView was just inflated and normally has no decorations yet. This check keeps
        // the spacing from being added twice.
        if (findViewById<RecyclerView>(R.id.rvProjects).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rvProjects).addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    Utils.dp2px(context, 10f),
                    false
                )
            )
        }
        // The adapter's callback reads this view's onPicker at tap time, so onPicker may be
        // assigned after construction.
        adapter?.onPicker = {
            onPicker?.invoke(it)
        }
        findViewById<RecyclerView>(R.id.rvProjects).adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.qd_view_wash_project_picker, this)
        adapter = WashProjectPickerAdapter(projects)
        findViewById<RecyclerView>(R.id.rvProjects).layoutManager =
            GridLayoutManager(context, 3)
        if (findViewById<RecyclerView>(R.id.rvProjects).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rvProjects).addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    Utils.dp2px(context, 10f),
                    false
                )
            )
        }
        adapter?.onPicker = {
            onPicker?.invoke(it)
        }
        findViewById<RecyclerView>(R.id.rvProjects).adapter = adapter
    }

    /**
     * The old items are dropped before the new ones are added. An empty list leaves an empty grid.
     */
    fun update(list: List<WashProject>) {
        projects.clear()
        projects.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Use this after changing fields such as select on items already in the list.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    private class WashProjectPickerAdapter(data: MutableList<WashProject>) :
        BaseQuickAdapter<WashProject, BaseViewHolder>(R.layout.qd_item_wash_project_picker, data) {

        var onPicker: ((WashProject) -> Unit)? = null

        /**
         * The cell first gets the base enabled or disabled look from isSelectable(). If select is
         * set, it then overrides the background and text color and shows the check mark, so a
         * selected item looks selected even when it is not selectable.
         */
        override fun convert(helper: BaseViewHolder, item: WashProject) {
            val layoutPorject: RelativeLayout = helper.getView(R.id.layoutPorject)
            val tvName: TextView = helper.getView(R.id.tvName)
            val ivProjectSelect: ImageView = helper.getView(R.id.ivProjectSelect)
            tvName.text = item.name
            // The check mark is hidden on every bind because recycled cells may still show it from
            // an earlier item.
            ivProjectSelect.visibility = View.INVISIBLE
            if (item.isSelectable()) {
                layoutPorject.setBackgroundResource(R.drawable.qd_rect_wash_picker_enable)
                tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
            } else {
                layoutPorject.setBackgroundResource(R.drawable.qd_rect_wash_picker_disable)
                tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_color_disable))
            }
            if (item.select) {
                layoutPorject.setBackgroundResource(R.drawable.qd_rect_wash_picker)
                tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
                ivProjectSelect.visibility = View.VISIBLE
            }
            // The listener is set on every bind so it captures the current item. It is attached
            // whether or not the item is selectable.
            layoutPorject.setThrottleOnClickListener {
                onPicker?.invoke(item)
            }
        }

    }
}
