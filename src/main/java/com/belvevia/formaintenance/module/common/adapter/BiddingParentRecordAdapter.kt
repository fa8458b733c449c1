/*
 * Backs a two-page FragmentPagerAdapter whose fragments, a bidding record page and an insurance
 * bidding record page, are created once with the adapter and returned by position.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordFragment
import com.belvevia.formaintenance.module.bidding.record.InsuranceBiddingRecordFragment

class BiddingParentRecordAdapter(fm: FragmentManager, private val mContext: Context?) :
    FragmentPagerAdapter(fm) {
    /**
     * The array order fixes the page order: position 0 is the bidding record, position 1 the
     * insurance one.
     */
    private val tabs: Array<Fragment> = arrayOf(
        BiddingRecordFragment() ,
        InsuranceBiddingRecordFragment()
    )

    override fun getCount(): Int {
        return tabs.size
    }



    /**
     * The pager requests positions below getCount, so index 0 or 1.
     */
    override fun getItem(position: Int): Fragment {
        return tabs[position]
    }

}
