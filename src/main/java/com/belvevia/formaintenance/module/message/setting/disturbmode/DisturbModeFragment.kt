/*
 * Screen for turning the do-not-disturb mode on or off and choosing its time span. It mirrors the
 * shared messageCenterSetting into a switch and a time label. User changes go back through
 * updateMessageSetting, which edits the held settings object and uploads it through the ViewModel.
 * The observer must have delivered currenSetting before any change can be saved. The upload flag
 * must be false while the observer fills the UI, because setting the switch fires its change
 * listener.
 */
package com.belvevia.formaintenance.module.message.setting.disturbmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.qqtheme.framework.pickers.TimePicker
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.isOn
import com.belvevia.formaintenance.module.common.repository.bean.value
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingViewModel
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.widget.IosSwitch
import com.jallalor.arch.ui.widget.CenterToolBar

class DisturbModeFragment : ReplaceFragmentV4() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.message_center_fragment_setting_disturbmode, null, false)
    }

    lateinit var viewModel: MessageCenterSettingViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run {
            setTitle("勿扰模式设置")
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                pop()
            }
        })

        // Scoped to the activity, so this is the same ViewModel instance that other fragments of
        // that activity receive; viewModel must be set before the observer or any listener uses
        // it.
        ViewModelProviders.of(activity!!)[MessageCenterSettingViewModel::class.java].let {
            viewModel = it
        }

        viewModel.messageCenterSetting.observe(viewLifecycleOwner, Observer<MessageSettings?> {
            currenSetting = it
            // Suppress uploads while the UI is filled from the stored settings
            upload = false
            // True only when a setting exists and its disturbMode is on; a null setting shows the
            // switch off and the label in the off colour.
            val disturbModel = it?.disturbMode?.isOn() == true
            if (disturbModel) {

                // qd_text_label2 marks an active time span and qd_text_label3 an inactive one; the
                // switch listener applies the same mapping.
                requireView().findViewById<TextView>(R.id.tvDisturbModeTime)
                    .setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.qd_text_label2
                        )
                    )
            } else {
                requireView().findViewById<TextView>(R.id.tvDisturbModeTime)
                    .setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.qd_text_label3
                        )
                    )
            }
            requireView().findViewById<IosSwitch>(R.id.switchDisturbMode)
                .setChecked(disturbModel)
            // A null setting or sectionTime leaves the label empty.
            requireView().findViewById<TextView>(R.id.tvDisturbModeTime)
                .setText(it?.sectionTime)
            upload = true
        })
        // Also fires when the observer calls setChecked; upload is false then, so only toggles
        // made by the user are uploaded.
        requireView().findViewById<IosSwitch>(R.id.switchDisturbMode).setOnCheckedChangeListener { buttonView, isChecked ->


            if (isChecked) {

                requireView().findViewById<TextView>(R.id.tvDisturbModeTime)
                    .setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.qd_text_label2
                        )
                    )
            } else {

                requireView().findViewById<TextView>(R.id.tvDisturbModeTime)
                    .setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.qd_text_label3
                        )
                    )
            }
            updateMessageSetting {
                it.disturbMode = isChecked.value()
            }
        }


        requireView().findViewById<RelativeLayout>(R.id.rlDisturbModeTime)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The time can only be picked while the switch is on; otherwise a toast asks
                    // the user to turn it on first.
                    if (requireView().findViewById<IosSwitch>(R.id.switchDisturbMode)
                            .isChecked
                    ) {
                        showTimePicker()
                    } else {
                        showToast("请先打开勿扰模式")
                    }
                }
            })
    }

    /**
     * Holds the same instance the LiveData holds, so edits made in updateMessageSetting change the
     * published object in place, even before any upload succeeds.
     */
    var currenSetting: MessageSettings? = null
    var upload = true
    /**
     * Applies block to currenSetting and schedules an upload of the whole object. Nothing happens
     * while upload is false or before a non-null setting has arrived, so such changes are dropped,
     * not queued.
     */
    fun updateMessageSetting(block: (MessageSettings) -> Unit) {

        if (upload) {
            val new = currenSetting
            if (null != new) {
                // block runs at once on every call and the upload closure captures the same
                // object, so several quick edits accumulate on it and the upload that runs sends
                // all of them.
                block(new)
                // Throttled so that rapid changes result in a single upload
                throttleWithTimeout("message-setting") {

                    viewModel.updateMessageSetting(new)
                }
            }
        }
    }

    fun showTimePicker() {
        val picker = TimePicker(activity, 0)
        picker.setTopLineVisible(false)
        picker.setTitleText("开始时间", "结束时间")
        picker.setOnTimePickListener(object : TimePicker.OnTimePickListener {
            override fun onTimePicked(
                hour: String,
                minute: String,
                hourEnd: String,
                minuteEnd: String
            ) {
                // Builds "hour:minute-hourEnd:minuteEnd"; picking 22, 00, 07 and 30 gives
                // "22:00-07:30", the format the observer later shows from sectionTime.
                val time = hour + ":" + minute + "-" + hourEnd + ":" + minuteEnd

                // The label changes at once; after a successful upload the ViewModel republishes
                // the object, and the observer sets the same text again.
                requireView().findViewById<TextView>(R.id.tvDisturbModeTime).setText(time)

                updateMessageSetting {
                    it.sectionTime = time
                }

            }
        })
        picker.show()
    }
}
