/*
 * First step of changing the account phone number: it shows the logged-in number masked, lets the
 * user toggle password visibility, and sends the password to the presenter for checking. A
 * progress dialog is shown before the check and is dismissed in both presenter callbacks. On
 * success, the entered password is handed to a new UpdatePhoneSecondFragment, which is passed to
 * startWithRoot. On failure, a toast is shown. The fragment registers with EventBus in
 * onLazyInitView and unregisters in onDestroyView, and calls pop() when an "UpdatePhone" event
 * arrives.
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 更换手机号 第一步 当前手机与密码验证
 */
class UpdatePhoneFirstFragment : BaseFragmentV4<UpdatePhoneFirstContract.Presenter>(),UpdatePhoneFirstContract.View {
    /** 输入密码时 是否打开眼睛*/
    private var openEye = true
    /**
     * Number of the logged-in user, read from AppProperty.userInfo in onLazyInitView. It is null
     * when there is no user info, and checkPassword then stops with a toast.
     */
    private var phoneNumber: String?= null

    override fun createPresenter(): UpdatePhoneFirstContract.Presenter = UpdatePhoneFirstPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qd_frag_updae_phone_first,null,false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister in onDestroyView, so events only reach this fragment while
        // its view exists.
        EventBus.getDefault().register(this@UpdatePhoneFirstFragment)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "更换手机号"
        phoneNumber = AppProperty.userInfo?.telno
        // Keeps characters 0–2 and 7–10 and masks the rest, e.g. "13812345678" is shown as
        // "138****5678".
        requireView().findViewById<TextView>(R.id.tvPhone)?.text = "${phoneNumber?.subSequence(0,3).toString()}****${phoneNumber?.subSequence(7,11)}"
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this@UpdatePhoneFirstFragment)
    }

    private fun setListener() {
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setOnClickListener {
            // When openEye is true the password is currently masked, so this tap reveals it. Each
            // tap flips the flag together with the icon.
            if (openEye) {//打开眼睛
                openEye = false
                val edt = requireView().findViewById<EditText>(R.id.edtPassword)
                // HideReturnsTransformationMethod shows the typed text as plain characters.
                edt.transformationMethod = HideReturnsTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setImageResource(R.drawable.qd_icon_eye_on)
            } else {
                openEye = true
                val edt = requireView().findViewById<EditText>(R.id.edtPassword)
                // PasswordTransformationMethod masks the text again.
                edt.transformationMethod = PasswordTransformationMethod.getInstance()
                requireView().findViewById<ImageView>(R.id.imgUserPasswordEye).setImageResource(R.drawable.qd_icon_eye_off)
            }
        }
        requireView().findViewById<TextView>(R.id.tvNext)?.setOnClickListener {
            checkPassword()
        }
    }
    /** 检查密码 */
    private fun checkPassword() {
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("未获得登录状态手机号")
            return
        }
        val password = requireView().findViewById<EditText>(R.id.edtPassword).text.toString().trim()
        // Accepts a trimmed length from 6 to 20 inclusive, so 5 characters are rejected and 20 are
        // accepted.
        if (6>password.length || 20<password.length) {
            showToast("请输入6-20位密码")
            return
        }
        CustomProgress.show(activity,"",false,false,null)
        // The isEmpty check above has already returned when phoneNumber is null, so the !! does
        // not throw here.
        mPresenter?.checkPassword(phoneNumber!!,password)
    }

    override fun checkPasswordSuccess() {
        CustomProgress.dismissDialog()
        val updatePhoneSecondFragment = UpdatePhoneSecondFragment()
        // Reads the field again, without the trim applied in checkPassword. The second step needs
        // this value for changeTel.
        updatePhoneSecondFragment.password = requireView().findViewById<EditText>(R.id.edtPassword).text.toString()
        startWithRoot(updatePhoneSecondFragment)
    }

    override fun checkPasswordError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPasswordUpdateResult(eventTag: EvenTag) {
        // The tag is posted by UpdatePhoneSecondFragment.changeTelSuccess; events with any other
        // tag are ignored.
        if ("UpdatePhone" == eventTag.tag) {
            pop()
        }
    }
}
