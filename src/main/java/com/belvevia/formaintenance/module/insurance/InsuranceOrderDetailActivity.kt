/*
 * Shows one insurance order's details in a fragment that launch starts inside a
 * WhiteContainerActivity with the light theme. The order number is set on the instance before
 * start and kept across recreation through the saved-state bundle. Once the lazy init runs, the
 * presenter is asked for the details and answers through getInsuranceOrderDetailSuccess or
 * getInsuranceOrderDetailError. Both callbacks toggle the same error panel: success hides it and
 * fills the text views, while a failure or a null result shows it with a message.
 */
package com.belvevia.formaintenance.module.insurance

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 车险订单详情: an insurance order's number, title, prices, times and the owner's phone.
 */
class InsuranceOrderDetailActivity : BaseFragmentV4<InsuranceOrderDetailViewV4.Presenter>(),
    InsuranceOrderDetailViewV4.View {

    var orderNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the field starts out null, so the value written in onSaveInstanceState
        // is read back. A missing key leaves the field unchanged.
        savedInstanceState?.getString(KEY_ORDER_NUMBER)?.let { orderNumber = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_ORDER_NUMBER, orderNumber)
    }

    override fun createPresenter(): InsuranceOrderDetailViewV4.Presenter = InsuranceOrderDetailPresenterV4()

    override fun initRootView(): Any = R.layout.act_insurance_order_detail

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).apply {
            title = "订单详情"
            setNavigationOnClickListener { pop() }
        }
        // orderNumber is passed as it is, so a launch with null sends null.
        mPresenter?.getInsuranceOrderDetail(orderNumber)
    }

    override fun getInsuranceOrderDetailSuccess(data: CarInsuranceGrabDetailDto?) {
        // A successful call without data is shown like a failure, with the default message "加载失败".
        if (data == null) {
            getInsuranceOrderDetailError(null)
            return
        }
        // Hides a panel left by an earlier failure so that it does not stay over the loaded
        // details.
        requireView().findViewById<LinearLayout>(R.id.layoutError).visibility = View.GONE
        // createTime is read as epoch milliseconds through Date(long) and shown to the minute.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        requireView().findViewById<TextView>(R.id.tvOrderNum).text = "订单编号: ${data.orderNum}"
        requireView().findViewById<TextView>(R.id.tvTitle).text = data.title
        requireView().findViewById<TextView>(R.id.tvPrice).text = "实收: ¥${data.price}"
        requireView().findViewById<TextView>(R.id.tvOriginalPrice).text = "原价: ¥${data.originalPrice}"
        // A missing total premium is shown as ¥0.
        requireView().findViewById<TextView>(R.id.tvTotalInsurancePrice).text = "总保费: ¥${data.totalInsurancePrice ?: "0"}"
        requireView().findViewById<TextView>(R.id.tvCreateTime).text = "下单时间: ${time.format(Date(data.createTime))}"
        requireView().findViewById<TextView>(R.id.tvTel).text = "联系电话: ${data.tel}"
    }

    override fun getInsuranceOrderDetailError(error: String?) {
        requireView().findViewById<LinearLayout>(R.id.layoutError).visibility = View.VISIBLE
        // A null message falls back to "加载失败".
        requireView().findViewById<TextView>(R.id.tvError).text = error ?: "加载失败"
    }

    companion object {
        /**
         * Bundle key under which orderNumber survives recreation.
         */
        private const val KEY_ORDER_NUMBER = "orderNumber"

        /**
         * Opens the order with the given number in a new container.
         */
        @JvmStatic
        fun launch(context: Context, orderNumber: String?) {
            // The fragment is built directly, so orderNumber is a plain field set before it starts
            // rather than an argument.
            WhiteContainerActivity.start(InsuranceOrderDetailActivity().apply {
                this.orderNumber = orderNumber
                style { style = R.style.AppThemeV4_Light }
            }, context)
        }

        /**
         * requireContext throws if the calling fragment is not attached.
         */
        @JvmStatic
        fun launch(fragment: Fragment, orderNumber: String?) = launch(fragment.requireContext(), orderNumber)
    }
}
