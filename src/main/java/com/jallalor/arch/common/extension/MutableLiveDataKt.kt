/*
 * Updates the value at once with setValue on the main thread; on other threads it posts the value
 * for later delivery on the main thread.
 */
package com.jallalor.arch.common.extension

import androidx.lifecycle.MutableLiveData

/**
 *@description:LiveData扩展
 */

fun<T> MutableLiveData<T>.setValueSafe(value:T){
    if (isOnMainThread()) {
        setValue(value)
    } else {
        postValue(value)
    }
}
