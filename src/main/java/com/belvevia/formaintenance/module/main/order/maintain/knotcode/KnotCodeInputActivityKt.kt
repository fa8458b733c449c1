@file:JvmName("KnotCodeInputActivityKt")

package com.belvevia.formaintenance.module.main.order.maintain.knotcode

import android.content.Intent
import com.jallalor.arch.common.interfacedef.IStartActivityAble

/**
 * The same requestCode is sent both as an extra and as the result code.
 */
fun navigateKnotCodeInput(from: IStartActivityAble, requestCode: Int) {
    var intent = Intent(from.frameWorkContext, KnotCodeInputActivity::class.java)
    intent.putExtra("requestCode", requestCode)
    from.startActivityForResult(
        intent,
        requestCode
    )
}
