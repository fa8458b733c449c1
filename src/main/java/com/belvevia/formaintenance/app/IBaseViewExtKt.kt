/*
 * Activity launch helpers for IBaseView that first post the optional Params as a sticky event, so
 * the started screen can consume it; with no params nothing is posted and the intent carries no
 * extras.
 */
package com.belvevia.formaintenance.app

import android.content.Intent

import com.jallalor.framework.mvp.IBaseView
import com.jallalor.framework.mvp.context
import com.jallalor.framework.mvp.startActivity
import com.jallalor.framework.mvp.startActivityForResult

fun IBaseView.start(cls: Class<*>, params: Params? = null) {
    params?.postSticky()
    startActivity(Intent(context, cls))
}

fun IBaseView.startForResult(cls: Class<*>, params: Params? = null, requestCode: Int = 0) {
    params?.postSticky()
    startActivityForResult(Intent(context, cls), requestCode)
}
