/*
 * Asks the user to complete or rebind gold-store shop information and reports the outcome through
 * a Boolean subject. The companion's tipCompleteInfo keeps one shared ShopCompleteDialog. It
 * either builds the dialog on the top activity or re-shows one that is already open, and hands
 * back a Single from the shared subject. A button click either cancels the subject or opens a
 * store fragment in WhiteContainerActivity, whose change and empty callbacks later succeed or
 * cancel that same subject. Dismissing a shown dialog clears the shared instance, so the next call
 * starts fresh.
 */
package com.belvevia.formaintenance.v4.base.widget

import android.app.Dialog

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.util.logtrack.LogTrackUtils
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment
import com.belvevia.formaintenance.v4.personal.stroe.GoldStoreEditFragmentV4
import com.jallalor.arch.common.extension.getClassName
import com.jallalor.arch.common.rxjava.CancelAbleSubject
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.application.FrameworkApplication
import com.orhanobut.logger.Logger

import io.reactivex.Single

class ShopCompleteDialog {
    var dialog: Dialog? = null
    /**
     * Shared by every caller of tipCompleteInfo while this instance lives. The left button and the
     * fragment callbacks resolve it with success(true) or cancel(true).
     */
    val subject = CancelAbleSubject<Boolean>()

    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    /**
     * Returns null and leaves dialog unset when there is no top activity. The caller then attaches
     * no dismiss listener, so the instance stays cached for a retry.
     */
    fun show(): Dialog? {
        LogTrackUtils.addPoint("tipCompleteInfo:show()")
        val topActivity = FrameworkApplication.frameworkApp!!.topActivity
        var contentWords: String?
        val rightWords: String?
        if (topActivity != null) {
            contentWords = topActivity.getString(R.string.for_techer_null)
            // A user with a business gets a message saying the merchant, named by company, has
            // unbound them, plus a rebind button. Other users get the string resource and a
            // complete-shop-info button.
            if (repository.userHaveBusiness) {
                contentWords = "您已被商家${repository.businessInfo().value?.company.safeValue()}解绑," +
                        "请到“我的/金粉店资料/金粉店管理”中完善店铺信息或管理金粉店"
                rightWords = "重新绑定"
            } else {
                rightWords = "去完善店铺信息"
            }
            dialog = CommonDialogHelper.builder()
                .withContext(topActivity)
                .withTitleWords("提示")
                .withContentWords(contentWords)
                .withContentWordsInCenter(true)
                .withLeftWords("先看看再说")
                .withRightWords(rightWords)
                .withLeftClickListener(object : CommonDialogHelper.OnLeftClickListener {
                    override fun onLeftClick() {
                        subject.cancel(true)
                    }

                })
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        startInfoEditFragment()
                    }

                })
                .build()
                .showAuthDialog()
            LogTrackUtils.addPoint("tipCompleteInfo:activityFrame:" + topActivity.getClassName())
            LogTrackUtils.addPoint("tipCompleteInfo.show():dialog：" + (dialog == null))
            LogTrackUtils.addPoint("tipCompleteInfo.show():完善金粉店-------")
            return dialog
        } else {
            LogTrackUtils.addPoint("tipCompleteInfo.show():topActivity为空-------")
        }
        return null
    }

    private fun startInfoEditFragment() {
        // Business users go to the store list manager and other users to the store edit screen.
        // Both screens report back through the same two callbacks.
        if (repository.userHaveBusiness) {
            val fragment = GoldStoreListManagerFragment()
            fragment.onShopInfoChange = {
                subject.success(true)
            }
            fragment.onShopInfoEmpty = {
                subject.cancel(true)
            }
            WhiteContainerActivity.start(fragment)
        } else {
            val fragment = GoldStoreEditFragmentV4()
            fragment.isEdit = "0"
            fragment.onShopInfoChange = {
                subject.success(true)
            }
            fragment.onShopInfoEmpty = {
                subject.cancel(true)
            }
            WhiteContainerActivity.start(fragment)
        }
    }

    companion object {
        var completeDialog: ShopCompleteDialog? = null

        @Synchronized
        fun tipCompleteInfo(): Single<Boolean> {
            if (completeDialog == null) {
                completeDialog = ShopCompleteDialog()
            }
            Logger.d("tipCompleteInfo:$completeDialog")
            LogTrackUtils.addPoint("tipCompleteInfo")
            // An instance whose dialog is still null also reads false here, so show is tried
            // again.
            if (completeDialog?.isShowing == false) {
                LogTrackUtils.addPoint("tipCompleteInfo:isShowing:false")
                completeDialog?.show()?.setOnDismissListener {
                    completeDialog = null
                }
            } else {
                LogTrackUtils.addPoint("tipCompleteInfo:isShowing:true")
                completeDialog?.dialog?.show()
            }
            // Every call, including repeat calls while the dialog is open, returns a Single over
            // the same subject, with false passed to single().
            return completeDialog!!.subject.single(false)
        }
    }
}
