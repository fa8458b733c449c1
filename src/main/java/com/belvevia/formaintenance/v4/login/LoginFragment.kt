/*
 * Shows the login form and checks it locally before sending the credentials through the
 * repository. On success it marks the login as done, runs onLoginSuccess (which by default opens
 * MainActivity and finishes the host activity) and pops itself. If the fragment is destroyed
 * without that flag set, onLoginCancel runs instead. Registration and password recovery open
 * activities for a result, and a returned username is written back into the username field. A tap
 * on the password field's right-hand icon toggles masking, and the current state is kept in a view
 * tag.
 */
package com.belvevia.formaintenance.v4.login

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.FindPwdActivity
import com.belvevia.formaintenance.activity.RegisterPhoneActivity
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.main.MainActivity
import com.jallalor.arch.common.extension.setTextSelectionEnd
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import kotlinx.android.synthetic.main.v4_fragment_login.*

/**
 * 登录页面
 */
class LoginFragment : BaseFragmentV4<IPresenter>() {
    companion object {
        /**
         * Request codes passed to startActivityForResult; onActivityResult treats every RESULT_OK
         * result the same way, whatever the code.
         */
        var REQUEST_CODE_REGISTER = 1
            private set
        var REQUEST_CODE_FIND_PWD = 2
            private set
    }

    // Set only after a successful login; onDestroy reads it to decide whether onLoginCancel fires.
    var isLogin = false
    var onLoginCancel: (() -> Unit)? = null
    // Default success action; if a caller replaces or clears it, a successful login still pops
    // this fragment.
    var onLoginSuccess: (() -> Unit)? = {
        gotoMain()
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_fragment_login, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.setTitle(getString(R.string.bn_login))
        toolBar.navigationIcon = null
        btLogin.setThrottleOnClickListener {
            login()
        }
        tvForgetPsw.setThrottleOnClickListener {
            gotoForgetPwd()
        }
        tvRegisterImmediately.setOnClickListener {
            gotoRegister()
        }
        etPassword.setOnTouchListener { v, event ->
            //获取EditText的DRAWABLE_RIGHT图片
            val drawableRight = etPassword.getCompoundDrawables()[2]
            // Without a right-hand drawable there is nothing to tap, so the touch passes through
            // untouched.
            if (null == drawableRight) return@setOnTouchListener false
            if (event.action == MotionEvent.ACTION_UP) {
                // Hit test on the icon: with width 600, right padding 20 and icon width 40, any x
                // above 540 counts as a tap. Returning false afterwards leaves normal EditText
                // touch handling in place.
                if (event.x > etPassword.width - etPassword.paddingRight - drawableRight.intrinsicWidth) {
                    changePwdVisiblity()
                }
            }
            false
        }
        etUsername.setOnTouchListener { v, event ->
            false
        }
        // Prefills the field with the user name value held by the repository.
        etUsername.setTextSelectionEnd(getRepository().userName().value)
    }

    fun gotoRegister() {
        val intent = Intent(context, RegisterPhoneActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_REGISTER)
    }

    fun gotoForgetPwd() {
        val bundle = Bundle()
        // Passes the typed username under the key "username", the same key that onActivityResult
        // reads back.
        bundle.putString("username", etUsername!!.text.toString())
        val intent = Intent(context, FindPwdActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_CODE_FIND_PWD)
    }

    fun login() {
        val username = etUsername!!.text.toString()
        val password = etPassword!!.text.toString()
        // Any username or password shorter than six characters, empty included, shows a hint toast
        // and sends no request.
        if (username.isEmpty() || username.length < 6) {
            toast(R.string.hint_register_input_user_name)
            return
        }
        if (password.isEmpty() || password.length < 6) {
            toast(R.string.hint_register_input_pwd)
            return
        }
        // The request is bound to this fragment's lifecycle. Only onNext is overridden, so errors
        // follow UiObserver's own handling.
        getRepository().login(userName = username, password = password).subscribeLifecycle(bindLifecycle(), object : UiObserver<LoginResp>(this) {
            override fun onNext(t: LoginResp) {
                super.onNext(t)
                // Set before the callback and pop, so the onDestroy that follows sees a completed
                // login and skips onLoginCancel.
                isLogin = true
                onLoginSuccess?.invoke()
                pop()
            }
        })
    }

    fun gotoMain() {
        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
        activity?.finish()
    }

    private fun changePwdVisiblity() {
        // The tag starts unset and reads as false, so the first tap takes the true branch and
        // applies password masking. Each tap then flips the stored value, so taps alternate
        // between masked and plain text.
        val visable = !(etPassword.getTag(R.id.tag_password_see) as? Boolean ?: false)
        var drawablePw: Drawable
        if (visable) {
            drawablePw = resources.getDrawable(R.drawable.password_notsee)
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            drawablePw = resources.getDrawable(R.drawable.password_see)
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        etPassword.setTag(R.id.tag_password_see, visable)
        // setCompoundDrawables needs explicit bounds, taken here from the drawable's minimum size.
        // The left drawable is kept, and the top and bottom drawables are cleared.
        drawablePw.setBounds(0, 0, drawablePw.minimumWidth, drawablePw.minimumHeight)
        etPassword.setCompoundDrawables(etPassword.getCompoundDrawables()[0], null, drawablePw, null)
        // Puts the cursor back after the last character once the transformation has changed.
        etPassword.setSelection(etPassword.text.toString().length)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are used. A missing intent or extra gives null, which is passed
        // on to setTextSelectionEnd.
        if (resultCode == Activity.RESULT_OK) {
            val username = data?.getStringExtra("username")
            etUsername?.setTextSelectionEnd(username)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Fires the cancel callback whenever this fragment is destroyed without a successful
        // login.
        if (!isLogin) onLoginCancel?.invoke()
    }
}
