/*
 * Applies a change of the voice switch. When invoked by updateMessageSetting on the current
 * MessageSettings, it requests audio and storage permissions and changes nothing until the
 * callback. On grant, it initialises MscManager when init is 0, sets audioState from isChecked,
 * and mirrors the choice as "1" or "0" into the locally stored message info. On denial, it shows a
 * toast and turns the voice switch off.
 */
package com.belvevia.formaintenance.module.message.setting

import android.Manifest
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.value
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.widget.IosSwitch
import com.jallalor.msc.MscManager
import com.jallalor.msc.util.JPSharedFileUtils

class VoiceSettingUpdate(val listener: VoiceSwitchChangeListener, val isChecked: Boolean) : (MessageSettings) -> Unit {
    override fun invoke(it: MessageSettings) {
        // audioState changes only inside the grant callback, not during invoke itself.
        JBTPermissionUtils.checkPermission(listener.fragment.activity, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                if (MscManager.init == 0) {
                    MscManager.Builder.initialTts()
                }
                //处理通知设置
                it.audioState = isChecked.value()
                //处理语音设置
                val messageInfo = JPSharedFileUtils.getMessageInfo()
                // The fragment reads this same stored message info to set the voice switch when it
                // redraws.
                if (isChecked) {
                    messageInfo.acceptVoiceMessage = "1"
                } else {
                    messageInfo.acceptVoiceMessage = "0"
                }
                JPSharedFileUtils.setMessageInfo(messageInfo)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                listener.fragment.showToast("权限没有授权部分功能无法使用")
                // Resets the switch so it no longer shows a voice setting that was never applied.
                val switch = listener.fragment.requireView().findViewById<IosSwitch>(R.id.switchMsc)
                switch.isChecked = false
            }
        })
    }
}
