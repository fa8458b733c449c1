/*
 * Drives the repair-scheme list screen. Each method makes one repository call, subscribes to it
 * through simpleSubscribe tied to the view, and hands the result to the view on success. Loading
 * the list passes the response data straight to the view, and a failure shows an error. Setting a
 * vehicle's state picks between removing the row and redrawing it, based on the requested state.
 * Fetching details merges the response with the caller's vn and scheme number into a
 * MaintainDetailsData used for navigation.
 */
package com.belvevia.formaintenance.module.maintain.schemelist

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.AbsPresenter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleListResp
import com.belvevia.formaintenance.module.common.repository.bean.SetSchemeVehicleStateResp
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.maintain.schemelist.IMaintainListContract.IPresenter
import com.belvevia.formaintenance.module.maintain.schemelist.IMaintainListContract.IView

/**
 * 维修方案列表 Presenter
 */
class MaintainListPresenter(
    view: IView, model: IRepository = AppProperty.repository
) : AbsPresenter<IView, IRepository>(view, model), IPresenter {

    /** 加载维修方案列表 */
    override fun loadSchemeVehicleList() {
        // Errors reach the view through showError after BaseObserver's own handling. This call
        // gives BaseObserver no progress text, unlike the two calls below.
        iModel.loadSchemeVehicleList().simpleSubscribe(
            iView, object : BaseObserver<LoadSchemeVehicleListResp>(iView) {
                override fun onNext(maintainSchemeListResp: LoadSchemeVehicleListResp) {
                    super.onNext(maintainSchemeListResp)
                    iView.showSchemeList(maintainSchemeListResp.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    iView.showError()
                }
            })
    }

    /** 设置方案车辆状态 */
    override fun setSchemeVehicleState(schemeVehicleId: String, state: Int, position: Int) {
        // The row position is not sent to the repository. It is only carried into the success
        // callback so the view knows which row to update. The guid comes from AppProperty, not
        // from the caller.
        iModel.setSchemeVehicleState(guid = AppProperty.guid, schemeVehicleId = schemeVehicleId, state = state).simpleSubscribe(
            iView, object : BaseObserver<SetSchemeVehicleStateResp>(iView, "正在提交...") {
                override fun onNext(setSchemeVehicleStateResp: SetSchemeVehicleStateResp) {
                    super.onNext(setSchemeVehicleStateResp)
                    // State 0 removes the row: setting position 3 to 0 calls notifyItemRemoved(3,
                    // 0). Any other value, such as 1, keeps the row and redraws it with
                    // notifyItemChanged(3, 1). A failure gets only BaseObserver's default
                    // handling.
                    if (state == 0) {
                        iView.notifyItemRemoved(position, state)
                    } else {
                        iView.notifyItemChanged(position, state)
                    }
                }
            })
    }

    /** 获取维修方案详情 */
    override fun loadSchemeVehicleDetails(schemeNumber: String, vn: String) {
        // Only the scheme number goes to the repository; vn is captured by the callback and copied
        // into the result.
        iModel.loadSchemeVehicleDetails(schemeNumber = schemeNumber).simpleSubscribe(
            iView, object : BaseObserver<LoadSchemeVehicleDetailsResp>(
                iView, "正在获取详情...") {
                override fun onNext(loadSchemeVehicleDetailsResp: LoadSchemeVehicleDetailsResp) {
                    super.onNext(loadSchemeVehicleDetailsResp)
                    // Vehicle types and detail items come from the response, while vn and sn come
                    // from this method's arguments. The details screen therefore gets both the
                    // server data and the identifiers the list supplied.
                    val data = MaintainDetailsData().apply {
                        this.vn = vn
                        this.sn = schemeNumber
                        this.applyVehicleTypes = loadSchemeVehicleDetailsResp.data.applyVehicleTypes
                        this.detailItemsList = loadSchemeVehicleDetailsResp.data.detailItemsList
                    }
                    iView.gotoMaintainDetails(data)
                }

                // This override only calls the base handler, so a failed lookup adds no
                // view-specific reaction and never reaches gotoMaintainDetails.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }
}
