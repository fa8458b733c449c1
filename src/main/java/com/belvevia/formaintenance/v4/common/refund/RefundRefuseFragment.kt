package com.belvevia.formaintenance.v4.common.refund

import android.os.Bundle
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.common.presenter.RefundRefusePresenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_refund_refuse.*

class RefundRefuseFragment : BaseFragmentV4<RefundRefuseContract.Presenter>(),
    RefundRefuseContract.View {

    // actionCode selects which request tvConfirm sends and which title and controls are shown. Set
    // it before the view initializes.
    companion object {
        const val ACTION_CODE_REFUSE = 1001
        const val ACTION_CODE_MODIFY = 1002
    }

    var orderNum: String ?= null
    var actionCode = ACTION_CODE_REFUSE

    // Gets orderNum after either request succeeds, just before the fragment pops, so the caller
    // can update.
    var updateSuccess: ((orderNum: String?) -> Unit)? = null

    override fun createPresenter(): RefundRefuseContract.Presenter {
        return RefundRefusePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_refund_refuse
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        toolBar?.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                pop()
            }
        })

        if (actionCode == ACTION_CODE_REFUSE) {
            toolBar?.setTitle("不同意退款说明原因")
            // Refusing offers no agree choice, so the checkbox and notice are hidden; modify mode
            // keeps both.
            cbAgree.setVisibility(View.GONE)

            tvNotice.setVisibility(View.GONE)
        } else {
            toolBar?.setTitle("修改退款处理")
        }

        setListener()
    }


    private fun setListener(){

        edtContent.setOnTextChangeListener {
            // Counter reads "length/255", e.g. 12 characters gives "12/255".
            tvContentSize.setText(edtContent.getValue().length.toString() + "/255")
        }

        tvConfirm.setThrottleOnClickListener {
            if (checkForm()) {
                if (actionCode == ACTION_CODE_REFUSE) {
                    mPresenter?.refundRefuse(
                        orderNum!!,
                        edtContent.getValue()
                    )
                } else {
                    mPresenter?.refundChange(
                        orderNum!!,
                        edtContent.getValue(),
                        if (cbAgree.isChecked) "1" else "0"
                    )
                }
            }
        }


    }

    private fun checkForm(): Boolean {
        // A blank reason blocks both the refuse and the modify request.
        if (StringUtils.isTextViewEmpty(edtContent)){
            showToast("描述内容不能为空")
            return false
        }
        return true
    }

    override fun getProgressView(): ProgressView {
        return this
    }

    override fun refundRefuseSuccess() {
        updateSuccess?.invoke(orderNum)
        pop()
    }

    override fun refundChangeSuccess() {
        updateSuccess?.invoke(orderNum)
        pop()
    }
}
