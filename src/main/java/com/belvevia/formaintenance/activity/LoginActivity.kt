/*
 * Runs the login screen: it checks the typed credentials, asks UpdatePopupPresenter to log in, and
 * on a successful LoginResp saves the credentials and fetches business-info constraints before
 * leaving. The presenter reports back through the BaseView callbacks showLoading, hideLoading and
 * onLoginSuccess. The constraint result either opens EditStoreFragment inside a LightActivity or
 * calls navigateAfterLogin, which also runs when a ShopInfoDoneEvent is delivered. loginFrom, read
 * from the launching intent, decides whether leaving starts MainActivity or returns RESULT_OK, and
 * it also changes what the back key does. Whether the password is hidden is stored in
 * mSharedFileUtils and flipped by tapping the password field's right-hand icon.
 */
package com.belvevia.formaintenance.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.data.AppDataStore
import com.belvevia.formaintenance.base.BaseActivity
import com.belvevia.formaintenance.mvp.BaseView
import com.belvevia.formaintenance.presenter.UpdatePopupPresenter
import com.belvevia.formaintenance.module.common.ext.subscribeWithLifecycle
import com.belvevia.formaintenance.module.common.base.LightActivity
import com.belvevia.formaintenance.module.common.base.LoadingSubscriber
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoConstraintResponse
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.ShopInfoDoneEvent
import com.belvevia.formaintenance.module.main.MainActivity
import com.belvevia.formaintenance.module.personal.shop.EditStoreFragment
import com.belvevia.formaintenance.util.LogUtil
import com.belvevia.formaintenance.view.LoadingDialog
import com.jallalor.utils.toast.ToastUtil
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity itself is the click listener for the login button and both text links, so all three
 * clicks pass through onClick.
 */
class LoginActivity : BaseActivity(), BaseView{

    @ViewInject(R.id.etUsername)
    private lateinit var etUsername: EditText
    @ViewInject(R.id.etPassword)
    private lateinit var etPassword: EditText
    @ViewInject(R.id.tvForgetPsw)
    private lateinit var tvForgetPsw: TextView
    @ViewInject(R.id.btLogin)
    private lateinit var btnLogin: Button
    @ViewInject(R.id.tvRegisterImmediately)
    private lateinit var tvRegisterImmediately: TextView

    /**
     * Set up in initContentView; onClick and the login flow assume it has already been created and
     * attached.
     */
    private lateinit var presenter: UpdatePopupPresenter
    private val tag = "===LoginActivity"
    /**
     * 1 means start MainActivity after login, 2 means return RESULT_OK to the caller. With any
     * other value, navigateAfterLogin only clears the logged-out flag and stays on this screen.
     */
    private var loginFrom: Int = 0

    companion object {
        /**
         * Both request codes are passed to startActivityForResult, but onActivityResult does not
         * check them, so either screen can refill the username.
         */
        private var REQUEST_REGISTER = 1
        private var REQUEST_FIND_PWD = 2
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

    }

