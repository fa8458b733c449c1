/*
 * A login screen that supports three ways of signing in: phone number plus SMS code, account name
 * plus password, and WeChat authorization. onViewCreated reads the persisted login mode and
 * agreement flag, prefills the matching fields and calls setListener, which wires every input so
 * btLogin is enabled only when the visible mode's fields look valid. Each login request goes
 * through repository with subscribeLifecycle and a UiObserver. A plain success sets
 * isLoginSuccess, runs onLoginSuccess (gotoMain by default) and pops. A phone or WeChat response
 * listing several accounts opens LoginBottomSheet, and picking an account completes the login
 * through authCodeLogin. The WeChat code arrives as a sticky EventBus event, so registration in
 * onViewCreated must precede it, and pop and onDestroy both branch on isLoginSuccess.
 */
package com.belvevia.t.v4.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.RegisterPhoneActivity
import com.belvevia.formaintenance.activity.personal.ClauseActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.model.PhoneCodeResp
import com.belvevia.formaintenance.module.common.kt.OtherWise
import com.belvevia.formaintenance.module.common.kt.WithData
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.otherwise
import com.belvevia.formaintenance.module.common.kt.passwordValidate
import com.belvevia.formaintenance.module.common.kt.phoneValidate
import com.belvevia.formaintenance.module.common.kt.setBtnEnable
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.module.common.kt.setVisibility
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.LoginRespV5
import com.belvevia.formaintenance.module.common.repository.bean.fetchUserList
import com.belvevia.formaintenance.module.common.repository.bean.isLoginState
import com.belvevia.formaintenance.module.common.repository.bean.isWeChatBindPhoneState
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.UMManager
import com.belvevia.formaintenance.util.WeChatSDK
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.login.LoginBottomSheet
import com.belvevia.formaintenance.v4.login.WeChatBindPhoneFragment
import com.belvevia.formaintenance.v4.main.MainActivity
import com.belvevia.formaintenance.v4.personal.UpdatePasswordFirstFragment
import com.belvevia.formaintenance.wxapi.WxAuthLoginCode
import com.google.android.material.snackbar.Snackbar
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setTextSelectionEnd
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.v4_fragment_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer

/**
 * Uses no presenter (createPresenter returns null), so all work is done directly against
 * repository inside this fragment.
 */
class LoginFragment : BaseFragmentV4<IPresenter>() {

    private var headImage: String? = null
    private var company: String? = null
    private var businessID: String? = null

    /** 双击退出提示框 **/
    private val snackBar by lazy {
        // Built lazily on the first back press that reaches the snackbar branch of pop, and needs
        // an attached activity because of activity!!.
        Snackbar.make(activity!!.window.decorView, "再按一次退出程序哦~", Snackbar.LENGTH_LONG)
    }

    /**
     * Created once, on the first response that carries several accounts; later responses reuse it
     * through updateList instead of building a new sheet.
     */
    private var loginBottomSheet: LoginBottomSheet? = null

    override fun initRootView(): Any = R.layout.v4_fragment_login

    /**
     * False means the password field may hold a saved password that must not be shown in plain
     * text; the first eye tap clears the field and sets this to true.
     */
    private var supportShowPassword = false
    /**
     * Tracks which transformation etPassword currently uses; the field starts masked, so the first
     * toggle makes it visible.
     */
    private var pwdVisible = false
    private var timer: Timer? = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Paired with unregister in onDestroyView, so WeChat results are only handled while the
        // view exists; as the subscriber is sticky, a code posted earlier is delivered on
        // registration.
        EventBus.getDefault().register(this)

