/*
 * Forwards voice switch changes as a VoiceSettingUpdate, dropped while upload is false or no
 * settings are loaded.
 */
package com.belvevia.formaintenance.module.message.setting

import android.widget.CompoundButton

class VoiceSwitchChangeListener(val fragment: MessageCenterSettingFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.updateMessageSetting(VoiceSettingUpdate(this, isChecked))
    }
}
