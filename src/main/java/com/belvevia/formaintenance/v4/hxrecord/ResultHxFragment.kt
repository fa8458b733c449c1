/*
 * Shows the outcome of one confirmation: a success or failure icon and text chosen by hxResult, a
 * price taken from hxInfoResult, today's date, and two buttons that leave the page. Both fields
 * are public and are read only in onViewCreated. onSaveInstanceState stores hxResult and the price
 * text on screen, so a recreated page shows the same outcome even though hxInfoResult is not
 * saved.
 */
package com.belvevia.formaintenance.v4.hxrecord

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBean
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecordDetailBean
import com.jallalor.arch.common.extension.setThrottleOnClickListener

/**
 *@describe：核销结果【成功，失败】页面
 */

class ResultHxFragment :BaseFragmentV4<IHxRecordContract.Presenter>() ,IHxRecordContract.View {
    override fun createPresenter(): IHxRecordContract.Presenter {
        return HxRecordPresenter()
    }
    override fun initRootView(): Any? {
        return R.layout.qd_frag_hx_result
    }
    val couponNumber : String= ""
    /**
     * True selects the success look; after recreation, the saved value replaces whatever was set
     * here.
     */
    var hxResult = true
    /**
     * Read only to choose the price field, and never written to the saved state.
     */
    var hxInfoResult : HxInfoBean? =null
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        // Restoring first makes the icon and text below match what was shown before recreation.
        if (savedInstanceState != null) {
            hxResult = savedInstanceState.getBoolean("hxResult", hxResult)
        }
        if (hxResult) {
            requireView().findViewById<ImageView>(R.id.imageResultHx).setImageResource(R.drawable.qd_ic_hx_success)
            requireView().findViewById<TextView>(R.id.tvResultHx).text = "核销成功"
        }else {
            requireView().findViewById<ImageView>(R.id.imageResultHx).setImageResource(R.drawable.qd_ic_hx_fail)
            requireView().findViewById<TextView>(R.id.tvResultHx).text = "核销失败"
            // On failure, the link to the records list is hidden and only the back button remains.
            requireView().findViewById<TextView>(R.id.tvResultHxRecord).setVisibility(View.GONE)
        }
        // The price field depends on hxType: coupon price for HX_CODE, commodity price for
        // HX_SHOP. A null info or any other type keeps the text saved before recreation, if any,
        // else the layout's text is left untouched.
        if (hxInfoResult?.hxType == HxInfoBean.HX_CODE){
            requireView().findViewById<TextView>(R.id.tvResultHxPrice).text = "¥"+ CommonUtils.feeToYuan(hxInfoResult?.couponPrice)
        }else if (hxInfoResult?.hxType == HxInfoBean.HX_SHOP){
            requireView().findViewById<TextView>(R.id.tvResultHxPrice).text = "¥"+ CommonUtils.feeToYuan(hxInfoResult?.commodityPrice)
        }else {
            savedInstanceState?.getCharSequence("hxPriceText")?.let {
                requireView().findViewById<TextView>(R.id.tvResultHxPrice).text = it
            }
        }

        // The date is built from the year, month and day entries of this map, joined with 年, 月 and
        // 日; a missing entry would appear as the text null.
        val timeMap = TimeUtils.getTodayStr()
        val time = timeMap["year"] + "年" + timeMap["month"] + "月" + timeMap["day"] + "日"
        requireView().findViewById<TextView>(R.id.tvResultHxTime).text = time


        requireView().findViewById<TextView>(R.id.tvResultHxBack)?.setThrottleOnClickListener {
            pop()
        }

        // pop runs before startWithRoot, so this result page is removed first and the records
        // screen then starts as the new root.
        requireView().findViewById<TextView>(R.id.tvResultHxRecord)?.setThrottleOnClickListener {
            pop()
            startWithRoot(HxRecordsFragment())
        }
    }

    /**
     * Calls super first, then writes the two keys that onViewCreated reads back. The view may
     * already be gone here, so the price text is saved only while it exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("hxResult", hxResult)
        view?.findViewById<TextView>(R.id.tvResultHxPrice)?.text?.let {
            outState.putCharSequence("hxPriceText", it)
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

    }

    override fun onRefreshData(data: MutableList<HxRecordDetailBean>?) {

    }

    override fun onLoadMoreData(data: MutableList<HxRecordDetailBean>?) {
    }

    override fun onErrorResult(data: String) {

    }

    override fun onSureHxResultSuccess() {
    }

    override fun onSureHxResultError() {
    }

}
