package com.jallalor.arch.net.rxjava.observer

import io.reactivex.Observer

/**
 * Observer进行包装,用于强行进行泛型转换
 *[observer] 真正的Observer
 */
open class ObserverWrapper<T : Any>(observer: Observer<T>? = null) : ObserverWrapper2<T, T>(observer)
