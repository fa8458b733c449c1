/*
 * An Rx Function that, given any Boolean, builds the policy upload request from the fragment's
 * order number and four URLs. The URLs are kept in Ref.ObjectRef holders. The holders are read
 * when apply runs, not when the object is built, so values stored into them after construction are
 * the ones sent.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

class UploadPolicyRequest(private val fragment: InsturancePolicyFragment,
                          private val urlCommercialPolicy: Ref.ObjectRef<String?>,
                          private val urlCommercialInvoice: Ref.ObjectRef<String?>,
                          private val urlTrafficPolicy: Ref.ObjectRef<String?>,
                          private val urlTrafficInvoice: Ref.ObjectRef<String?>)
    : Function<Boolean, Observable<BaseV1Resp>> {
    override fun apply(it: Boolean): Observable<BaseV1Resp> {
        // The Boolean input is ignored. When reloadFile is false the reUploadPolicy method is
        // used; otherwise uploadPolicy is used.
        val method = if (!fragment.reloadFile) "ims.bid.insurance.reUploadPolicy" else "ims.bid.insurance.uploadPolicy"
        return AppProperty.repository.insurancePolicyUpload(method,
                orderNum = fragment.orderNum,
                commercialMonadUrl = urlCommercialPolicy.element,
                commercialInvoiceUrl = urlCommercialInvoice.element,
                trafficMonadUrl = urlTrafficPolicy.element,
                trafficInvoiceUrl = urlTrafficInvoice.element)
    }
}
