package com.jallalor.framework.mvp

/**
 * MVP的Presenter
 */
interface IBasePresenter