    override fun initContentView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_login)
        ViewUtils.inject(this)
        presenter = UpdatePopupPresenter()
        basePresenter = presenter
        presenter.attachView(this)
    }

    override fun initListeners() {
        btnLogin.setOnClickListener(this)
        tvForgetPsw.setOnClickListener(this)
        tvRegisterImmediately.setOnClickListener(this)
        // A tap on the right-hand drawable of the password field toggles its visibility
        etPassword.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // compoundDrawables is ordered left, top, right, bottom, so index 2 is the icon at
                // the right end of the field.
                val drawableRight: Drawable? = etPassword.compoundDrawables[2]
                if (drawableRight != null) {
                    // Action 1 is ACTION_UP. For example, with a width of 600, paddingRight of 20
                    // and an icon 48 wide, only a release with x > 532 toggles visibility.
                    // Returning false lets the EditText still handle the touch for focus and caret
                    // placement.
                    if (event.action == 1 && event.x > etPassword.width - etPassword.paddingRight - drawableRight.intrinsicWidth) {
                        togglePassword()
                    }
                }
                return false
            }


        })
        etUsername.setOnTouchListener { _, _ -> false }
    }

    override fun initView() {
        setTopTitle(getString(R.string.bn_login))
        initTopBar()
        setTopBarColor(R.color.white)
        initStatusBar()
        restoreSavedAccount()
        // If the extra is missing, the value is 1, so the screen goes to MainActivity after login.
        loginFrom = intent.getIntExtra("LOGIN_FROM", 1)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (canClick()) {
            LogUtil.log(tag, "==click=")
            when (v.id) {
                R.id.btLogin -> {
                    if (checkNetwork()) {
                        val username = etUsername.text.toString()
                        val password = etPassword.text.toString()
                        // Each field needs at least 6 characters. A 5-character name shows the
                        // username hint, and the password is only checked once the name passes.
                        if (username == "" || username.length < 6) {
                            ToastUtil.show(R.string.hint_register_input_user_name)
                        } else if (password == "" || password.length < 6) {
                            ToastUtil.show(R.string.hint_register_input_pwd)
                        } else {
                            presenter.login(etUsername.text.toString(), etPassword.text.toString())
                        }
                    }
                }
                // Sends the current username text to FindPwdActivity under the "username" key.
                R.id.tvForgetPsw -> {
                    val extras = Bundle()
                    extras.putString("username", etUsername.text.toString())
                    val intentPsw = Intent(getContext(), FindPwdActivity::class.java)
                    intentPsw.putExtras(extras)
                    startActivityForResult(intentPsw, REQUEST_FIND_PWD)
                }
                R.id.tvRegisterImmediately -> {
                    val intentRegister = Intent(getContext(), RegisterPhoneActivity::class.java)
                    startActivityForResult(intentRegister, REQUEST_REGISTER)
                }
            }
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
    }

    /**
     * Responses that are not a LoginResp, or that report failure, are ignored here. Credentials
     * are saved before the constraint request, so they stay saved even if that request fails.
     */
    override fun onLoginSuccess(resp: Any) {
        if (resp !is LoginResp) return
        if (resp.isSuccess) {
            AppDataStore.editor.saveUsername(etUsername.text.toString())
            AppDataStore.editor.savePassword(etPassword.text.toString())


            AppDataStore.editor
                    .api().businessInfoConstraint()
                    .subscribeWithLifecycle(this, object : LoadingSubscriber<BusinessInfoConstraintResponse>(this, "正在获取店铺信息...", null, false, false) {
                        override fun onNext(t: BusinessInfoConstraintResponse) {
                            super.onNext(t)
                            // If the response failed or forceBusiness() is true, the user goes to
                            // the shop editor first. Leaving this screen then depends on a later
                            // ShopInfoDoneEvent.
                            if (!t.isSuccess || t.data.forceBusiness()) {
                                val fragment = EditStoreFragment()
                                LightActivity.start(this@LoginActivity, fragment)
                            } else {
                                navigateAfterLogin()
                            }
                        }
                    })
        }
    }

    /**
     * Shared by the direct path and the event path. It clears the logged-out flag before choosing
     * a destination from loginFrom.
     */
    fun navigateAfterLogin() {
        mSharedFileUtils.setLoggedOut(false)
        if (loginFrom == 1) {
            startActivity(Intent(getContext(), MainActivity::class.java))
            finish()
        } else if (loginFrom == 2) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun showLoading() {
        LoadingDialog.showDialog(this, getString(R.string.toast_logining), true, false, null)
    }

    override fun hideLoading() {
        LoadingDialog.closeDialog()
    }

    /**
     * Reads the stored hidden flag, saves its inverse, applies the new state, then moves the caret
     * after the last character when the field is not empty.
     */
    private fun togglePassword() {
        val b = mSharedFileUtils.isPasswordHidden()
        mSharedFileUtils.setPasswordHidden(!b)
        updatePasswordVisibility(!b)
        if (etPassword.text.toString().length != 0)
            etPassword.setSelection(etPassword.text.toString().length)
    }

    /**
     * setCompoundDrawables uses each drawable's current bounds, so both icons get explicit bounds.
     * The left icon is kept, top and bottom are cleared, and the right icon shows the new state.
     */
    private fun updatePasswordVisibility(hide: Boolean) {
        val d: Drawable
        if (hide) {
            d = resources.getDrawable(R.drawable.password_notsee)
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            d = resources.getDrawable(R.drawable.password_see)
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
        val leftDrawable = etPassword.compoundDrawables[0]
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
        }
        etPassword.setCompoundDrawables(leftDrawable, null, d, null)
    }

    /**
     * Fills both fields from stored values and moves the caret to the end of each. Any exception
     * is printed and the fields stay as they were.
     */
    private fun restoreSavedAccount() {
        try {
            var username = AppDataStore.editor.getSavedUsername()
            if (username !== "") {
                etUsername.setText(username)
                etUsername.setSelection(username.length)
            }
            val password = AppDataStore.editor.getSavedPassword()
            if (password !== "") {
                etPassword.setText(password)
                etPassword.setSelection(password.length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * For the back key, a screen opened with loginFrom 2 simply closes. Otherwise the first press
     * shows a tip and a later press calls application.onTerminate(). The key event is consumed in
     * both cases.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var isOut: Boolean
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (loginFrom == 2) {
                finish()
            } else {
                if (isFirstBackPress())
                    ToastUtil.show(R.string.string_logout_tips)
                else application.onTerminate()
            }
            isOut = true
        } else
            isOut = super.onKeyDown(keyCode, event)
        return isOut
    }

    /**
     * Any RESULT_OK with data fills the username from the returned "username" extra, whatever the
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val reUsername = data.getStringExtra("username")
            etUsername.setText(reUsername)
            etUsername.setSelection(reUsername.length)
        }
    }

    /**
     * Delivered on the main thread, because navigateAfterLogin starts activities and finishes this
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShopInfoDone(event: ShopInfoDoneEvent) {
        navigateAfterLogin()
    }
}
