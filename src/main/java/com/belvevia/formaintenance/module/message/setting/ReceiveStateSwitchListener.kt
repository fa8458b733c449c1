/*
 * Reacts to the receive-state switch. It first passes a ReceiveStateUpdate to the fragment's
 * updateMessageSetting, which is ignored while upload is false. It then always requests audio and
 * storage permissions, handing isChecked to ReceiveStatePermissionListener.
 */
package com.belvevia.formaintenance.module.message.setting

import android.Manifest
import android.widget.CompoundButton
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils

class ReceiveStateSwitchListener(val fragment: MessageCenterSettingFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.updateMessageSetting(ReceiveStateUpdate(isChecked))
        JBTPermissionUtils.checkPermission(fragment.activity, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), ReceiveStatePermissionListener(this, isChecked))
    }
}
