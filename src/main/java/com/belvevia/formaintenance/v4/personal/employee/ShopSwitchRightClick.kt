/*
 * Right-button handler of a confirm dialog: asks the gold store list fragment's presenter to
 * switch to the business in data, passing its business id and 1.
 */
package com.belvevia.formaintenance.v4.personal.employee

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo

/**
 * 确认切换金粉店: switches the user to the confirmed store.
 */
class ShopSwitchRightClick(
    private val fragment: GoldStoreListManagerFragment,
    private val data: BusiniessInfo
) : CommonDialogHelper.OnRightClickListener {

    override fun onRightClick() {
        fragment.mPresenter?.switchShop(data.businessId, 1)
    }
}