        // The login success paths write this flag: account login stores false and authCodeLogin
        // stores true.
        val isLoginByPhone = JBTSharedFileUtils.isLoginByPhone()
        switchLoginWay(if (isLoginByPhone) LoginWay.WAY_PHONE else LoginWay.WAY_ACCOUNT)
        // The phone branch yields WithData and the account branch OtherWise; the account prefill
        // below is attached to that result through otherwise.
        val loginByPhoneExt = if (isLoginByPhone) {
            /**手机号*/
            etUsePhone.setText(AppProperty.userPhone)
            etUsePhone.setTextSelectionEnd(AppProperty.userPhone)
            WithData(Unit)
        } else OtherWise
        loginByPhoneExt.otherwise {
            //操作账号密码登录
            etUsername.setTextSelectionEnd(AppProperty.userName)
            etPassword.setText(AppProperty.passWord)
            imgUserNameClear.setVisibility(etUsername.value.isNotEmpty())
            // True only when no saved password was restored, so an empty field can be revealed at
            // once, while a restored password is cleared before it can be shown.
            supportShowPassword = TextUtils.isEmpty(etPassword.value)
            // At startup only emptiness is checked, whereas the text listeners also require
            // passwordValidate, so a short saved password can leave the button enabled until the
            // field is edited.
            btLogin.setBtnEnable(!etUsername.isEmpty() && !etPassword.isEmpty())
        }

        // The agreement choice is stored as 1 for accepted and 0 otherwise; both login buttons
        // write it again on every tap.
        cbLoginAgreement.setChecked(JBTSharedFileUtils.getLoginUserAgreement() == 1)

        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**设置事件*/
    private fun setListener() {
        layoutLoginByPhone.setThrottleOnClickListener {
            this@LoginFragment.switchLoginWay(LoginWay.WAY_PHONE)
        }

        layoutLoginByAccount.setThrottleOnClickListener {
            this@LoginFragment.switchLoginWay(LoginWay.WAY_ACCOUNT)
        }

        //动态设置是否有小x显示
        etUsername.setTextChangedListener {
            imgUserNameClear.setVisibility(it.isNotEmpty())
            // The same enable rule is repeated in the password listener and in switchLoginWay, so
            // the button state agrees whichever field changed last.
            btLogin.setBtnEnable(it.isNotEmpty() && etPassword.value.passwordValidate())
        }

        //密码变化监听
        etPassword.setTextChangedListener {
            btLogin.setBtnEnable(it.toString().passwordValidate() && etUsername.value.isNotEmpty())
        }

        //手机号变化监听
        etUsePhone.setOnTextChangeListener {
            // Phone mode needs a phoneValidate number and a non-empty code; the etVeryCode
            // listener checks the same pair from the other side.
            btLogin.setBtnEnable(it.phoneValidate() && etVeryCode.value.isNotEmpty())
        }

        etVeryCode.setTextChangedListener {
            btLogin.setBtnEnable(it.isNotEmpty() && etUsePhone.value.phoneValidate())
        }

        imgUserNameClear.setOnClickListener {
            //清除用户名输入内容
            etUsername.setText("")
        }

        //密码是否可见
        ivPwd.setThrottleOnClickListener {
            //预填的已保存密码不允许明文查看，先清空
            if (!supportShowPassword) {
                etPassword.setText("")
                // From now on the eye only toggles visibility and no longer clears the field.
                supportShowPassword = true
            }

            //密码是否可见 点击事件
            setPswIsVisible()
        }

        //获取验证码
        tvVeryCode.setThrottleOnClickListener {
            // The code is requested only for a number that CommonUtils.isMobilePhone accepts;
            // otherwise only a toast is shown.
            if (CommonUtils.isMobilePhone(etUsePhone.value)) {
                this@LoginFragment.setVeryCode()
            } else ToastUtils.showToast(R.string.toast_set_phoneele)
        }

        //忘记密码
        tvForgetPsw.setThrottleOnClickListener {
            val fragment = UpdatePasswordFirstFragment()
            // The trimmed account name is handed over so the reset flow can start with it filled
            // in.
            fragment.setUserName(etUsername.text.toString().trim())
            startWithRoot(fragment)
        }

        //立即注册：注册成功后在 onActivityResult 中带回用户名
        tvRegisterImmediately.setThrottleOnClickListener {
            // Request code 1 is sent, but onActivityResult does not check it and reacts to any
            // RESULT_OK.
            startActivityForResult(Intent(context, RegisterPhoneActivity::class.java), 1)
        }

        tvAgreementUser.setThrottleOnClickListener { //用户协议
            ClauseActivity.launch(activity, ClauseActivity.ACTION_CODE_USER_AGREEMENT)
        }

        textview_agreement.setThrottleOnClickListener {
            ClauseActivity.launch(activity, ClauseActivity.ACTION_CODE_PRIVACY_POLICY)
        }

        layoutWeChat.setThrottleOnClickListener {
            // With the agreement accepted, WeChat authorization starts; its code comes back later
            // through weChatLoginEven, not through this listener.
            if (cbLoginAgreement.isChecked) {
                JBTSharedFileUtils.setLoginUserAgreement(1)
                WeChatSDK.authLogin(activity)
            } else {
                JBTSharedFileUtils.setLoginUserAgreement(0)
                showToast("请您仔细阅读且同意用户协议和隐私政策")
            }
        }

        btLogin.setThrottleOnClickListener {
            if (cbLoginAgreement.isChecked) {
                JBTSharedFileUtils.setLoginUserAgreement(1)
                // WAY_WX falls into the empty else branch, so the button does nothing in that
                // mode.
                when (loginWay) {
                    LoginWay.WAY_PHONE -> loginByPhone()
                    LoginWay.WAY_ACCOUNT -> loginByAccount()
                    else -> {
                    }
                }
            } else {
                JBTSharedFileUtils.setLoginUserAgreement(0)
                showToast("请您仔细阅读且同意用户协议和隐私政策")
            }
        }
    }

