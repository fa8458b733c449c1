/*
 * Base presenter holding its view and model as read-only, covariant properties.
 */
package com.belvevia.formaintenance.module.common.base

open class AbsPresenter<out V: IBaseMvpView, out M: IBaseMvpModel>(val iView: V, val iModel: M)
