/*
 * Tab strip whose tabs use a custom layout with a delete icon and report that icon's taps through
 * onDelete. createTabView sets the icon's first visibility from currentTab. onTabSelect and
 * onTabUnSelect then show and hide it as the selection moves, so only the selected tab shows it.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.belvevia.formaintenance.R as AppR
import com.flyco.tablayout.SlidingTabLayout

class RepairQuoteItemTabLayout : SlidingTabLayout {

    /**
     * Receives the position captured when the tab view was built; the tab is not removed here.
     */
    public var onDelete: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createTabView(context: Context?, position: Int): View {
        val view =  View.inflate(context, AppR.layout.v4_repair_view_quote_tab, null)
        view.findViewById<ImageView>(AppR.id.ivDelete).setOnClickListener {
            onDelete?.invoke(position)
        }
        if(currentTab==position){
            view.findViewById<ImageView>(AppR.id.ivDelete).visibility = View.VISIBLE
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so a tab's width stays the same
            // when the selection moves.
            view.findViewById<ImageView>(AppR.id.ivDelete).visibility = View.INVISIBLE
        }
        return view
    }

    override fun onTabSelect(position: Int) {
        super.onTabSelect(position)
        // getChildAt returns null for an index out of range, and the safe calls then skip the
        // update.
        mTabsContainer.getChildAt(position)?.apply {
            findViewById<ImageView>(AppR.id.ivDelete)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    override fun onTabUnSelect(position: Int) {
        super.onTabUnSelect(position)
        mTabsContainer.getChildAt(position)?.apply {
            findViewById<ImageView>(AppR.id.ivDelete)?.apply {
                visibility = View.INVISIBLE
            }
        }
    }
}
