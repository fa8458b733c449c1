/*
 * Hosts two filter views from one inflated layout and shows only one of them. WAITE_BIDDING uses
 * the waiting-bid view, and any other type uses the bidding view. The open-state and filter-change
 * callbacks of both children are forwarded to this view's own callbacks. bindProxyFilterView must
 * run before hide, setTotalDataCount or isOpen, because those read the stored params with !! and
 * would throw while they are null.
 */
package com.belvevia.formaintenance.widget.bingdingfilterview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.BiddingType

class ProxyFilterView : FrameLayout {
    /**
     * Null until bindProxyFilterView sets it, and it picks which child the calls go to.
     */
    private var filterParams: FilterParams? = null
    var onFileOpenStateChange:((isOpen:Boolean)->Unit)? = null
    var filterParamsChange:((filterParams:FilterParams)->Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int = 0) : super(
        context,
        attributeSet,
        defStyle
    ) {
        // Inflation must come before setListener, because the children are looked up by id in the
        // inflated layout.
        init()
        setListener()
        initData()
    }

    private fun initData() {

    }

    private fun setListener() {
        // The lambdas read the outer callback when invoked, so callbacks assigned after
        // construction still take effect.
        findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).onFileOpenStateChange = { isOpen -> onFileOpenStateChange?.invoke(isOpen) }
        findViewById<BiddingFilterView>(R.id.biddingFilter).onFileOpenStateChange = { isOpen -> onFileOpenStateChange?.invoke(isOpen) }
        findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).filterParamsChange = {
            filterParamsChange?.invoke(it)
        }

        findViewById<BiddingFilterView>(R.id.biddingFilter).filterParamsChange = {
            filterParamsChange?.invoke(it)
        }

    }


    /**
     * Only the chosen child receives the params and fragment, and the other child is hidden.
     */
    fun bindProxyFilterView(filterParams: FilterParams,proxyFragment: BaseFragmentV4<*>) {
        this.filterParams = filterParams
        if(filterParams.type == BiddingType.WAITE_BIDDING){
            findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).initFilterParams(filterParams,proxyFragment)
            findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).visibility = View.VISIBLE
            findViewById<BiddingFilterView>(R.id.biddingFilter).visibility = View.GONE
        }else{
            findViewById<BiddingFilterView>(R.id.biddingFilter).initFilterParams(filterParams,proxyFragment)
            findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).visibility = View.GONE
            findViewById<BiddingFilterView>(R.id.biddingFilter).visibility = View.VISIBLE
        }
    }

    fun hide(){
        if(filterParams!!.type == BiddingType.WAITE_BIDDING){
             findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).hide()
        }else{
             findViewById<BiddingFilterView>(R.id.biddingFilter).hide()
        }
    }

    fun setTotalDataCount(count:Int?){
        if (filterParams!!.type == BiddingType.WAITE_BIDDING) {
            findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).setTotalDataCount(count)
        } else {
            findViewById<BiddingFilterView>(R.id.biddingFilter).setTotalDataCount(count)
        }
    }

    /**
     * Reports the open state of the active child only.
     */
    fun isOpen():Boolean{
        return if(filterParams!!.type == BiddingType.WAITE_BIDDING){
            findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).isOpen()
        }else{
            findViewById<BiddingFilterView>(R.id.biddingFilter).isOpen()
        }
    }

    private fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.qd_v5_bidding_prox_view, this)
    }

    fun show() {

    }

    /**
     * Destroys both children, whichever one is shown.
     */
    fun onDestroy() {
        findViewById<WaiteBidFilterView>(R.id.waiteBidFilterView).onDestroy()
        findViewById<BiddingFilterView>(R.id.biddingFilter).onDestroy()
    }
}
