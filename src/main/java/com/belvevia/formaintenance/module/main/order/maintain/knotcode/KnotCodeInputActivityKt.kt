@file:JvmName("KnotCodeInputActivityKt")

package com.belvevia.formaintenance.module.main.order.maintain.knotcode

import android.content.Intent
import com.belvevia.formaintenance.R
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.event.ContainerActivityArgs
import com.jallalor.arch.framework.extension.postSticky
import com.jallalor.arch.framework.fragment.style

/**
 * The page is a fragment: it opens, in the light V4 theme as from the index, in a
 * WhiteContainerActivity, which reads it from the sticky ContainerActivityArgs. The same
 * requestCode is sent both as an extra and as the result code.
 */
fun navigateKnotCodeInput(from: IStartActivityAble, requestCode: Int) {
    postSticky(ContainerActivityArgs(KnotCodeInputActivity().style { setStyle(R.style.AppThemeV4_Light) }))
    var intent = Intent(from.frameWorkContext, WhiteContainerActivity::class.java)
    intent.putExtra("requestCode", requestCode)
    from.startActivityForResult(
        intent,
        requestCode
    )
}
