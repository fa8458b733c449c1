/*
 * Gives a default presenter for a class that is also the view. It checks the reservation code,
 * then sends it with the fault id through the repository. On a successful response, it broadcasts
 * FreeDetectionDoneEvent over EventBus and then calls gotoBidding.
 */
package com.belvevia.formaintenance.module.freedetection.done

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.SubmitFreeDetectionCodeResp
import com.belvevia.formaintenance.module.common.transferdata.FreeDetectionDoneEvent
import com.jallalor.framework.lifecycle.LifecycleProvider
import com.jallalor.framework.showToast
import org.greenrobot.eventbus.EventBus

/**
 * 预约码完成检测
 */
interface IFreeDetectionPresenter : IFreeDetectionDoneContract.IPresenter, IFreeDetectionDoneContract.IView{

    override fun submitFreeDetectionCode(reservation_code: String, fault_id: String) {
        // An empty code stops here with a toast, and no request is made.
        if (reservation_code.isEmpty()){
            showToast("请输入预约码")
            return
        }
        // The cast throws ClassCastException unless the implementer is also a LifecycleProvider,
        // which is passed to simpleSubscribe as the provider.
        simpleSubscribe(
                repository.submitFreeDetectionCode(reservation_code = reservation_code, fault_id = fault_id),
                provider = this as LifecycleProvider<*>,
                callback = object : BaseObserver<SubmitFreeDetectionCodeResp>(this, "正在提交..."){
                    override fun onNext(t: SubmitFreeDetectionCodeResp) {
                        super.onNext(t)
                        // An unsuccessful response goes no further here; the event and the
                        // navigation happen only when isSuccess is true.
                        if (t.isSuccess){
                            EventBus.getDefault().post(FreeDetectionDoneEvent(fault_id))
                            gotoBidding(fault_id)
                        }
                    }
                }
        )

    }

}
