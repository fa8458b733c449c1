/*
 * Shows one refund request for the order in orderNum and lets the user agree, refuse or modify it,
 * or open its records. The presenter from createPresenter fetches the detail when the view is
 * first lazily built. It reports back through getRefundDetailSuccess or getRefundDetailError.
 * Refuse and modify both open RefundRefuseFragment with a different action code, and its
 * updateSuccess callback reloads this detail so the screen reflects the change. orderNum must be
 * set before the view is built, since the load and every click assert it is non-null.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundDetailBean
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.common.presenter.RefundHomePresenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar

/**
 * 退款详情：查看车主的退款申请，同意退款、拒绝（说明原因）或修改处理，查看退款记录
 */
class RefundHomeFragment : BaseFragmentV4<RefundHomeContract.Presenter>(), RefundHomeContract.View {

    /**
     * Set by the caller before the fragment is shown; onLazyInitView and the click handlers use !!
     * on it, so a null value throws as soon as the view is built.
     */
    var orderNum: String? = null

    override fun createPresenter(): RefundHomeContract.Presenter {
        return RefundHomePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_refund_home
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            title = "退款详情"
            setNavigationOnClickListener { pop() }
        }
        requireView().findViewById<TextView>(R.id.tvRefundAgree).setThrottleOnClickListener {
            // Agreeing goes straight to the presenter; no confirmation is asked on this screen.
            mPresenter?.refundAgree(orderNum!!)
        }
        requireView().findViewById<TextView>(R.id.tvRefundRefuse).setThrottleOnClickListener {
            gotoRefuse(RefundRefuseFragment.ACTION_CODE_REFUSE)
        }
        requireView().findViewById<TextView>(R.id.tvRefundModify).setThrottleOnClickListener {
            gotoRefuse(RefundRefuseFragment.ACTION_CODE_MODIFY)
        }
        requireView().findViewById<TextView>(R.id.tvRefundRecords).setThrottleOnClickListener {
            startWithRoot(RefundRecordListFragment().also { it.orderNum = orderNum })
        }
        mPresenter?.getRefundDetail(orderNum!!)
    }

    private fun gotoRefuse(actionCode: Int) {
        startWithRoot(RefundRefuseFragment().also {
            it.orderNum = orderNum
            it.actionCode = actionCode
            // When the refuse screen reports a null number, the reload falls back to this screen's
            // own orderNum.
            it.updateSuccess = { num -> mPresenter?.getRefundDetail(num ?: orderNum!!) }
        })
    }

    override fun getRefundDetailSuccess(data: RefundDetailBean) {
        val root = requireView()
        // The label is found by matching refundState against the RefundStatus entries; a state
        // with no matching entry shows an empty label rather than failing.
        root.findViewById<TextView>(R.id.tvRefundState).text =
            RefundStatus.values().firstOrNull { it.refundState == data.refundState }?.refundStateDesc ?: ""
        root.findViewById<TextView>(R.id.tvRefundNum).text = "退款单号：${data.refundNum ?: ""}"
        root.findViewById<TextView>(R.id.tvRefundAmount).text = "退款金额：¥${data.refundAmount ?: ""}"
        root.findViewById<TextView>(R.id.tvRefundReason).text = "退款原因：${data.reason ?: ""}"
        root.findViewById<TextView>(R.id.tvRefundDesc).text = data.description ?: ""
        root.findViewById<TextView>(R.id.tvRefundTime).text = "申请时间：${TimeUtils.longToTime(data.createTime, -1)}"
        root.findViewById<TextView>(R.id.tvRefundResult).text = data.result ?: ""
        // 待处理的申请可同意或拒绝；已拒绝的可修改处理
        val waiting = data.refundState == RefundStatus.STATUS_VERIFY.refundState
        // The action row and the modify button are set independently on every load: the row is
        // visible only for STATUS_VERIFY, and the button only for STATUS_REFUSE.
        root.findViewById<View>(R.id.layoutRefundActions).visibility = if (waiting) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tvRefundModify).visibility =
            if (data.refundState == RefundStatus.STATUS_REFUSE.refundState) View.VISIBLE else View.GONE
    }

    override fun getRefundDetailError() {
        showToast("获取退款详情失败")
    }

    /**
     * The fragment itself serves as the progress view for the presenter's requests.
     */
    override fun getProgressView(): ProgressView {
        return this
    }
}
