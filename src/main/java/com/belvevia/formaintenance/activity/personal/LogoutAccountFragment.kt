/*
 * Shows the first step of account deletion: a notice sentence with a tappable orange title, and a
 * button that asks the presenter to check whether the account can be deleted. The presenter
 * reports back through checkAccountSuccess or checkAccountError. On success, the back stack is
 * replaced with LogoutAccountSecondFragment. On error, the returned reason list is passed to
 * LogoutAccountErrorFragment.
 */
package com.belvevia.formaintenance.activity.personal

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.presenter.LogoutAccountPreCheckContract
import com.belvevia.formaintenance.activity.personal.presenter.LogoutAccountPreCheckPresenter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.user.LogoutAccountBean
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_logout_account.*

class LogoutAccountFragment : BaseFragmentV4<LogoutAccountPreCheckContract.Presenter>(),
    LogoutAccountPreCheckContract.View {
    override fun createPresenter(): LogoutAccountPreCheckContract.Presenter? =
        LogoutAccountPreCheckPresenter()

    override fun initRootView(): Any = R.layout.qd_frag_logout_account

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUI()
        actionBar.setNavigationBack { pop() }
        // Only the check is started here; where the user goes next depends on which result
        // callback the presenter calls.
        tvLogoutAccount.setThrottleOnClickListener {
            mPresenter?.checkAccount()
        }
    }


    private fun initUI() {
        val temp = "请仔细阅读帐号注销《重要提醒》点击申请注销即表示已阅读并同意该提醒!"
        val ssb = SpannableStringBuilder(temp)
        // Characters 9..15 are the highlighted, clickable notice title
        ssb.setSpan(
            ForegroundColorSpan(Color.parseColor("#ED6D00")),
            9,
            15,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Tapping the title opens the notice screen as the new root; updateDrawState drops the
        // default underline so the orange color alone marks the link.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startWithRoot(LogoutAccountNoticeFragment())

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvNotice.text = ssb
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, so the
        // title would not respond.
        tvNotice.movementMethod = LinkMovementMethod.getInstance();
    }

    // The fragment itself acts as the progress view that the presenter drives during requests.
    override fun getProgressView(): ProgressView = this

    override fun checkAccountSuccess() {
        startWithRoot(LogoutAccountSecondFragment())
    }

    override fun checkAccountError(data: List<LogoutAccountBean>) {
        val fragment = LogoutAccountErrorFragment()
        fragment.setReasons(data)
        // The error screen calls exist to pop this fragment off the stack.
        fragment.exist = {
            pop()
        }
        startWithRoot(fragment)
    }

}
