/*
 * Loads every insurance company for the view through a default method on the nested presenter
 * interface. That interface also extends the view interface, so one class both starts the request
 * and receives the callbacks. Entries named "不限" are filtered out of the response list, and the
 * remaining entries keep their order. A failure passes only the exception message on.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.GetAllInsuranceCompanyResponse
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceCompanyBean

interface IInsuranceCompanyPresenter {

    fun getAllInsuranceCompany()

    interface InsuranceView : IBaseMvpView {
        fun getAllInsuranceCompanySuccess(success: List<InsuranceCompanyBean>?)
        fun getAllInsuranceCompanyError(error: String?)
    }

    interface InsuranceCompanyPresenter : IInsuranceCompanyPresenter, IBaseMvpPresenter, InsuranceView {
        override fun getAllInsuranceCompany() {
            simpleSubscribe(repository.getAllInsuranceCompany(),
                this,
                object : BaseObserver<GetAllInsuranceCompanyResponse>(this, null, null) {
                    override fun onNext(t: GetAllInsuranceCompanyResponse) {
                        super.onNext(t)
                        // Copying into a new ArrayList means the removals below leave t.data
                        // unchanged. A null data field throws NullPointerException at the !!
                        // below.
                        val insuranceCompanyBeans = ArrayList<InsuranceCompanyBean>()
                        insuranceCompanyBeans.addAll(t.data!!)
                        val notLimitBeans = ArrayList<InsuranceCompanyBean>()

                        // drop the "不限" (no limit) entries from the company list
                        insuranceCompanyBeans.forEach {
                            if ("不限" == it.name) {
                                notLimitBeans.add(it)
                            }
                        }
                        // The removal runs in a separate loop because removing from
                        // insuranceCompanyBeans during its own forEach would throw
                        // ConcurrentModificationException. For example, [A, 不限, B] collects [不限]
                        // and ends as [A, B].
                        notLimitBeans.forEach {
                            insuranceCompanyBeans.remove(it)
                        }
                        getAllInsuranceCompanySuccess(insuranceCompanyBeans)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        getAllInsuranceCompanyError(e.message)
                    }
                })
        }
    }
}
