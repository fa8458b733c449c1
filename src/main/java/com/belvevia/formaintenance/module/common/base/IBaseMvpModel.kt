package com.belvevia.formaintenance.module.common.base

/**
 * Marks the model side of an AbsPresenter.
 */
interface IBaseMvpModel
