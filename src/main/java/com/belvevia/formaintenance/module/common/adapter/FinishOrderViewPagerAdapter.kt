/*
 * Supplies the four pages of an order-list pager, one list fragment per order type, with titles
 * taken from tabs. Each page is filtered by actionCode: FinishOrderActivity.WAITE_FINISH_ORDER
 * selects the waiting or accepted state, and any other value selects the done or finished state.
 * The filter reaches each fragment in a different way: a state property, a Bundle passed to
 * onGetBundle, or a filter property. FragmentPagerAdapter calls getItem only when it has no
 * fragment for a position yet, so a page keeps the filter it was created with.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.belvevia.formaintenance.activity.wash.WashOrderListFragment
import com.belvevia.formaintenance.module.main.order.FinishOrderActivity
import com.belvevia.formaintenance.module.main.order.base.OrderStateFilter
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderFinishFragment
import com.belvevia.formaintenance.module.spraypaint.SprayPaintOrderFinishFragment
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.repair.order.RepairOrderFragment

class FinishOrderViewPagerAdapter(fm: FragmentManager, private val mContext: Context,
                                  private var actionCode: Int) : FragmentPagerAdapter(fm) {
    /**
     * Tab titles. Their order must match the positions handled in getItem, and their count is what
     * getCount returns.
     */
    private val tabs = arrayOf("维修", "保养", "洗车", "钣金")

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position]
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // One bundle carrying actionCode is built for every page, but only the maintenance page
        // (position 1) and the wash page (position 2) receive it.
        bundle.putInt("actionCode", actionCode)
        var frag: Fragment? = null
        when (position) {
            0 -> {
                // This page gets no bundle; actionCode picks its state filter.
                frag = RepairOrderFragment().apply {
                    // WAITE_FINISH_ORDER maps to WaitService, and any other actionCode, including
                    // an unknown one, maps to Done.
                    state = if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER) OrderFilterState.WaitService else OrderFilterState.Done
                }
            }
            1 -> {
                frag = MaintainOrderFinishFragment()
                // The fragment gets only actionCode and works out its own filter from it.
                frag.onGetBundle(bundle)
            }
            2 -> {
                // The wash list is filtered by a "tab" string instead: "1" for the waiting action
                // and "4" for every other actionCode.
                if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER) {
                    bundle.putString("tab", "1")
                } else
                    bundle.putString("tab", "4")
                val wash = WashOrderListFragment()
                wash.onGetBundle(bundle)
                frag = wash
            }
            3 -> {
                frag = SprayPaintOrderFinishFragment()
                if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER)
                    // ACCEPTED for the waiting action and FINISH otherwise, set on the new
                    // fragment before it is returned.
                    frag.filter = OrderStateFilter.ACCEPTED
                else
                    frag.filter = OrderStateFilter.FINISH

            }
            else -> {
                // Reached only for a position outside 0..3, which getCount of 4 keeps the pager
                // from requesting. It builds the same page as position 3.
                frag = SprayPaintOrderFinishFragment()
                if (actionCode == FinishOrderActivity.WAITE_FINISH_ORDER)
                    frag.filter = OrderStateFilter.ACCEPTED
                else
                    frag.filter = OrderStateFilter.FINISH
            }
        }
        return frag
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // The superclass reuses a fragment that is already in the FragmentManager for this
        // position and calls getItem only when there is none.
        val f = super.instantiateItem(container, position)

        return f
    }
}
