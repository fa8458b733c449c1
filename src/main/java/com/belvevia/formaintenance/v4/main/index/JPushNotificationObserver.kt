/*
 * Observer of IBaseResp responses that adds nothing to UiObserver's inherited behaviour.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.jallalor.arch.net.bean.IBaseResp

class JPushNotificationObserver : UiObserver<IBaseResp>()
