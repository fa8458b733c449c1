/*
 * Lets the user set a new password by typing it twice. Each edit to either field re-evaluates the
 * confirm button through setPasswordEnable with both current values, and the eye icons toggle
 * whether each field is masked. A confirm tap runs checkFrom before handing the first field's text
 * to the presenter's setPassword. When the presenter reports success through updateSuccess, a
 * dialog is shown for two seconds and the fragment then pops itself.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.presenter.UpdatePasswordOnLinePresenter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.passwordValidate
import com.belvevia.formaintenance.module.common.kt.setPasswordEnable
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.widget.JbtActionBar
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView

class SetPasswordOnLineFragment:BaseFragmentV4<UpdatePasswordOnLineContract.Presenter>(),UpdatePasswordOnLineContract.View{
    override fun createPresenter(): UpdatePasswordOnLineContract.Presenter = UpdatePasswordOnLinePresenter()

    override fun initRootView(): Any? {
        return R.layout.qd_frag_set_pwd_online
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<JbtActionBar>(R.id.toolBar).setNavigationBack {
            pop()
        }
        // Each listener passes its own new text first and the other field's current value second,
        // so the button state follows whichever field changed last.
        requireView().findViewById<EditText>(R.id.edtPassword).setTextChangedListener {
            requireView().findViewById<TextView>(R.id.tvConfirm).setPasswordEnable( it.toString(),requireView().findViewById<EditText>(R.id.edtPassword2).getValue())
        }
        requireView().findViewById<EditText>(R.id.edtPassword2).setTextChangedListener {
            requireView().findViewById<TextView>(R.id.tvConfirm).setPasswordEnable( it.toString(),requireView().findViewById<EditText>(R.id.edtPassword).getValue())
        }
        requireView().findViewById<ImageView>(R.id.ivPwd).setThrottleOnClickListener {
            setNewPswIsVisible(requireView().findViewById<ImageView>(R.id.ivPwd)!!,requireView().findViewById<EditText>(R.id.edtPassword))
        }
        requireView().findViewById<ImageView>(R.id.ivPwd2).setThrottleOnClickListener {
            setNewPswIsVisible(requireView().findViewById<ImageView>(R.id.ivPwd2)!!,requireView().findViewById<EditText>(R.id.edtPassword2))
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).setThrottleOnClickListener {
            if (checkFrom()) {
                // Only the first field is sent, because checkFrom has already required the second
                // field to match it.
                mPresenter?.setPassword(requireView().findViewById<EditText>(R.id.edtPassword).getValue())
            }
        }
    }

    override fun updateSuccess() {
        val dilog=CommonDialogHelper.builder().withContext(context).withContentWords("密码设置成功").build().showCommonDialog()
        // After 2000 ms the dialog is dismissed and the fragment popped, posted to this Handler,
        // which is bound to the looper of the thread calling updateSuccess.
        Handler().postDelayed({
            dilog.dismiss()
            pop()
        },2000)
    }

    override fun getProgressView(): ProgressView {
        return this
    }

    /**
     * Flips the eye state stored in the icon's tag between "1" (shown) and "0" (masked). A tag
     * that is still null, as before the first tap, counts as masked, so the first tap reveals the
     * text. The icon variant depends on isPlat().
     */
    private fun setNewPswIsVisible(ivEye: ImageView,edtPwd: EditText) {
        var flag: Boolean
        if ("1" == ivEye.tag) {
            flag = false
            ivEye.tag = "0"
        } else {
            flag = true
            ivEye.tag = "1"
        }
        if (flag) {
            ivEye.setImageResource(if(isPlat()) R.drawable.ims_qd_icon_eye_on else R.drawable.qd_icon_eye_on)
            edtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            ivEye.setImageResource(if(isPlat()) R.drawable.ims_qd_icon_eye_off else R.drawable.qd_icon_eye_off)
            edtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor back at the end of the current text after the transformation method is
        // swapped.
        edtPwd.setSelection(edtPwd.getValue().length)
    }

    /**
     * The checks run in order and stop at the first failure, each showing one toast: first the
     * format of the first field, then the format of the second, then whether they are equal. A
     * mismatch is therefore reported only when both fields pass passwordValidate.
     */
    private fun checkFrom(): Boolean {
        if (!requireView().findViewById<EditText>(R.id.edtPassword).getValue().passwordValidate()){
            showToast("请输入6-20位字符的密码")
            return false
        }
        if(!requireView().findViewById<EditText>(R.id.edtPassword2).getValue().passwordValidate()){
            showToast("请输入6-20位字符的密码")
            return false
        }
        if (requireView().findViewById<EditText>(R.id.edtPassword).getValue()!=requireView().findViewById<EditText>(R.id.edtPassword2).getValue()){
            showToast("两次输入密码不一致")
            return false
        }
        return true
    }
}
