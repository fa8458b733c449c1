/*
 * Empty MVP contract whose view and presenter only inherit the base interfaces.
 */
package com.belvevia.formaintenance.interfaceclass

import com.belvevia.formaintenance.module.common.base.IBaseMvpPresenter
import com.belvevia.formaintenance.module.common.base.IBaseMvpView

interface IMultiSelectContract {
    interface IView : IBaseMvpView

    interface IPresenter : IBaseMvpPresenter
}
