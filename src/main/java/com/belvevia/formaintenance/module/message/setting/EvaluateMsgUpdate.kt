/*
 * Sets evaluateMsg from the switch state via value(); updateMessageSetting applies it to the
 * loaded settings before upload.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.value

class EvaluateMsgUpdate(val isChecked: Boolean) : (MessageSettings) -> Unit {
    override fun invoke(it: MessageSettings) {
        it.evaluateMsg = isChecked.value()
    }
}
