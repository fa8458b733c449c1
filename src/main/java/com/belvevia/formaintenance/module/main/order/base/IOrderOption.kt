package com.belvevia.formaintenance.module.main.order.base

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeOid
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.getKnotCodeResult
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.jallalor.framework.mvp.INavigation
import com.jallalor.framework.mvp.INavigationAble

import io.reactivex.Observable

/**
 * The orders of one kind in a list or detail screen and what can be done with them: accept,
 * refuse or cancel with a reason, finish with the owner's knot code, delete, call. Each action
 * goes to the server and the screen then shows (or drops) the order it gets back.
 */
interface IOrderOption<T : BaseOrder> : OnOrderClickListener<T>, IBaseMvpView {

    fun loadData(filter: Int, page: Int, pageSize: Int): Observable<MutableList<T>>

    fun findOrderOrNull(id: String): T?

    fun updateOrder(data: T)

    fun removeOrder(data: T)

    fun accepted(data: T): Observable<T>

    fun refuse(data: T, reason: String): Observable<T>

    fun cancel(data: T, reason: String): Observable<T>

    fun delete(data: T): Observable<T>

    fun completeOrder(data: T, code: String): Observable<T>

    override fun onAcceptedClick(data: T) {
        update(accepted(data), "正在接单...")
    }

    override fun onRefuseClick(data: T) {
        showReason("拒绝接单", "请填写拒绝接单的原因", null) { update(refuse(data, it), "正在提交...") }
    }

    override fun onRefuseReasonClick(data: T) {
        showReason("拒绝原因", "拒绝接单的原因", data.reason(), null)
    }

    override fun onCancelClick(data: T) {
        showReason("取消订单", "请填写取消订单的原因", null) { update(cancel(data, it), "正在取消订单...") }
    }

    override fun onCancelReasonClick(data: T) {
        showReason("取消原因", "订单取消的原因", data.reason(), null)
    }

    override fun onDeleteClick(data: T) {
        DialogUtils.showTwoOptionsDialog(frameWorkContext, "提示", "确认删除该订单吗?", "确定", { _, _ ->
            delete(data).simpleSubscribe(this, object : BaseObserver<T>(this, "正在删除...") {
                override fun onNext(t: T) {
                    super.onNext(t)
                    removeOrder(t)
                }
            })
        }, "取消", null)
    }

    override fun onCall(data: T) {
        frameWorkContext?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${data.tel()}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Opens the scanner for the owner's knot code; handleKnotCodeResult finishes the order.
     */
    override fun onDoneClick(data: T) {
        navigateKnotCodeScanner(this, REQ_ORDER_DONE, data.id())
    }

    fun doCompleteOrder(data: T, code: String) {
        update(completeOrder(data, code), "正在结单...")
    }

    fun handleKnotCodeResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQ_ORDER_DONE || resultCode != Activity.RESULT_OK) return
        val code = getKnotCodeResult(data)
        val order = getKnotCodeOid(data)?.let { findOrderOrNull(it) }
        if (!code.isNullOrEmpty() && order != null) doCompleteOrder(order, code)
    }

    fun update(source: Observable<T>, message: String) {
        source.simpleSubscribe(this, object : BaseObserver<T>(this, message) {
            override fun onNext(t: T) {
                super.onNext(t)
                updateOrder(t)
            }
        })
    }

    /**
     * Shows a reason on its own screen: read-only when given, else typed and handed to onSubmit.
     */
    fun showReason(title: String, explain: String, reason: String?, onSubmit: ((String) -> Unit)?) {
        val fragment = OrderReasonFragment()
        fragment.title = title
        fragment.explain = explain
        fragment.reason = reason
        val navigation = ((this as? Fragment)?.activity as? INavigationAble)?.navigation
        fragment.onSubmit = {
            navigation?.finish(fragment)
            onSubmit?.invoke(it)
        }
        navigation?.pushFragment(fragment)
    }

    companion object {
        /**
         * Request code of the knot-code scanner opened to finish an order.
         */
        const val REQ_ORDER_DONE = 400
    }
}

/**
 * The navigation of the activity that shows this order screen; null when it has none.
 */
val IOrderOption<*>.navigation: INavigation?
    get() = ((this as? Fragment)?.activity as? INavigationAble)?.navigation
