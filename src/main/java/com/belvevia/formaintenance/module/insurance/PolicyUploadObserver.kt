/*
 * Finishes a policy upload once the final save request answers. It copies the four URL holders
 * into the fragment's policy, redraws it, leaves edit mode and reloads data. It then shows a toast
 * and posts an event carrying the order number.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.view.CustomProgress

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

class PolicyUploadObserver(private val fragment: InsturancePolicyFragment,
                           private val urlCommercialPolicy:Ref.ObjectRef<String>,
                           private val urlCommercialInvoice:Ref.ObjectRef<String>,
                            private val urlTrafficPolicy:Ref.ObjectRef<String>,
                           private val urlTrafficInvoice:Ref.ObjectRef<String>) :
        BaseObserver<BaseV1Resp>(){
    override fun onNext(t: BaseV1Resp) {
        super.onNext(t)
        CustomProgress.dismissDialog()
        // The holders are read only at this point, so the policy keeps whatever values the upload
        // steps wrote into them, and a null policy skips all four assignments.
        fragment.insurancePolicy?.commercialMonadUrl = urlCommercialPolicy.element
        fragment.insurancePolicy?.commercialInvoiceUrl = urlCommercialInvoice.element
        fragment.insurancePolicy?.trafficMonadUrl = urlTrafficPolicy.element
        fragment.insurancePolicy?.trafficInvoiceUrl = urlTrafficInvoice.element
        fragment.loadPolicy()
        fragment.isEdit = false
        fragment.initData()
        fragment.showToast("上传成功")
        //更新订单列表

        EventBus.getDefault().post(EvenTag.build("updateInsuranceOrderList",fragment.orderNum))

    }
}
