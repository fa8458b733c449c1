/*
 * Declares the contract between the maintenance-cycle editing screen and its presenter. The view
 * displays cycle categories per scheme type, opens project editing with a list of items, and
 * learns when a save succeeded. The presenter saves categories and loads scheme items.
 */
package com.belvevia.formaintenance.module.maintain.editcycle

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainCategoryBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean

class IEditCycleContract {
    interface IView : IBaseMvpView {
        /**
         * 展示各个级别的周期
         */
        fun showCategory(schemeType: Int, categorys: List<MaintainCategoryBean>?)

        /**
         * 根据指定级别进入编辑项目页
         */
        fun gotoEditProject(items: List<MaintainItemBean>)

        /**
         * 编辑某个级别成功
         */
        fun onEditSchemeSuccess(schemeType: Int, categorys: List<MaintainCategoryBean>)
    }

    /**
     * In EditCyclePresenter, a successful editSchemeCategory ends in IView.onEditSchemeSuccess,
     * and a successful loadUserSchemeItem ends in IView.gotoEditProject.
     */
    interface IPresenter : IBaseMvpPresenter {
        /**
         * Guid	String	用户Guid
         * SchemeNumber	String	用户车辆保养方案编号
         * schemeType	Int	保养方案类型
         * Categorys	List<MaintainCategory>	保养周期类型集合
         */
        fun editSchemeCategory(
            guid: String,
            schemeType: Int,
            categorys: List<MaintainCategoryBean>,
            schemeNumber: String
        )
        /**
         * 获取用户指定保养方案内项目详情
         */
        fun loadUserSchemeItem(guid:String,schemeNumber:String)
    }
}
