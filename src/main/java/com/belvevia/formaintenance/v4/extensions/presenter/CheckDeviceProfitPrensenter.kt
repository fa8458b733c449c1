/*
 * Presenter for the check-device profit screen; it adds nothing beyond its base class and
 * contract.
 */
package com.belvevia.formaintenance.v4.extensions.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.extensions.view.ICheckDeviceProfitContract

class CheckDeviceProfitPrensenter :
    BasePresenterV4<ICheckDeviceProfitContract.View>() ,
    ICheckDeviceProfitContract.Presenter{

}
