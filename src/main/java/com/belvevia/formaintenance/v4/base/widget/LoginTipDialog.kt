/*
 * Shows a modal prompt on the framework app's top activity when the user must sign in again, and
 * turns the answer into a Single<Boolean> through a shared subject. tipLogin keeps one instance in
 * completeDialog, so calls made while the prompt is showing reuse the same subject instead of
 * stacking dialogs, and the dismiss listener clears it so the next call starts fresh. The
 * "re-sign-in" button goes through gotoLogin, which either opens LoginFragment and resolves the
 * subject from its success and cancel callbacks, or cancels the subject at once and posts an
 * event. The "exit" button closes the app without touching the subject.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.transferdata.ReLoginEvent
import com.belvevia.t.v4.login.LoginFragment
import com.jallalor.arch.common.rxjava.CancelAbleSubject
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.application.FrameworkApplication
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus

class LoginTipDialog {

    /**
     * Result channel shared by every caller of tipLogin for this instance; only gotoLogin and the
     * login callbacks resolve it.
     */
    val subject = CancelAbleSubject<Boolean>()
    var dialog: Dialog? = null

    fun isShowing(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    /**
     * Returns null and shows nothing when the framework app has no top activity.
     */
    fun show(): Dialog? {
        val frameworkApp = FrameworkApplication.getFrameworkApp()
        val topActivity = frameworkApp?.topActivity
        topActivity?.let {
            val activity = topActivity
            val dialog = Dialog(activity, R.style.promptDialog)

            val mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_token_notice, null)
            dialog.setContentView(mDialogView)
            // The back key cannot close the prompt, so the user must press one of the two buttons.
            dialog.setCancelable(false)
            mDialogView.findViewById<View>(R.id.tvExist).setOnClickListener {
                dialog.dismiss()
                // This path leaves the subject unresolved.
                frameworkApp?.exit()
            }
            mDialogView.findViewById<View>(R.id.tvReSignIn).setOnClickListener {
                dialog.dismiss()
                gotoLogin()
            }
            val win = dialog.window
            val lp: WindowManager.LayoutParams = win!!.attributes
            lp.gravity = Gravity.CENTER
            dialog.show()
            // Kept so isShowing can answer for this instance.
            this.dialog = dialog
            return dialog
        }
        return null
    }

    fun gotoLogin() {
        // Only "fromClient" equal to CLIENT_QD (also the default when unset) opens the login screen.
        // Any other value cancels the subject and posts SETPWD_GOTO_ACCOUNT.
        if (JBTSharedPreference.getCustomAppIntProfile("fromClient", AppProperty.CLIENT_QD) == AppProperty.CLIENT_QD) {
            val singleIns = LoginFragment().apply {
                // ReLoginEvent is posted before the subject succeeds, so its subscribers run
                // before the Single's observers.
                onLoginSuccess = {
                    EventBus.getDefault().post(ReLoginEvent())
                    this@LoginTipDialog.subject.success(true)
                }
                onLoginCancel = {
                    this@LoginTipDialog.subject.cancel(true)
                    EventBus.getDefault().post(Event.APP_EXIT)
                }
            }
            WhiteContainerActivity.start(singleIns)
        } else {
            subject.cancel(true)
            EventBus.getDefault().post(Event.SETPWD_GOTO_ACCOUNT)
        }
    }

    companion object {
        /**
         * Holds the instance whose prompt is current; null means the next call builds a new one.
         */
        var completeDialog: LoginTipDialog? = null

        /**
         * Synchronized so two threads calling at once cannot each build and show their own
         * instance.
         */
        @Synchronized
        fun tipLogin(): Single<Boolean> {
            if (completeDialog == null) {
                completeDialog = LoginTipDialog()
            }
            if (completeDialog != null && !completeDialog!!.isShowing()) {
                // If show returned null, no listener is set and completeDialog stays, so the next
                // call tries show again on the same instance.
                completeDialog?.show()?.setOnDismissListener {
                    completeDialog = null
                }

            }
            // Every call made while the same instance is alive returns a Single built from the
            // same subject.
            return completeDialog!!.subject.single(false)
        }
    }
}
