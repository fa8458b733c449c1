/*
 * Sets receiveState from the switch via value(); when the fragment redraws, an off receiveState
 * hides and unchecks every category.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.value

class ReceiveStateUpdate(val isChecked: Boolean) : (MessageSettings) -> Unit {
    override fun invoke(it: MessageSettings) {
        it.receiveState = isChecked.value()
    }
}
