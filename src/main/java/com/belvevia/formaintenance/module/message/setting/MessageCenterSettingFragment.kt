/*
 * Shows and edits message settings. A MessageSettings from an activity-scoped view model arrives
 * through LiveData, is kept in currenSetting and drawn onto the switches by updateSwitchInternal.
 * Each switch listener wraps its new state in a small update object, which updateMessageSetting
 * applies to currenSetting before a throttled upload through the view model. The shared upload
 * flag mutes those listeners while switches are set from data.
 */
package com.belvevia.formaintenance.module.message.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.isOn
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.message.MessageCenterContract
import com.belvevia.formaintenance.module.message.MessageCenterPresenter
import com.belvevia.formaintenance.module.message.setting.disturbmode.DisturbModeFragment
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BidingDetailsBaseDto
import com.belvevia.formaintenance.widget.IosSwitch
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.msc.util.JPSharedFileUtils

/**
 * 功能描述: 消息设置
 */
class MessageCenterSettingFragment : BaseFragmentV4<MessageCenterContract.Presenter>(), MessageCenterContract.View {

    /**
     * While false, updateMessageSetting ignores switch changes; updateSwitchInternal clears it
     * before setting switches from data and restores it to true at its end.
     */
    var upload = true

    /**
     * Last settings received from the view model. It is null before the first value, and while it
     * is null every switch change is dropped. Update objects mutate this instance in place.
     */
    var currenSetting: MessageSettings? = null
    lateinit var viewModel: MessageCenterSettingViewModel

    override fun progressView(): ProgressView = this

    override fun createPresenter(): MessageCenterContract.Presenter = MessageCenterPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_center_fragment_setting, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("消息设置")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        // Scoped to the host activity, so fragments of that activity share one instance;
        // activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!).get(MessageCenterSettingViewModel::class.java)
        // Tied to the view lifecycle; each value replaces currenSetting and redraws every switch.
        viewModel.messageCenterSetting.observe(viewLifecycleOwner, Observer {
            currenSetting = it
            updateSwitchInternal(currenSetting)
        })
        // Called after observe(), so any value this load posts to messageCenterSetting reaches the
        // observer above.
        viewModel.getMessageSetting()
        // Unlike the category switches, this listener also requests audio and storage permissions
        // on every change.
        requireView().findViewById<IosSwitch>(R.id.swithReceiveState).setOnCheckedChangeListener(ReceiveStateSwitchListener(this))
        // Each category switch maps to one field setter. For example, unchecking this one gives
        // OrderMsgUpdate(false), which sets orderMsg to false.value() before upload.
        requireView().findViewById<IosSwitch>(R.id.switchOrderMsg).setOnCheckedChangeListener { buttonView, isChecked ->
            updateMessageSetting(OrderMsgUpdate(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchDataMsg).setOnCheckedChangeListener { buttonView, isChecked ->
            updateMessageSetting(DataMsgUpdate(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchBusinessMsg).setOnCheckedChangeListener { buttonView, isChecked ->
            updateMessageSetting(BusinessMsgUpdate(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchEvaluateMsg).setOnCheckedChangeListener { buttonView, isChecked ->
            updateMessageSetting(EvaluateMsgUpdate(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchUserMsg).setOnCheckedChangeListener { buttonView, isChecked ->
            updateMessageSetting(UserMsgUpdate(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchSystemMsg).setOnCheckedChangeListener { buttonView, isChecked ->
            updateMessageSetting(SystemMsgUpdate(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchMsc).setOnCheckedChangeListener(VoiceSwitchChangeListener(this))
        requireView().findViewById<RelativeLayout>(R.id.rlDisturbMode).setOnClickListener {
            val fragment = DisturbModeFragment()
            fragment.style(DisturbModeStyle)
            start(fragment)
        }
        // Throttled click; the dialog it opens asks before marking every message read.
        requireView().findViewById<TextView>(R.id.tvMessageClear).setThrottleOnClickListener(ClearMessagesClick(this))
    }

    /**
     * Optional hook, invoked with an empty string after all messages are marked read; when null,
     * nothing is called.
     */
    var onMessageClearSuccess: ((String) -> Unit)? = null

    override fun readAllMessageSuccess() {
        MessageReadedEvent("").post()
        showToast("消息已清空")
        onMessageClearSuccess?.invoke("")
    }

    override fun getBiddingDetailsResponse(bidingDetailsBaseDto: BidingDetailsBaseDto?) {
        TODO("Not yet implemented")
    }

    /**
     * Function types with and without a receiver are interchangeable, so the update classes can be
     * passed here. The change hits currenSetting at once, and only the upload is throttled under
     * the key "message-setting", so the uploaded object carries every change made so far.
     */
    fun updateMessageSetting(block: MessageSettings.() -> Unit) {
        if (upload) {
            currenSetting?.let {
                it.block()
                throttleWithTimeout("message-setting") {
                    viewModel.updateMessageSetting(it)
                }
            }
        }
    }

    /**
     * Redraws the switches from the settings. upload stays false throughout, so any listener fired
     * by these isChecked changes sends no update back.
     */
    private fun updateSwitchInternal(messageSetting: MessageSettings?) {
        upload = false
        var receiveState = messageSetting?.receiveState?.isOn() == true
        requireView().findViewById<IosSwitch>(R.id.swithReceiveState).isChecked = receiveState
        if (receiveState) {
            requireView().findViewById<LinearLayout>(R.id.llOptions).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llOptions).visibility = View.GONE
        }
        // Categories show checked only when receiving is on: with receiveState off and orderMsg
        // on, this switch is unchecked.
        requireView().findViewById<IosSwitch>(R.id.switchOrderMsg).isChecked = receiveState && messageSetting?.orderMsg?.isOn() == true
        requireView().findViewById<IosSwitch>(R.id.switchDataMsg).isChecked = receiveState && messageSetting?.dataMsg?.isOn() == true
        requireView().findViewById<IosSwitch>(R.id.switchBusinessMsg).isChecked = receiveState && messageSetting?.businessMsg?.isOn() == true
        requireView().findViewById<IosSwitch>(R.id.switchEvaluateMsg).isChecked = receiveState && messageSetting?.evaluateMsg?.isOn() == true
        requireView().findViewById<IosSwitch>(R.id.switchUserMsg).isChecked = receiveState && messageSetting?.userMsg?.isOn() == true
        requireView().findViewById<IosSwitch>(R.id.switchSystemMsg).isChecked = receiveState && messageSetting?.systemMsg?.isOn() == true
        //处理声音开关
        var messageInfo = JPSharedFileUtils.getMessageInfo()
        // The voice switch comes from locally stored message info, not from MessageSettings.
        requireView().findViewById<IosSwitch>(R.id.switchMsc).isChecked = messageInfo.isAcceptVoice()
        //恢复上传状态
        upload = true
    }
}
