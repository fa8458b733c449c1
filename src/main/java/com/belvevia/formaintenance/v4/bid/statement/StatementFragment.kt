/*
 * A fragment with no layout of its own that settles a single order. `start` adds it to an activity
 * under `TAG`, and on first creation it launches the knot code scanner. A scanned code is posted
 * with `orderNum` through `repository.postGrabStatementOrder`. On success the order number goes to
 * `onStatementSuccess`; on failure `RQCoderResultActivity` opens with the code. Either outcome
 * removes the fragment, as does a cancelled scan. `orderNum` survives recreation through the saved
 * state.
 */
package com.belvevia.formaintenance.v4.bid.statement

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.jallalor.arch.framework.prestenter.IPresenter

/**
 * 必达订单结算
 */
class StatementFragment : BaseFragmentV4<IPresenter>() {

    companion object {
        /**
         * `start` uses this tag to find and replace an earlier instance; the private setter keeps
         * other classes from changing it.
         */
        var TAG: String = "StatementFragment"
            private set
    }

    /**
     * Set by `start` and restored in `onActivityCreated`. A null value is posted as an empty
     * string.
     */
    var orderNum: String? = null

    /**
     * Set by the host and invoked with the order number only after a successful post. It is not
     * kept in the saved state.
     */
    var onStatementSuccess: ((String) -> Unit)? = null

    /**
     * 作为Fragment的方式使用
     */
    fun start(activity: FragmentActivity, orderNum: String?) {
        this.orderNum = orderNum
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Removing any tagged instance in the same transaction keeps at most one fragment under
        // `TAG`, so calling `start` again replaces rather than stacks.
        fragmentManager.findFragmentByTag(TAG)?.let {
            transaction.remove(it)
        }
        transaction.add(this, TAG).commitAllowingStateLoss()
    }

    override fun createPresenter(): IPresenter? {
        // There is no presenter; the settlement call goes straight to `repository`.
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The scanner opens as soon as the fragment is first attached; the fragment only waits
        // for its result.
        if (savedInstanceState == null) {
            startScanQrcode()
        } else {
            // On recreation the scanner is not relaunched. Restoring `orderNum` means a result
            // delivered later still posts the right order.
            orderNum = savedInstanceState.getString("orderNum")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in `onActivityCreated`.
        outState.putString("orderNum", orderNum)
    }

    fun startScanQrcode() {
        // The scanner's result returns to this fragment's `onActivityResult` under
        // `REQ_KNOT_CODE`.
        navigateKnotCodeScanner(this, REQ_KNOT_CODE,"")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, such as leaving the scanner, removes the fragment without posting. An
        // OK result with another request code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_KNOT_CODE -> {
                    // 扫描二维码
                    val knotCodeResult = getKnotCodeResult(data)
                    // A null or empty code posts nothing and leaves the fragment attached.
                    if (!knotCodeResult.isNullOrEmpty()) {
                        grabStatementOrder(orderNum.orEmpty(), knotCodeResult)
                    }
                }
                else -> {
                }
            }
        } else {
            finish()
        }
    }

    fun finish() {
        // Once detached, `activity` is null and nothing is removed.
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(this).commitAllowingStateLoss()
        }
    }

    fun grabStatementOrder(orderNum: String, checkCode: String) {
        repository.postGrabStatementOrder(
            checkCode = checkCode, orderNum = orderNum
        ).subscribeLifecycle(bindLifecycle(), object : UiObserver<GrabStatementOrderResponse>(this) {
            override fun onNext(t: GrabStatementOrderResponse) {
                super.onNext(t)
                // The callback runs before `finish`, so the host hears of success while the
                // fragment is still added.
                onStatementSuccess?.invoke(orderNum)
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The scanned code is handed on so the failure screen can show it.
                RQCoderResultActivity.launch(activity!!, checkCode)
                finish()
            }
        })
    }
}
