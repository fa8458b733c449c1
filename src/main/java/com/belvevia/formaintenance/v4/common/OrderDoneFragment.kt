/*
 * Turns a knot code scan into a lookup, using a screen that shows nothing. On creation it opens
 * the scanner. A successful non-empty scan is sent to OrderDonePresenter through fetchGrabCheck,
 * and a failed lookup opens RQCoderResultActivity. Every other result closes the host activity.
 * gotoOrderDetails and gotoHxSureDetails are the view callbacks that show a found result.
 */
package com.belvevia.formaintenance.v4.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBean
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.hxrecord.SureHxFragment
import com.belvevia.formaintenance.v4.main.index.IOrderDoneContract
import com.belvevia.formaintenance.v4.main.index.OrderDonePresenter
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.arch.framework.view.ProgressView

class OrderDoneFragment : BaseFragmentV4<IOrderDoneContract.Presenter>(), IOrderDoneContract.View {

    override fun createPresenter(): IOrderDoneContract.Presenter? {
        return OrderDonePresenter()
    }

    // 页面没有内容，空 View 让 onViewCreated 运行并打开扫码
    override fun initRootView(): Any = View(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is bound before the scanner opens, so it is attached when the scan result
        // comes back.
        mPresenter?.bindView(this)
        navigateKnotCodeScanner(this as IStartActivityAble, REQ_KNOT_CODE, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQ_KNOT_CODE is handled here. Everything else falls
        // through to the finish below.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_KNOT_CODE) {
            val code = getKnotCodeResult(data)
            if (code != null && code.isNotEmpty()) {
                // UiObserver is given this fragment as its ProgressView. The override adds only
                // handling for errors.
                mPresenter?.fetchGrabCheck(code, object : UiObserver<GrabCheckOrderDetailsResponse>(this as ProgressView){
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On error the scanned code is shown in RQCoderResultActivity and the host
                        // is finished. activity!! throws if the fragment is already detached.
                        RQCoderResultActivity.launch(activity!!,code)
                        activity?.finish()
                    }
                })
                // Returning keeps the activity open while the lookup runs. Without it, the finish
                // below would close the activity at once.
                return

            } else {
                // A null or empty code shows this toast and then also reaches the finish below.
                toast("结单码为空")
            }
        }
        // This runs for every result that starts no lookup, including a cancel or an unrelated
        // request code.
        activity?.run {
            finish()
        }
    }

    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        val fragment = KnotCodeOrderDetailsFragment().apply {
            // The response and the scanned code reach the details page as fields set on the new
            // fragment.
            this.orderInfo = resp
            this.knotCode = checkCode
        }
        // The details open in a new LightActivity, and the host activity is then finished.
        LightActivity.start(context!!, fragment)
        activity?.finish()
    }

    override fun gotoHxSureDetails(resp: HxInfoBean, checkCode: String, isCanUser: Boolean) {
        // 券码或商品核销码：转到核销确认
        startWithRoot(SureHxFragment().apply {
            hxInfoResult = resp
            isCanUse = isCanUser
        })
    }

}
