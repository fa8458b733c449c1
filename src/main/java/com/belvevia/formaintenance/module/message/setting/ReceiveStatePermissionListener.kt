/*
 * Handles the permission result requested when the receive-state switch changes. On grant, it
 * calls MscManager.Builder.initialTts() if MscManager.init is 0, then stores acceptVoiceMessage as
 * "1" or "0" from isChecked in the local message info. On denial, it shows a toast through the
 * switch listener's fragment.
 */
package com.belvevia.formaintenance.module.message.setting

import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.jallalor.msc.MscManager
import com.jallalor.msc.util.JPSharedFileUtils

class ReceiveStatePermissionListener(val listener: ReceiveStateSwitchListener, val isChecked: Boolean) : PermissionListener {
    override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
        if (MscManager.init == 0) {
            MscManager.Builder.initialTts()
        }
        //处理语音设置
        val messageInfo = JPSharedFileUtils.getMessageInfo()
        if (isChecked) {
            messageInfo.acceptVoiceMessage = "1"
        } else {
            messageInfo.acceptVoiceMessage = "0"
        }
        JPSharedFileUtils.setMessageInfo(messageInfo)
    }

    override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
        listener.fragment.showToast("权限没有授权部分功能无法使用")
    }
}
