/*
 * Hosts the step where the user enters a new password twice and submits it for the user name given
 * through setUserName. Edits in either field update the confirm button's state from both fields,
 * and the eye icons toggle plain-text display. Confirm runs checkFrom, shows a progress dialog and
 * asks the presenter to update the password. The presenter answers through updatePasswordSuccess
 * or updatePasswordError, and each one closes that progress dialog.
 */
package com.belvevia.formaintenance.v4.personal

import android.os.Bundle
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.passwordValidate
import com.belvevia.formaintenance.module.common.kt.setPasswordEnable
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_update_password_third.*
import org.greenrobot.eventbus.EventBus

/**
 * 忘记密码第三步
 */
class UpdatePasswordSThirdFragment constructor() : BaseFragmentV4<UpdatePasswordThirdContract.Presenter>(), UpdatePasswordThirdContract.View {

    /**
     * Set only by setUserName, so it must be called before confirm is tapped; it is sent with the
     * update and posted with the success event.
     */
    private var userName: String? = null
    override fun createPresenter(): UpdatePasswordThirdContract.Presenter = UpdatePasswordThirdPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.qd_update_password_third, null)
    }

    /**
     * Wires the toolbar back arrow, the listeners and the initial icon once the view is lazily
     * initialised.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar.setNavigationBack { reBack() }
        setListener()
        initData()
    }

    private fun initData() {
        // Only the first field's icon is set here; both icons start with no tag, so their first
        // tap shows the text.
        ivPwd.setImageResource(R.drawable.qd_icon_eye_off)
    }

    private fun setListener() {
        // Each watcher passes its own new text plus the other field's current value, so the button
        // reflects both fields whichever one changes.
        edtPassword.setTextChangedListener {
            tvConfirm.setPasswordEnable(it.toString(), edtPassword2.value)
        }
        edtPassword2.setTextChangedListener {
            tvConfirm.setPasswordEnable(it.toString(), edtPassword.value)
        }
        ivPwd.setThrottleOnClickListener { setNewPswIsVisible(ivPwd, edtPassword) }
        ivPwd2.setThrottleOnClickListener { setNewPswIsVisible(ivPwd2, edtPassword2) }

        // The progress dialog opens only after validation passes and is closed by the presenter's
        // success or error callback.
        tvConfirm.setOnClickListener {
            if (checkFrom()) {
                CustomProgress.show(activity, "", false, false, null)
                mPresenter?.updatePassword(userName!!, edtPassword.text.toString().trim())
            }
        }
    }

    fun setUserName(userName: String) {
        this.userName = userName
    }


    /**
     * 设置密码显示/隐藏
     */
    private fun setNewPswIsVisible(ivEye: ImageView, edtPwd: EditText) {
        // Tag flips between "1" (shown) and "0" (hidden); a null tag counts as hidden, so the
        // first tap makes it "1".
        ivEye.tag = if (ivEye.tag == "1") "0" else "1"
        if (ivEye.tag == "1") {
            // isPlat selects between two drawable sets for the same eye states.
            ivEye.setImageResource(if (isPlat()) R.drawable.ims_qd_icon_eye_on else R.drawable.qd_icon_eye_on)
            edtPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            ivEye.setImageResource(if (isPlat()) R.drawable.ims_qd_icon_eye_off else R.drawable.qd_icon_eye_off)
            edtPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the caret back at the end of the text after the transformation change.
        edtPwd.setSelection(edtPwd.value.length)
    }

    /**
     * 重新返回校验
     */
    fun reBack() {
        // Only the right button pops the page; the left one just closes the dialog and keeps the
        // user here.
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
            .build()
            .showAuthDialog()
    }

    override fun updatePasswordSuccess() {
        CustomProgress.dismissDialog()
        // Shared by the button listener and the delayed task so the page is popped once.
        var popped = false
        var cPopup = CommonDialogHelper.builder().withContext(activity)
            .withContentWords("修改成功")
            .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                override fun onRightClick() {
                    popped = true
                    pop()
                }
            }).build().showCommonDialog()
        // The success dialog closes by itself after 2000 ms. Then userName is posted with tag
        // "updatePasswordForget" and this page is popped unless the button already popped it.
        Handler().postDelayed({
            cPopup.dismiss()
            EventBus.getDefault().post(EvenTag.build("updatePasswordForget", userName))
            if (!popped) pop()
        }, 2000)
    }

    /**
     * The typed passwords stay in place so the user can retry after reading the message.
     */
    override fun updatePasswordError(message: String) {
        CustomProgress.dismissDialog()
        showToast(message)
    }

    /**
     * 校验提交表单
     */
    private fun checkFrom() = when {
        !edtPassword.value.passwordValidate() -> {
            showToast("请输入6-20位字符的新密码")
            false
        }
        !edtPassword2.value.passwordValidate() -> {
            showToast("请输入6-20位字符的确认密码")
            false
        }
        edtPassword.value != edtPassword2.value -> {
            showToast("两次输入密码不一致")
            false
        }
        else -> true
    }

}
