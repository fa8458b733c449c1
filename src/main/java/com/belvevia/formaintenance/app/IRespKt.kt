/*
 * Extensions turning an IResp result code into text via the application context, for a failed
 * Observable or a toast.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.IResp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.Observable

fun <T> IResp.error(message: String? = null):Observable<T> {
	// A passed message takes precedence over the code's own message.
	return Observable.error(IllegalResultCodeException(message ?: getResultCodeMessage(JBT.getApplicationContext())))
}

fun IResp.getResultCodeMessage() = getResultCodeMessage(JBT.getApplicationContext())
fun IResp.toastResultMessage() = ToastUtils.showToast(getResultCodeMessage())
