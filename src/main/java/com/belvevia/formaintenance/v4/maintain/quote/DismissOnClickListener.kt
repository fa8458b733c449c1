/*
 * A shared, stateless dialog button listener that only dismisses its dialog.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.content.DialogInterface

object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        di?.dismiss()
    }
}
