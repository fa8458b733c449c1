package com.belvevia.formaintenance.module.common.base

/**
 * A screen that can show the loading dialog of a request.
 */
typealias LoadingView = IBaseMvpView

/**
 * An observer that shows a loading dialog with the message while its request runs.
 */
typealias LoadingSubscriber<T> = BaseObserver<T>
