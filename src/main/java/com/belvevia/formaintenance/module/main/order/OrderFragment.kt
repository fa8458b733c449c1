/*
 * Shows three order record lists under a tab bar and hides the host toolbar. initView builds the
 * three child fragments once, registers a listener that shows the fragment at the selected tab's
 * index in the child container, and then adds titled tabs in the same order. Because the listener
 * is registered before the tabs are added, selecting the first tab shows BiddingOrderFragment with
 * no extra call.
 */
package com.belvevia.formaintenance.module.main.order

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.main.order.bidding.BiddingOrderFragment
import com.belvevia.formaintenance.module.main.order.fixedprice.FixedPriceRecordFragment
import com.belvevia.formaintenance.module.main.order.maintain.MaintainOrderFragment
import com.jallalor.framework.fragment.IFragmentManager
import com.jallalor.framework.fragment.showFragment

class OrderFragment : AppBaseFragment(), IFragmentManager {

    private lateinit var mTabLayout: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.order_fragment_order_record, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {

        // The ?. call skips this step when getToolBarConfig returns null.
        getToolBarConfig()?.setShow(false)

        mTabLayout = view.findViewById(R.id.tabLayout)
        if (mTabLayout != null) {
            // The list order must match tabTitles, since the tab position is used directly as an
            // index into this list.
            val fragments = arrayListOf<Fragment>().apply {
                add(BiddingOrderFragment())
                add(FixedPriceRecordFragment())
                // 不展示返回按键
                val maintainOrderFragment = MaintainOrderFragment().apply {
                    // Setting -1 goes with the note above about not showing the back key; ?. skips
                    // it when toolBarConfig is null.
                    toolBarConfig?.homeAsUpIndicator = -1
                }


                add(maintainOrderFragment)
            }

            mTabLayout.apply {
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        val position = tab.position
                        // Tab position 1, for example, shows FixedPriceRecordFragment, which sits
                        // at index 1 in fragments.
                        showFragment(this@OrderFragment, childFragmentManager, fragments[position], R.id.fl_order_record_content)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                    }
                })

                // The titles follow the same order as fragments; TabLayout selects the first tab
                // added to an empty layout, which fires onTabSelected for position 0.
                val tabTitles = intArrayOf(R.string.title_bidding_record, R.string.title_fixed_price_record, R.string.title_maintain_record)
                for (i in tabTitles.indices) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]))
                }
            }

        }
    }

    /**
     * Property required by IFragmentManager; it starts as null.
     */
    override var currentShowFragment: Fragment? = null

}
