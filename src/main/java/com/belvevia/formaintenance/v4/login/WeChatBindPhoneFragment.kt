/*
 * Binds a phone number to a WeChat openId and logs the user in. The phone and code fields enable
 * the login button, and the code button sends a code and then counts down for 60 seconds. On
 * login, a direct success finishes the screen. Any other response shows a LoginBottomSheet of
 * accounts, and choosing one runs authCodeLogin. The shared isLoginSuccess flag decides whether
 * pop() leaves at once or asks the user to confirm first.
 */
package com.belvevia.formaintenance.v4.login

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.model.PhoneCodeResp
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.module.common.kt.phoneValidate
import com.belvevia.formaintenance.module.common.kt.setBtnEnable
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.module.common.repository.bean.LoginResp
import com.belvevia.formaintenance.module.common.repository.bean.LoginRespV5
import com.belvevia.formaintenance.module.common.repository.bean.fetchUserList
import com.belvevia.formaintenance.module.common.repository.bean.isLoginState
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.UMManager
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.widget.JbtActionBar
import com.jallalor.arch.common.extension.countDown
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.utils.toast.ToastUtils

class WeChatBindPhoneFragment : ReplaceFragmentV4() {
    /**
     * Sent to weChatBindPhoneLogin as the openid, with null sent as an empty string.
     */
    var openId: String? = null
    /**
     * Called after either login path succeeds, just before the fragment pops.
     */
    var onLoginSuccess: (() -> Unit)? = null
    /**
     * Set true on any successful login, or when the bottom sheet's dismiss callback gets false;
     * when true, pop() skips the confirmation dialog.
     */
    var isLoginSuccess = false
    override fun initRootView(): Any? {
        return R.layout.qd_frag_wechat_bind_phone
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // The toolbar back arrow and the back key both go to the overridden pop(), so they show
        // the dialog when not logged in.
        requireView().findViewById<JbtActionBar>(R.id.toolBar)
            .setNavigationBack {
                pop()
            }
        setKeyBackListener {
            pop()
        }
        // Each field's listener reads the other field too, so the button tracks both fields
        // whatever was typed last; a valid phone with an empty code stays disabled.
        requireView().findViewById<EditText>(R.id.etUsePhone).setOnTextChangeListener {
            requireView().findViewById<TextView>(R.id.btLogin)
                .setBtnEnable(it.phoneValidate() && requireView().findViewById<EditText>(R.id.etVeryCode)
                    .value.isNotEmpty())
        }

        requireView().findViewById<EditText>(R.id.etVeryCode).setOnTextChangeListener {
            requireView().findViewById<TextView>(R.id.btLogin)
                .setBtnEnable(it.isNotEmpty() && requireView().findViewById<EditText>(R.id.etUsePhone)
                    .value.phoneValidate())
        }

        requireView().findViewById<TextView>(R.id.tvVeryCode).setThrottleOnClickListener {
            // This check uses CommonUtils.isMobilePhone, while the text listeners use
            // phoneValidate.
            if (CommonUtils.isMobilePhone(requireView().findViewById<EditText>(R.id.etUsePhone).value)) {
                setVeryCode()
            } else {
                ToastUtils.showToast(R.string.toast_set_phoneele)
            }
        }
        requireView().findViewById<TextView>(R.id.btLogin).setThrottleOnClickListener {
            weChatBindPhoneLogin()
        }
    }