    private fun setPswIsVisible() {
        pwdVisible = !pwdVisible

        if (pwdVisible) {
            //设置小眼睛为明文状态
            ivPwd.setImageResource(if (isPlat()) R.drawable.ims_qd_icon_eye_on else R.drawable.qd_icon_eye_on)
            // HideReturnsTransformationMethod shows the characters as typed, while
            // PasswordTransformationMethod below masks them.
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            //设置小眼睛为隐文状态
            ivPwd.setImageResource(if (isPlat()) R.drawable.ims_qd_icon_eye_off else R.drawable.qd_icon_eye_off)
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }

        //密码切换后 设置光标追踪到输入框末尾
        etPassword.setSelection(etPassword.value.length)
    }

    /**
     * The default is overwritten in onViewCreated by the persisted mode before any click can read
     * it.
     */
    private var loginWay: LoginWay = LoginWay.WAY_PHONE
    private fun switchLoginWay(loginWay: LoginWay) {

        this@LoginFragment.loginWay = loginWay

        when (loginWay) {
            // WAY_WX reuses the phone layout and the phone enable rule.
            LoginWay.WAY_PHONE, LoginWay.WAY_WX -> {
                layoutLoginByPhoneContent.visibility = View.VISIBLE
                layoutLoginByAccountContent.visibility = View.GONE
                indicatorPhone.visibility = View.VISIBLE
                indicatorAccount.visibility = View.INVISIBLE
                tvLoginByPhone.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
                tvLoginByAccount.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_22))
                // Text listeners fire only on edits, so the enable state is recomputed here for
                // the fields that just became visible.
                btLogin.setBtnEnable(etUsePhone.value.phoneValidate() && !etVeryCode.isEmpty())
            }
            LoginWay.WAY_ACCOUNT -> {
                layoutLoginByPhoneContent.visibility = View.GONE
                layoutLoginByAccountContent.visibility = View.VISIBLE
                indicatorPhone.visibility = View.INVISIBLE
                indicatorAccount.visibility = View.VISIBLE
                tvLoginByPhone.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_22))
                tvLoginByAccount.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
                btLogin.setBtnEnable(!etUsername.isEmpty() && etPassword.value.passwordValidate())
            }
        }
    }

    private fun gotoMain() {
        // Default target of onLoginSuccess; finishing the host activity keeps back navigation from
        // returning to the login screen.
        startActivity(Intent(context, MainActivity::class.java))
        activity?.finish()
    }

    /**账号登录**/
    private fun loginByAccount() {
        val username = etUsername.text.toString()
        val password = etPassword.text.toString()

        // Both limits are inclusive: a 5-character name is rejected, while 6 and 20 characters
        // pass.
        if (username.length < 6 || username.length > 20) {
            toast(R.string.hint_register_input_user_name)
            return
        }

        if (password.length < 6 || password.length > 20) {
            toast(R.string.hint_register_input_pwd)
            return
        }

        // The request is tied to bindLifecycle(), and only a delivered LoginResp reaches onNext.
        repository.login(userName = username, password = password).subscribeLifecycle(bindLifecycle(), object : UiObserver<LoginResp>(this) {
            override fun onNext(t: LoginResp) {
                super.onNext(t)

                // Set before the callbacks, so pop takes the plain super.pop path and onDestroy
                // skips onLoginCancel.
                isLoginSuccess = true

                // Makes the next launch open in account mode with the account fields prefilled.
                JBTSharedFileUtils.setLoginByPhone(false)
                UMManager.getInstance().onSignIn(username)

                onLoginSuccess?.invoke()
                // Called after every account or auth-code login with the name that was used; its
                // result is not observed.
                jpushLogout(username)
                pop()
            }
        })
    }

    /** 手机号登录 **/
    private fun loginByPhone() {
        /** 输入手机号简单校验 **/
        if (!CommonUtils.isMobilePhone(etUsePhone.value)) {
            showToast("请输入正确的手机号")
            return
        }
        if (etVeryCode.isEmpty()) {
            showToast("请输入验证码")
            return
        }

        val phone = etUsePhone.value
        repository.loginByPhone(tel = phone, code = etVeryCode.value).subscribeLifecycle(bindLifecycle(), object : UiObserver<LoginRespV5>(this) {
            override fun onNext(t: LoginRespV5) {
                super.onNext(t)
                // A success flagged as a login state signs in at once; any other response,
                // including isSuccess false, goes to the account picker filled from fetchUserList
                // with the typed phone.
                if (t.isSuccess && t.isLoginState()) {
                    isLoginSuccess = true

                    // In the login state data is expected to be non-null and carry the username.
                    UMManager.getInstance().onSignIn(t.data!!.username)
                    onLoginSuccess?.invoke()
                    jpushLogout(t.data!!.username)
                    pop()
                } else {
                    if (loginBottomSheet == null) {
                        // Selecting an entry finishes the login through authCodeLogin, with an
                        // empty user name when the entry has none.
                        loginBottomSheet = LoginBottomSheet(activity!!, t.fetchUserList(etUsePhone.value))
                        loginBottomSheet?.onSelectClick = {
                            authCodeLogin(userName = it.username ?: "", tel = "${it.tel}", authCode = it.authCode)
                        }
                    } else loginBottomSheet?.updateList(t.fetchUserList(etUsePhone.value))
                }
            }
        })
    }

    /**
     * Second step after an account is picked from LoginBottomSheet; on success it stores phone
     * mode, so the next launch opens the phone tab.
     */
    internal fun authCodeLogin(userName: String, tel: String, authCode: String) {
        repository.authCodeLogin(userName = userName, tel = tel, authCode = authCode).subscribeLifecycle(bindLifecycle(), object : UiObserver<LoginResp>(this) {
            override fun onNext(t: LoginResp) {
                super.onNext(t)
                isLoginSuccess = true
                JBTSharedFileUtils.setLoginByPhone(true)
                UMManager.getInstance().onSignIn(userName)
                onLoginSuccess?.invoke()
                jpushLogout(userName)
                pop()
            }
        })
    }

    /**发送验证码**/
    private fun setVeryCode() {
        // Sends an SMS code to the number currently in etUsePhone; the caller has already checked
        // it with isMobilePhone.
        repository.sendCheckCode(tel = etUsePhone.value).subscribeLifecycle(bindLifecycle(), object : UiObserver<PhoneCodeResp>(this) {
            override fun onNext(t: PhoneCodeResp) {
                super.onNext(t)

                if (t.isSuccess) {
                    showToast("验证码发送成功")
                    // Stays disabled until the countdown below completes, so a second code cannot
                    // be requested in the meantime.
                    tvVeryCode.setEnabled(false)

                    // Runs 60 ticks 1000 ms apart, about one minute, writing each tick value
                    // followed by S into the button; the view is looked up on each tick, and
                    // onComplete re-enables the button with a retry label.
                    countDown(period = 1000L, count = 60L, onNext = {
                        requireView().findViewById<TextView?>(R.id.tvVeryCode)?.text = "${it}S"
                    }, onComplete = {
                        requireView().findViewById<TextView?>(R.id.tvVeryCode)?.setEnabled(true)
                        requireView().findViewById<TextView?>(R.id.tvVeryCode)?.text = "重新获取验证码"
                    }, lifecycle = bindLifecycle())
                } else {
                    showToast(t.message)
                }
            }
        })
    }

    //登出
    internal fun jpushLogout(userName: String) {
        // Passes no lifecycle and an empty observer, so the request is only started and its
        // response is ignored.
        repository.jpushLogout(username = userName).subscribeLifecycle(null, object : UiObserver<BaseV4Resp>() {

        })
    }

    /**返回键**/
    override fun pop() {
        // After a successful login the screen is simply popped, without the exit prompt.
        val isLogin = isLoginSuccess

        if (isLogin) {
            super.pop()
            return
        }

        activity!!.supportFragmentManager.apply {
            // With more than one back-stack entry this is an ordinary pop; otherwise the first
            // press shows the snackbar, and a press while it is still visible finishes the
            // activity and calls onTerminate.
            if (backStackEntryCount > 1) {
                super.pop()
            } else if (!snackBar.isShown) {
                snackBar.show()
            } else {
                ActivityCompat.finishAfterTransition(activity!!)
                activity!!.application.onTerminate()
            }
        }
    }

    override fun createPresenter(): IPresenter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a missing username extra reaches setTextSelectionEnd as null.
        if (resultCode == Activity.RESULT_OK) {
            val username = data?.getStringExtra("username")
            requireView().findViewById<EditText?>(R.id.etUsername)?.setTextSelectionEnd(username)
        }
    }

    //登录成功之后执行
    var onLoginSuccess: (() -> Unit)? = this::gotoMain

    //未登录成功而关闭时执行
    var onLoginCancel: (() -> Unit)? = null
    /**
     * Shared by the login paths, pop and onDestroy to tell a completed login from a cancelled one.
     */
    var isLoginSuccess = false

    override fun onDestroy() {
        super.onDestroy()
        // Any destruction without a completed login counts as a cancel, including leaving through
        // the double-back exit in pop.
        if (!isLoginSuccess) onLoginCancel?.invoke()
    }

    /**
     * Sticky with priority 100 on the main thread, so a WeChat code posted before registration is
     * still delivered once onViewCreated registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100, sticky = true)
    fun weChatLoginEven(event: WxAuthLoginCode) {
        val code = event.code
        // A null code is sent as an empty string instead of skipping the request.
        repository.weChatLogin(code = code ?: "")
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<LoginRespV5>(this) {
                override fun onNext(t: LoginRespV5) {
                    super.onNext(t)
                    // Failed responses end here without a message from this handler.
                    if (!t.isSuccess) return

                    // Three outcomes are handled: direct login, a WeChat account that needs a
                    // phone bound, or a list of accounts to choose from.
                    if (t.isLoginState()) {
                        isLoginSuccess = true

                        UMManager.getInstance().onSignIn(t.data!!.username)
                        onLoginSuccess?.invoke()
                        pop()
                    } else if (t.isWeChatBindPhoneState()) {
                        // The bind screen receives the openid and a callback that marks this
                        // fragment as logged in, runs its onLoginSuccess and pops it.
                        val fragment = WeChatBindPhoneFragment().apply {
                            openId = t.openid
                            onLoginSuccess = {
                                this@LoginFragment.isLoginSuccess = true
                                this@LoginFragment.onLoginSuccess?.invoke()
                                this@LoginFragment.pop()
                            }
                        }

                        startWithRoot(fragment)
                    } else if (loginBottomSheet == null) {
                        // Unlike the phone path, fetchUserList is called here without a phone
                        // number.
                        loginBottomSheet = LoginBottomSheet(activity!!, t.fetchUserList())
                        loginBottomSheet?.onSelectClick = {
                            authCodeLogin(userName = it.username ?: "", tel = "${it.tel}", authCode = it.authCode)
                        }
                    } else loginBottomSheet?.updateList(t.fetchUserList())
                }
            })
    }

    /** 登录切换 */
    enum class LoginWay {
        /**
         * WAY_PHONE and WAY_ACCOUNT match the two tabs; WAY_WX shares the phone layout in
         * switchLoginWay.
         */
        WAY_PHONE,
        WAY_ACCOUNT,
        WAY_WX
    }
}
