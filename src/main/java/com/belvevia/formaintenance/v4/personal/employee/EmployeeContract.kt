/*
 * Contract between the employee list screen and its presenter: each presenter request (detach an
 * employee, toggle service-staff authorisation, load the list filtered by userName) has a matching
 * success and error callback on the view. Error callbacks carry only a message string, while the
 * detach success callback receives an EmployeeBean so the view can tell which entry was affected.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface EmployeeContract {

    interface View : IView{

        /**
         * 离职或者删除
         */
        fun dettachEmployeeSuccess(employeeBean: EmployeeBean)
        fun dettachEmployeeError(message: String)

        /**
         * 授权或者取消授权
         */
        fun setServiceStaffSuccess()
        fun setServiceStaffError(message: String)

        /**
         * 获取员工列表
         */
        fun getEmployeeListSuccess(data: List<EmployeeBean>)
        fun getEmployeeListError(message: String)


    }

    interface Presenter : IPresenter{

        /**
         * 离职或者删除
         */
        fun dettacehEmployee(staffId : String,employeeBean: EmployeeBean)

        /**
         * 授权或者取消授权
         */
        fun setServiceStaff(staffId : String)

        /**
         * 获取员工列表
         */
        fun getEmployeeList(userName: String)
    }
}
