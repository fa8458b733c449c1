/*
 * Holds the message settings shared by the screens that obtain this ViewModel and keeps them in
 * step with the repository. getMessageSetting loads the settings and publishes them through
 * messageCenterSetting. updateMessageSetting sends a full settings object and, once the request
 * reaches onNext, publishes that same object. Observers therefore see either the initial value, a
 * fetched value or a value the server has accepted.
 */
package com.belvevia.formaintenance.module.message.setting

import androidx.lifecycle.ViewModel
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.PersistentLiveData
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettingsResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.google.gson.reflect.TypeToken

class MessageCenterSettingViewModel : ViewModel() {

    /**
     * Created on first access with the key "messageCenterSetting", a null default and a Gson type
     * that describes MessageSettings itself, the non-null form of the value type.
     */
    val messageCenterSetting: PersistentLiveData<MessageSettings?> by lazy {
        PersistentLiveData<MessageSettings?>(
            "messageCenterSetting",
            null,
            object : TypeToken<MessageSettings>() {}.type
        )
    }

    fun getMessageSetting() {
        AppProperty.repository
            .messageSettings()
            .simpleSubscribe(
                observer = object : BaseObserver<MessageSettingsResp>() {
                    override fun onNext(t: MessageSettingsResp) {
                        super.onNext(t)
                        // Replaces the current value with whatever settings the response holds.
                        messageCenterSetting.setValue(t.messageSettings)
                    }
                }
            )
    }

    /**
     * Every field is sent, not only the changed one, so the caller must pass a complete settings
     * object.
     */
    fun updateMessageSetting(messageSettings: MessageSettings) {
        with(messageSettings) {
            AppProperty.repository.pullMessageSettings(
                receiveState = receiveState,
                disturbMode = disturbMode,
                sectionTime = sectionTime,
                orderMsg = orderMsg,
                dataMsg = dataMsg,
                businessMsg = businessMsg,
                evaluateMsg = evaluateMsg,
                userMsg = userMsg,
                systemMsg = systemMsg,
                audioState = audioState
            ).simpleSubscribe(
                observer = object : BaseObserver<BaseV1Resp>() {
                    override fun onNext(t: BaseV1Resp) {
                        super.onNext(t)

                        // Publishes the caller's own object rather than anything from the
                        // response, and no value is published unless onNext runs.
                        messageCenterSetting.setValue(messageSettings)
                    }
                }
            )
        }
    }
}
