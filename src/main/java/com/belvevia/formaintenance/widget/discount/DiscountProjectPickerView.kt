/*
 * Shows discount service categories in a three-column grid and reports taps on selectable ones.
 * update replaces the contents of the list given to the inner adapter. The adapter draws each item
 * from isSelectable() and its select flag. The view never changes select itself, so the owner must
 * set it after onPicker fires and then call notifyDataSetChanged; clearSelectItem resets every
 * flag.
 */
package com.belvevia.formaintenance.widget.discount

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
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.isSelectable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.lzy.imagepickers.util.Utils
import com.lzy.imagepickers.view.GridSpacingItemDecoration

class DiscountProjectPickerView : FrameLayout {

    /**
     * This is the backing list handed to the adapter at construction; update and clearSelectItem
     * change it in place and then notify the adapter.
     */
    private val projects = mutableListOf<DiscountServiceCate>()

    private var adapter: WashProjectPickerAdapter? = null

    /**
     * The context-only constructor does the same wiring as the attribute constructor below.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_project_picker, this)
        adapter = WashProjectPickerAdapter(projects)

        findViewById<RecyclerView>(R.id.rvProjects).layoutManager = GridLayoutManager(context, 3)
        // Adds the 10dp spacing for the 3 spans only when none is attached, so a second decoration
        // never stacks up.
        if (findViewById<RecyclerView>(R.id.rvProjects).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.rvProjects).addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    Utils.dp2px(context, 10f),
                    false
                )
            )
        }
        // The lambda reads the view's onPicker at click time, so a listener assigned after
        // construction still receives taps.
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
        LayoutInflater.from(context).inflate(R.layout.qd_view_wash_project_picker, this)
        adapter = WashProjectPickerAdapter(projects)
        findViewById<RecyclerView>(R.id.rvProjects).layoutManager = GridLayoutManager(context, 3)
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
     * Clears before adding, so an empty list leaves an empty grid; every item is rebound
     * afterwards.
     */
    fun update(list: List<DiscountServiceCate>) {
        projects.clear()
        projects.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only the flags change; onPicker is not invoked for the items cleared.
     */
    fun clearSelectItem() {
        projects.forEach {
            it.select = false
        }
        adapter?.notifyDataSetChanged()
    }

    var onPicker: ((DiscountServiceCate) -> Unit)? = null

    private class WashProjectPickerAdapter(data: MutableList<DiscountServiceCate>) :
        BaseQuickAdapter<DiscountServiceCate, BaseViewHolder>(
            R.layout.qd_item_wash_project_picker,
            data
        ) {

        var onPicker: ((DiscountServiceCate) -> Unit)? = null
        /**
         * An item takes one of three looks. A selectable, selected item gets orange text and a
         * visible check. A selectable, unselected item gets qd_text_22 text and the check GONE. An
         * item that is not selectable gets the disable background and colour, with the check GONE.
         */
        override fun convert(helper: BaseViewHolder, item: DiscountServiceCate) {
            val layoutProject = helper.getView<RelativeLayout>(R.id.layoutPorject)
            val tvName = helper.getView<TextView>(R.id.tvName)
            val ivProject = helper.getView<ImageView>(R.id.ivProjectSelect)

            tvName.text = item.name
            // Each branch below overrides this, so it only sets a starting value.
            ivProject.visibility = View.INVISIBLE

            if (item.isSelectable()) {
                if (item.select) {
                    layoutProject.setBackgroundResource(R.drawable.qd_rect_wash_picker)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
                    ivProject.visibility = View.VISIBLE
                } else {
                    layoutProject.setBackgroundResource(R.drawable.qd_rect_wash_picker_enable)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
                    ivProject.visibility = View.GONE
                }
            } else {
                layoutProject.setBackgroundResource(R.drawable.qd_rect_wash_picker_disable)
                tvName.setTextColor(ContextCompat.getColor(context, R.color.qd_color_disable))
                ivProject.visibility = View.GONE
            }

            // The listener is replaced on every bind and rechecks isSelectable() at tap time, so
            // an item that became unselectable after binding is ignored.
            layoutProject.setThrottleOnClickListener {
                if (item.isSelectable()) {
                    onPicker?.invoke(item)
                }
            }

        }
    }
}
