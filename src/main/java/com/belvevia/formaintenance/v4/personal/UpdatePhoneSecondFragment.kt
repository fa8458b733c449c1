/*
 * Second step of the phone change. The user enters a new number, requests a verification code,
 * then submits the number, the code and the password carried over from the first step. A
 * successful code request starts a 60-second countdown on the request button, blocking repeat taps
 * until it ends. The countdown is cancelled in onDestroyView. After a successful change, the new
 * number is written into AppProperty.userInfo, an "UpdatePhone" EventBus event is posted, and the
 * fragment calls pop().
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus
import java.text.MessageFormat

class UpdatePhoneSecondFragment: BaseFragmentV4<UpdatePhoneSecondContract.Presenter>(),UpdatePhoneSecondContract.View {
    /**
     * Set by UpdatePhoneFirstFragment before this fragment starts. checkForm rejects a null or
     * empty value.
     */
    var password: String? = null
    /**
     * Non-null only while a countdown runs; cleared in onFinish and onDestroyView.
     */
    private var timer: CountDownTimer? = null

    override fun createPresenter(): UpdatePhoneSecondContract.Presenter = UpdatePhoneSecondPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qd_frag_update_phone_second,null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "更换手机号"
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Returns early when no countdown is running.
        timer?:return
        timer?.cancel()
        timer = null
    }

    private fun setListener() {
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        requireView().findViewById<TextView>(R.id.tvGetCheckCode)?.setOnClickListener {
            val telephone = requireView().findViewById<EditText>(R.id.edtPhone).text.toString()
            // The same isMobilePhone check guards submission in checkForm.
            if (CommonUtils.isMobilePhone(telephone)) {
                CustomProgress.show(activity,"",false,false,null)
                mPresenter?.sendCheckCode(telephone)
            } else {
                showToast("请输入正确的手机号")
            }
        }
        requireView().findViewById<TextView>(R.id.tvNext)?.setOnClickListener {
            if (checkForm()) {
                val newPhone = requireView().findViewById<EditText>(R.id.edtPhone).text.toString()
                val code = requireView().findViewById<EditText>(R.id.edtCheckCode).text.toString()
                CustomProgress.show(activity,"",false,false,null)
                // checkForm returned false for a null or empty password, so the !! does not throw
                // here.
                mPresenter?.changeTel(password!!,newPhone,code)
            }
        }
    }
    //校验提交数据
    private fun checkForm(): Boolean {
        // Checks run in order: password, then new number, then code. The first failure shows its
        // toast and returns false.
        val newPhone = requireView().findViewById<EditText>(R.id.edtPhone).text.toString()
        val code = requireView().findViewById<EditText>(R.id.edtCheckCode).text.toString()

        if (TextUtils.isEmpty(password)) {
            showToast("密码校验失败")
            return false
        }

        if (!CommonUtils.isMobilePhone(newPhone)) {
            showToast("请输入正确的手机号")
            return false
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码")
            return false
        }

        return true
    }

    override fun sendCheckCodeSucess() {
        CustomProgress.dismissDialog()
        // Runs for 60 × 1000 = 60000 ms, ticking every 1000 ms.
        timer = object :CountDownTimer(60*1000,1000){
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, e.g. 59400 ms remaining shows "59s".
                requireView().findViewById<TextView>(R.id.tvGetCheckCode).text = MessageFormat.format("{0}s", millisUntilFinished/1000)
                // Reapplied on every tick, so the button stays unclickable until onFinish restores
                // it.
                requireView().findViewById<TextView>(R.id.tvGetCheckCode).isClickable = false
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tvGetCheckCode)?.text = "重新获取验证码"
                requireView().findViewById<TextView>(R.id.tvGetCheckCode)?.isClickable = true
                timer?.cancel()
                // Clearing the reference lets onDestroyView skip the cancel once the countdown has
                // ended.
                timer = null
            }
        }
        timer?.start()
    }

    override fun sendCheckCodeError(error: String) {
        CustomProgress.dismissDialog()
        showToast(error)
    }

    override fun changeTelSuccess() {
        CustomProgress.dismissDialog()
        // Stores the submitted number, so the first step's masked display reads it on its next
        // onLazyInitView.
        AppProperty.userInfo!!.telno = requireView().findViewById<EditText>(R.id.edtPhone).text.toString()
        // UpdatePhoneFirstFragment.onPasswordUpdateResult matches this tag and calls pop().
        EventBus.getDefault().post(EvenTag.build("UpdatePhone",null))
        pop()
    }

    override fun changeTelError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }
}
