/*
 * Runs the second account-deletion step. It reads the cached user, shows the phone number and
 * username, requests a verification code for that phone, and submits reason, password and code
 * through the presenter. A successful code request starts a 60-second countdown on the request
 * button. Each edit re-runs checkForm, which turns the submit button on or off. onDestroyView
 * cancels the countdown so it cannot update views that are gone.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.presenter.LogoutAccountContract
import com.belvevia.formaintenance.activity.personal.presenter.LogoutAccountPresenter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import java.text.MessageFormat
import kotlinx.android.synthetic.main.qd_frag_logout_second.*
import org.greenrobot.eventbus.EventBus

class LogoutAccountSecondFragment : BaseFragmentV4<LogoutAccountContract.Presenter>(),
    LogoutAccountContract.View {
    /**
     * Created on the first successful code request and reused for later ones.
     */
    private var timer: CountDownTimer? = null
    private var userInfo: LoginResp.DataBean? = null

    override fun createPresenter(): LogoutAccountContract.Presenter? = LogoutAccountPresenter()

    override fun initRootView(): Any = R.layout.qd_frag_logout_second

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        userInfo = AppProperty.userInfo?.data
        // pop() does not leave this method, so initUI and setListener still run; initUI skips
        // filling fields when userInfo is null.
        if (userInfo == null) {
            showToast("获取用户信息失败")
            pop()
        }
        initUI()
        setListener()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        // Canceling stops further onTick/onFinish calls, which write to views of this fragment.
        timer?.cancel()
        timer = null
    }

    private fun initUI() {
        userInfo?.let {
            tvPhone.text = it.tel
            tvUserName.text = it.username
        }
    }

    private fun setListener() {
        actionBar.setNavigationBack { pop() }
        tvGetVeryCode.setThrottleOnClickListener {
            // orEmpty sends an empty string when the cached phone is null.
            mPresenter?.getCheckCodeByPhone(userInfo!!.tel.orEmpty())
        }
        edtVeryCode.setOnTextChangeListener {
            checkForm()
        }
        tvUserPwd.setOnTextChangeListener {
            checkForm()
        }
        edtReason.setOnTextChangeListener {
            checkForm()
        }
        // Values are read at tap time; checkForm keeps this button disabled until code and reason
        // are filled.
        tvSave.setThrottleOnClickListener {
            mPresenter?.logoutAccount(
                edtReason.getValue(),
                tvUserPwd.getValue(),
                edtVeryCode.getValue()
            )
        }
    }

    override fun getProgressView(): ProgressView = this

    override fun getCheckCodeSuccess(phone: String) {
        starCountTime()
    }

    override fun getCheckCodeError(message: String) {
        showToast(message)
    }

    private fun starCountTime() {
        if (timer == null) {
            // Runs 60,000 ms with a tick about every 1,000 ms; the label shows whole seconds left,
            // e.g. 59,400 ms gives 59400 / 1000 = 59, shown as "59s".
            timer = object : CountDownTimer(1000 * 60, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tvGetVeryCode.text = MessageFormat.format("{0}s", millisUntilFinished / 1000)
                    tvGetVeryCode.isClickable = false
                    tvGetVeryCode.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.qd_companyOrange
                        )
                    )
                }

                override fun onFinish() {
                    tvGetVeryCode.text = "重新获取验证码"
                    tvGetVeryCode.isClickable = true
                    tvGetVeryCode.setTextColor(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.qd_text_22
                        )
                    )
                    // The timer reference stays non-null here, so the next successful code request
                    // restarts this same instance.
                    timer?.cancel()
                }
            }
            timer!!.start()
        } else {
            // Calling start() again on an existing CountDownTimer restarts the countdown from the
            // full 60 seconds.
            timer!!.start()
        }
    }

    private fun checkForm() {
        // Only the code and the reason are required; the password field also triggers this check
        // but does not affect the result, so an empty password still enables the button.
        if (!TextUtils.isEmpty(edtVeryCode.getValue()) && !TextUtils.isEmpty(edtReason.getValue())) {
            tvSave.setBackgroundResource(R.drawable.qd_rect_yellow_8dp)
            tvSave.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_white))
            tvSave.isEnabled = true
        } else {
            tvSave.setBackgroundResource(R.drawable.qd_rect_gray_8dp)
            tvSave.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label3))
            tvSave.isEnabled = false
        }
    }

    /**
     * The success screen replaces the whole stack, so back navigation cannot return to the
     * deletion form.
     */
    override fun logoutSuccess() {
        startWithRoot(LogoutAccountSuccessFragment())
    }
}
