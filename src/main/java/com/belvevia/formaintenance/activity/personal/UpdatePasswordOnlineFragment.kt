/*
 * Changes the login password. Edits to any of the three fields refresh the confirm button, eye
 * icons switch each field between masked and plain text, and a confirm tap validates locally
 * before the presenter gets old and new passwords. On success the presenter calls updateSuccess,
 * which shows a dialog and closes the page two seconds later.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.presenter.UpdatePasswordOnLinePresenter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.passwordValidate
import com.belvevia.formaintenance.module.common.kt.setPasswordEnable
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_update_pwd_online.*

/**
 * Description:  修改登录密码
 */
class UpdatePasswordOnlineFragment : BaseFragmentV4<UpdatePasswordOnLineContract.Presenter>(), UpdatePasswordOnLineContract.View {

    override fun createPresenter(): UpdatePasswordOnLineContract.Presenter {
        return UpdatePasswordOnLinePresenter()
    }

    override fun initRootView(): Any = R.layout.qd_frag_update_pwd_online

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setListener()
    }


    private fun setListener() {
        //页面关闭
        toolBar.setNavigationBack { pop() }

        // Each field re-runs the same check over all three values, so editing any one updates the
        // confirm button.
        edtOldPassword.setTextChangedListener {
            tvConfirm.setPasswordEnable(edtOldPassword.value, edtNewPassword.value, edtNewPassword2.value)
        }
        edtNewPassword.setTextChangedListener {
            tvConfirm.setPasswordEnable(edtOldPassword.value, edtNewPassword.value, edtNewPassword2.value)
        }
        edtNewPassword2.setTextChangedListener {
            tvConfirm.setPasswordEnable(edtOldPassword.value, edtNewPassword.value, edtNewPassword2.value)
        }

        ivOldPwd.setThrottleOnClickListener  {
            setPswIsVisible(ivOldPwd, edtOldPassword)
        }
        ivNewPwd.setThrottleOnClickListener  {
            setPswIsVisible(ivNewPwd, edtNewPassword)
        }
        ivNewPwd2.setThrottleOnClickListener  {
            setPswIsVisible(ivNewPwd2, edtNewPassword2)
        }

        // Throttled against repeat taps. The confirmation is not sent, since checkForm already
        // required it to match.
        tvConfirm.setThrottleOnClickListener  {
                if (checkForm()) {
                    mPresenter?.updatePassword(edtOldPassword.value, edtNewPassword.value)
                }
        }
    }

    /**
     * 密码是否显示
     */
    private fun setPswIsVisible(ivEye: ImageView, edtPwd: EditText) {
        // The tag holds the toggle state and starts null, so the first tap sets "1" and reveals
        // the text, and the next tap sets "0" and masks it.
        ivEye.tag = if (ivEye.tag == "1") "0" else "1"
        if (ivEye.tag == "1") {
            ivEye.setImageResource(if (isPlat()) R.drawable.ims_qd_icon_eye_on else R.drawable.qd_icon_eye_on)
            edtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            ivEye.setImageResource(if (isPlat()) R.drawable.ims_qd_icon_eye_off else R.drawable.qd_icon_eye_off)
            edtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor back at the end after the transformation method is swapped.
        edtPwd.setSelection(edtPwd.value.length)
    }

    override fun updateSuccess() {
        val statusDialog =
            CommonDialogHelper.builder()
                .withContext(context)
                .withContentWords("密码修改成功")
                .build()
                .showCommonDialog()
        // The no-argument Handler posts to the calling thread's looper, so this must run on the
        // main thread.
        Handler().postDelayed({
            statusDialog.dismiss()
            pop()
        },2000)
    }

    private fun checkForm(): Boolean {
        // Only the first failing check shows its toast. For example, a valid old password with an
        // invalid new one reports the new password, and the match test runs only after all three
        // pass.
        when {
            !edtOldPassword.value.passwordValidate() -> showToast("请输入6-20位字符的原密码")
            !edtNewPassword.value.passwordValidate() -> showToast("请输入6-20位字符的新密码")
            !edtNewPassword2.value.passwordValidate() -> showToast("请输入6-20位字符的新密码")
            edtNewPassword.value != edtNewPassword2.value -> showToast("新密码与确认密码不一致")
            else -> return true
        }
        return false
    }

    override fun getProgressView(): ProgressView {
        // Returns the fragment itself, which is a ProgressView through its base class.
        return this
    }

}
