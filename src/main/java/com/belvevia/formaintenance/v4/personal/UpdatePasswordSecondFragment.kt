/*
 * Runs the second step of password recovery, where the user enters an SMS verification code for
 * the phone number and user name handed over through setNormalData. On first lazy init the
 * fragment registers on the EventBus, wires the toolbar and input listeners, fills the masked
 * phone and user name, and starts a 60-second resend countdown. Taps on the resend label or the
 * next button show a blocking progress dialog and call the presenter. The presenter reports back
 * through the contract callbacks, which dismiss that dialog. A successful code check opens the
 * third step, and an "updatePasswordForget" event closes this screen.
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar

import java.text.MessageFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdatePasswordSecondFragment : BaseFragmentV4<UpdatePasswordSecondContract.Presenter>(),
    UpdatePasswordSecondContract.View {

    /**
     * Set only through setNormalData. It must be non-null before the view is initialised, because
     * the click handlers use phoneNumber!!.
     */
    private var phoneNumber: String? = null
    private var userName: String? = null
    /**
     * One resend countdown reused for the whole screen. The first send and every successful resend
     * restart it, and pop and onDestroyView cancel it and set it to null.
     */
    private var timer: CountDownTimer? = null
    override fun createPresenter(): UpdatePasswordSecondContract.Presenter {
        return UpdatePasswordSecondPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container, so layout params from the container are not applied
        // to the root view.
        return inflater.inflate(R.layout.qd_update_password_second, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // This registration is paired with the unregister in onDestroyView, so the subscriber
        // below only receives events while the view exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("找回密码")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            reBack()
        }
        setListener()
        // Listeners are attached before initData runs, and initData then disables tvNext until the
        // code field has text.
        initData()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        timer?.cancel()
        timer = null
    }

    private fun initData() {
        requireView().findViewById<TextView>(R.id.tvUserName).text = userName
        // Mask the middle digits of the phone number
        requireView().findViewById<TextView>(R.id.tvPhone).text =
            phoneNumber?.subSequence(0, 3).toString() + "****" + phoneNumber?.subSequence(7, 11)
        requireView().findViewById<TextView>(R.id.tvNext).isEnabled = false
        // Counts down 60000 ms in 1000 ms steps. At 42500 ms left, the label shows "42s".
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tvTime).text =
                    MessageFormat.format("{0}s", millisUntilFinished / 1000)
                // The label stays unclickable while counting, which blocks a resend until onFinish
                // makes it clickable again.
                requireView().findViewById<TextView>(R.id.tvTime).isClickable = false
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tvTime).text = "重新获取验证码"
                requireView().findViewById<TextView>(R.id.tvTime).isClickable = true
                timer?.cancel()
            }
        }
        timer?.start()
    }

    private fun setListener() {
        requireView().findViewById<EditText>(R.id.edtCheckCode).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inputText =
                    requireView().findViewById<EditText>(R.id.edtCheckCode).text.toString()
                // Text that is only whitespace counts as empty. Such text keeps the button grey
                // and disabled, and any other text turns it yellow and enables it.
                if (TextUtils.isEmpty(inputText.trim())) {
                    requireView().findViewById<TextView>(R.id.tvNext)
                        .setBackgroundResource(R.drawable.qd_circle_gray)
                    requireView().findViewById<TextView>(R.id.tvNext).isEnabled = false
                } else {
                    requireView().findViewById<TextView>(R.id.tvNext)
                        .setBackgroundResource(R.drawable.qd_circle_yellow)
                    requireView().findViewById<TextView>(R.id.tvNext).isEnabled = true
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        requireView().findViewById<TextView>(R.id.tvTime).setOnClickListener {
            // The progress dialog cannot be cancelled, so every presenter callback below has to
            // dismiss it.
            CustomProgress.show(activity, "", false, false, null)
            // Only the phone is sent to the server. The presenter passes userName back unchanged
            // in getCheckCodeSuccess.
            mPresenter?.getCheckCodeByPhone(phoneNumber!!, userName!!)
        }
        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            CustomProgress.show(activity, "", false, false, null)
            // The entered code is sent as typed, untrimmed, even though the enable check above
            // trims it.
            mPresenter?.checkCode(
                phoneNumber!!,
                requireView().findViewById<EditText>(R.id.edtCheckCode).text.toString()
            )
        }

    }

    override fun pop() {
        // The timer is stopped before the fragment leaves, so no tick touches a view that is being
        // removed.
        timer?.cancel()
        timer = null
        super.pop()
    }

    fun reBack() {
        // Asks for confirmation before leaving. Only the right-hand button pops the fragment, and
        // the left one just closes the dialog.
        CommonDialogHelper.builder().withContext(activity)
            .withTitleWords("温馨提示")
            .withContentWords("找回密码业务还未完成，是否要返回?")
            .withLeftWords("取消")
            .withRightWords("确定")
            .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                override fun onRightClick() {
                    pop()
                }
            })
            .build().showAuthDialog()
    }

    override fun getCheckCodeSuccess(phone: String, userName: String) {
        CustomProgress.dismissDialog()
        showToast("验证码已发送")
        // Restarts the same countdown from 60 seconds and locks the resend label again.
        timer?.start()
    }

    override fun getCheckCodeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    override fun checkCodeSuccess() {
        CustomProgress.dismissDialog()
        // The third step is started as the new root with the user name carried over. userName!!
        // relies on setNormalData having been called.
        startWithRoot(UpdatePasswordSThirdFragment().apply {
            setUserName(this@UpdatePasswordSecondFragment.userName!!)
        })
    }

    override fun checkCodeError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        // Only the "updatePasswordForget" tag closes this screen, and events with any other tag
        // are ignored.
        if ("updatePasswordForget" == eventTag.tag) {
            pop()
        }
    }

    /**
     * This must be called before the fragment's view is initialised, because initData and the
     * click handlers read both fields.
     */
    fun setNormalData(phoene: String, userName: String) {
        this.phoneNumber = phoene
        this.userName = userName
    }
}
