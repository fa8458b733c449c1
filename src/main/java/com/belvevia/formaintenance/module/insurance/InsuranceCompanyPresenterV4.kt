/*
 * Fetches every insurance company through the model, bound to the presenter lifecycle. The view
 * gets either the list or an error message, whether the response reports failure or the request
 * itself throws.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle

class InsuranceCompanyPresenterV4 : BasePresenterV4<InsuranceCompanyViewV4.View>(), InsuranceCompanyViewV4.Presenter {
    override fun getAllInsuranceCompany() {



        mModel?.getAllInsuranceCompany()?.subscribeLifecycle(bindToLifecycle(),object:BaseObserver<GetAllInsuranceCompanyResponse>(){
            override fun onNext(t: GetAllInsuranceCompanyResponse) {
                super.onNext(t)
                if(t.isSuccess){
                    // Null data becomes an empty list, so the view always receives a non-null
                    // list. The fragment then shows no rows and selects nothing.
                    mView?.getAllInsuranceCompanySuccess(t.data ?: emptyList())
                }else{
                    mView?.getAllInsuranceCompanyError(t.message)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The exception message may be null, and the view's callback accepts that.
                mView?.getAllInsuranceCompanyError(e.message)
            }
        })

    }
}
