package com.belvevia.formaintenance.module.maintain.editproject

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemCategoryBean

/**
 * Only groups the view and presenter interfaces of the item editor.
 */
class IEditProjectContract {
    /**
     * showTemplateItems accepts null while showCustomItems does not; gotoProjectDetailEdit
     * receives the list returned by the save call.
     */
    interface IView : IBaseMvpView {
        fun clear()

        /**
         * 添加自定义项目
         */
        fun addCustomItem(itemName:String)

        /**
         * 展示 项目类别自定义项目集合
         * @param data 项目类别自定义项目集合
         */
        fun showCustomItems(data:List<MaintainItemBean>)


        /**
         * 展示 项目类别模板项目集合
         * @param data 项目类别模板项目集合
         */
        fun showTemplateItems(data:List<MaintainItemBean>?)

        /**
         * 编辑项目成功
         */
        fun gotoProjectDetailEdit(data: List<MaintainItemBean>)

    }

    /**
     * In EditProjectPresenter, addEditSchemeItem also overwrites each passed item's id: matched
     * items take the server id, the rest become null.
     */
    interface IPresenter : IBaseMvpPresenter {
        /**
         * 保存用户编辑的项目
         * @param guid	        String	用户GUID
         * @param schemeNumber	String	用户车辆保养方案编号
         * @param items	    List<MaintainItemCategory>	项目类别集合
         */
        fun addEditSchemeItem(guid:String,schemeNumber:String,items:List<MaintainItemCategoryBean>)

    }
}
