/*
 * Lets the user rename the account, after a confirmation dialog warning that this can be done only
 * once. The listeners are set in onLazyInitView. The confirm button is enabled only while the
 * input is 6 to 20 characters long, and a click checks the length again before showing the dialog.
 * The dialog's right button passes the field's text to the presenter's updateUserName. On success
 * the presenter calls updateSuccess, which shows a dialog and closes the page after a delay.
 * onDestroyView cancels that delay.
 */
package com.belvevia.formaintenance.activity.personal

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.personal.presenter.AccountUpdatePresenter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.setBtnEnable
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.widget.JbtActionBar
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView

/**
 * @Description 个人中心 -- 账号管理 -- 修改账号名
 */
class AccountUpdateFragment : BaseFragmentV4<AccountUpdateContract.Presenter>(), AccountUpdateContract.View {

    /**
     * Bound to the main looper so the delayed close runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the dismiss action for the success dialog while the delayed close is pending; it is
     * null at all other times.
     */
    private var mDismissSuccessDialog: (() -> Unit)? = null

    override fun createPresenter(): AccountUpdateContract.Presenter {
        return AccountUpdatePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_account_update
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        setListener()
    }

    private fun setListener() {
        requireView().findViewById<JbtActionBar>(R.id.toolBar).setNavigationBack { pop() }
        requireView().findViewById<EditText>(R.id.edtUserName).setTextChangedListener {
            // Recomputed on every text change: 5 characters disables the button, 6 or 20 enables
            // it, and 21 disables it again.
            requireView().findViewById<TextView>(R.id.tvConfirm).setBtnEnable(requireView().findViewById<EditText>(R.id.edtUserName).getValue().length in 6..20)
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).setThrottleOnClickListener {
            val userName = requireView().findViewById<EditText>(R.id.edtUserName).getValue()
            // A second guard at click time: "abc" shows the toast and no dialog opens.
            if (userName.length !in 6..20) {
                showToast("请输入6-20位的账号名")
                return@setThrottleOnClickListener
            }
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords("账号只能修改一次，是否确定修改?")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                        override fun onRightClick() {
                            // Rereads the field when the user confirms, rather than using userName
                            // captured before the dialog opened.
                            mPresenter?.updateUserName(requireView().findViewById<EditText>(R.id.edtUserName).getValue())
                        }
                    })
                    .build()
                    .showAuthDialog()
        }


    }

    override fun updateSuccess() {
        val dialog = CommonDialogHelper.builder().withContext(context).withContentWords("账号修改成功").build().showCommonDialog()
        mDismissSuccessDialog = { dialog.dismiss() }
        // After 2000 ms the dialog is dismissed, the holder is cleared and the page pops.
        mHandler.postDelayed({
            dialog.dismiss()
            mDismissSuccessDialog = null
            pop()
        }, 2000)
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, so the delayed pop cannot run after the
        // view is gone. The dialog is then dismissed if it is still open.
        mHandler.removeCallbacksAndMessages(null)
        mDismissSuccessDialog?.invoke()
        mDismissSuccessDialog = null
        super.onDestroyView()
    }

    /**
     * Returns the fragment itself, so its base class must supply the ProgressView behaviour.
     */
    override fun progressView(): ProgressView = this
}