    private fun setVeryCode() {
        repository
            .sendCheckCode(tel = requireView().findViewById<EditText>(R.id.etUsePhone).value)
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<PhoneCodeResp>(this) {
                override fun onNext(t: PhoneCodeResp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        showToast("验证码发送成功")
                        requireView().findViewById<TextView>(R.id.tvVeryCode).apply {
                            // Stays disabled for the whole countdown so no second code can be
                            // requested until onComplete enables it again.
                            isEnabled = false
                            // 60 ticks, one per second
                            countDown(period = 1000L, count = 60L, lifecycle = bindLifecycle(),
                                onNext = {
                                    requireView().findViewById<TextView>(R.id.tvVeryCode)?.apply {
                                        // Each tick shows the value countDown emits with an "S"
                                        // suffix.
                                        text = "${it}S"
                                    }
                                },
                                onComplete = {
                                    requireView().findViewById<TextView>(R.id.tvVeryCode)?.apply {
                                        isEnabled = true
                                        text = "重新获取验证码"
                                    }
                                })
                        }
                    } else {
                        showToast(t.message)
                    }
                }
            })
    }

    private fun weChatBindPhoneLogin() {
        // These checks repeat the button's gating; each failure shows a toast and returns before
        // any request is made.
        if (!CommonUtils.isMobilePhone(requireView().findViewById<EditText>(R.id.etUsePhone).value)) {
            showToast("请输入正确的手机号")
            return
        }
        if (requireView().findViewById<EditText>(R.id.etVeryCode).isEmpty()) {
            showToast("请输入验证码")
            return
        }
        repository
            .weChatBindPhoneLogin(
                openid = openId ?: "",
                tel = requireView().findViewById<EditText>(R.id.etUsePhone).value,
                checkCode = requireView().findViewById<EditText>(R.id.etVeryCode).value
            )
            .subscribeLifecycle(bindLifecycle(), object :
                UiObserver<LoginRespV5>(this as ProgressView) {
                override fun onNext(t: LoginRespV5) {
                    super.onNext(t)
                    // A direct login needs both isSuccess and isLoginState(); any other response,
                    // failed or not, falls through to account selection.
                    if (t.isSuccess && t.isLoginState()) {
                        isLoginSuccess = true
                        UMManager.getInstance().onSignIn(t.data!!.username)
                        onLoginSuccess?.invoke()
                        pop()
                    } else {
                        // The sheet is built once and kept; later responses only refresh its list
                        // through updateList, so the callbacks set here stay in place.
                        if (loginBottomSheet == null) {
                            loginBottomSheet =
                                LoginBottomSheet(activity!! as Context, t.fetchUserList())
                            // Logs in with the chosen account's username (null becomes empty), the
                            // phone now in the field and the account's authCode.
                            loginBottomSheet?.onSelectClick = { account ->
                                authCodeLogin(account.username ?: "",
                                    requireView().findViewById<EditText>(R.id.etUsePhone).value,
                                    account.authCode)
                            }

                            loginBottomSheet?.onLoginBottomSheetDismissCallBack = {
                                if (!it) {
                                    isLoginSuccess = true
                                    pop()
                                }
                            }
                        } else {
                            loginBottomSheet?.updateList(t.fetchUserList())
                        }
                    }
                }

            })
    }

    var loginBottomSheet: LoginBottomSheet? = null

    /**
     * Second login step, reached from the bottom sheet; onNext treats any response as success
     * without checking its fields.
     */
    fun authCodeLogin(userName: String, tel: String, authCode: String) {
        // V4版本 验证登录
        repository
            .authCodeLogin(userName = userName, tel = tel, authCode = authCode)
            .subscribeLifecycle(bindLifecycle(), object :
                UiObserver<LoginResp>(this@WeChatBindPhoneFragment as ProgressView) {
                override fun onNext(t: LoginResp) {
                    super.onNext(t)
                    isLoginSuccess = true
                    // Records that this login came through a phone number before the sign-in is
                    // reported and the fragment pops.
                    JBTSharedFileUtils.setLoginByPhone(true)
                    UMManager.getInstance().onSignIn(userName)
                    onLoginSuccess?.invoke()
                    pop()
                }
            })
    }

    /**
     * Without a login, only the dialog's right button leaves the screen; the left button just
     * closes the dialog.
     */
    override fun pop() {
        if (!isLoginSuccess) {
            CommonDialogHelper.builder().withContext(activity).withTitleWords("提示")
                .withContentWords("还未绑定手机号，是否要返回上一个页面").withLeftWords("取消")
                .withRightWords("确定").withRightClickListener {
                    super.pop()
                }.build().showAuthDialog()
        } else {
            super.pop()
        }
    }

    /**
     * Always shows the confirmation dialog, even after a login, and returns true so the system
     * does not handle the back press itself.
     */
    override fun onBackPressedSupport(): Boolean {
        CommonDialogHelper.builder().withContext(activity).withTitleWords("提示")
            .withContentWords("还未绑定手机号，是否要返回上一个页面").withLeftWords("取消")
            .withRightWords("确定").withRightClickListener {
                // super.pop() skips the overridden pop(), so confirming does not open a second
                // dialog.
                super.pop()
            }.build().showAuthDialog()
        return true
    }
}
