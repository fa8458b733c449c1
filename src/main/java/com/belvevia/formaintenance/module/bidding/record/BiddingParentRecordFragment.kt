/*
 * Shows a header with two tab labels and a back arrow above a pager of bidding record lists.
 * onCreateView inflates the header apart from the fragment body, and onViewCreated then puts that
 * header into the toolbar, sets the pager adapter, wires the clicks and applies any page chosen
 * earlier. setCurrentPosition only has an effect when it is called before the view is created.
 * swithItem recolours both labels and moves the pager, so it needs the view and the context to
 * exist.
 */
package com.belvevia.formaintenance.module.bidding.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.adapter.BiddingParentRecordAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.widget.NoScrollViewPager

class BiddingParentRecordFragment : AppBaseFragment() {

    private var tvRepairBid: TextView? = null
    private var tvInsuranceBid: TextView? = null
    private var imgBack: ImageView? = null
    private var titleView: View? = null
    /**
     * Holds the page asked for before the view exists; the value 0 means initData leaves the pager
     * and labels as the layouts define them.
     */
    private var currentPos = 0 // 默认切换为动保内部显示列表

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated with no parent, so the header has no layout params of its own; the fill-parent
        // Toolbar params set below make it stretch across the toolbar once it becomes the custom
        // view.
        titleView = inflater.inflate(R.layout.include_bid_record_parent_actionbar, null, false)
        titleView?.also {
            it.layoutParams = Toolbar.LayoutParams(
                Toolbar.LayoutParams.FILL_PARENT,
                Toolbar.LayoutParams.FILL_PARENT
            )
            tvRepairBid = it.findViewById(R.id.tvRepairBid)
            tvInsuranceBid = it.findViewById(R.id.tvInsuranceBid)
            imgBack = it.findViewById(R.id.imgBack)
        }


        return inflater.inflate(R.layout.frag_bid_parent_record, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        initListener()
        initData()
    }

    private fun initUi() {
        // titleView is only set in onCreateView, so this must run after it; hiding the home
        // indicator leaves imgBack as the only way back.
        toolBarConfig?.customView = titleView
        //隐藏toolbar原样式
        toolBarConfig?.homeAsUpIndicator = -1

        val adapter =
            BiddingParentRecordAdapter(childFragmentManager, context)

        // The pager is found through requireView, so this is only valid once onCreateView has
        // returned the body view.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setAdapter(adapter)


    }

    private fun initListener() {
        tvRepairBid?.setOnClickListener {
            swithItem(BiddingRecordActivity.POS_REPAIR)
        }
        tvInsuranceBid?.setOnClickListener {
            swithItem(BiddingRecordActivity.POS_INSURANCE)
        }


        imgBack?.setOnClickListener {
            activity?.finish()
        }
    }

    private fun initData() {
        // Only a non-zero page is applied; for example, a currentPos of POS_INSURANCE (1) calls
        // swithItem(1), which styles the insurance label as selected and shows pager page 1.
        if (currentPos != 0) {
            swithItem(currentPos)
        }
    }

    fun setCurrentPosition(position: Int) {
        currentPos = position
    }

    /**
     * Every value other than POS_REPAIR takes the else branch, so any position such as 5 behaves
     * like POS_INSURANCE; context!! throws if this is called while the fragment is detached.
     */
    fun swithItem(position: Int) {

        val viewPager = requireView().findViewById<NoScrollViewPager>(R.id.viewPager)
        if (BiddingRecordActivity.POS_REPAIR == position) {

            tvRepairBid?.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            tvRepairBid?.setBackgroundResource(R.drawable.qd_bn_tab_bg_tab_def)

            tvInsuranceBid?.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.companyOrange
                )
            )
            tvInsuranceBid?.setBackgroundResource(R.drawable.qd_bn_tab_edt_tab_select)

            // Pager page 0 pairs with POS_REPAIR and page 1 with every other position.
            viewPager.setCurrentItem(0)
        } else {
            tvRepairBid?.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.companyOrange
                )
            )
            tvRepairBid?.setBackgroundResource(R.drawable.qd_bn_tab_edt_tab_def)
            tvInsuranceBid?.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            tvInsuranceBid?.setBackgroundResource(R.drawable.qd_bn_tab_bg_tab_select)

            viewPager.setCurrentItem(1)
        }


    }
}
